/*
 * Carries one category entry: its id, parent id, level, display order, name, alias, thumbnail, a
 * local flag and a nested list of child entries. Plain setters fill the fields and matching
 * getters read them back, with no checks and no computed values. A caller walks the tree by
 * reading goods_opts_list from each entry.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * 一级分类
 */
public class GoodsOptsInfoBean implements JsonInterface {


    /**
     * alias :
     * goods_opts_list : [{"alias":"","goods_opts_list":[],"level":5,"list_order":8,"opt_id":5033354,"opt_name":"男装","parent_opt_id":33100036,"use_local":0},{"alias":"","goods_opts_list":[],"level":4,"list_order":8,"opt_id":5033342,"opt_name":"户外装备","parent_opt_id":33100037,"use_local":0}]
     * level : 1
     * list_order : 1
     * opt_id : 33100036
     * opt_name : 领劵
     * parent_opt_id : 0
     * use_local : 0
     */


    private String alias;
    /**
     * Depth of the entry; the sample shows 1 at the top and 4 or 5 for the nested entries, so
     * levels in one list need not be consecutive.
     */
    private int level;
    /**
     * Display order; this class does not sort by it.
     */
    private int list_order;
    private int opt_id;
    private String opt_name;
    /**
     * 0 in the sample for the top-level entry, while the nested sample entries carry nonzero
     * parent ids.
     */
    private int parent_opt_id;
    /**
     * Not among the sample keys, so it stays null when a response omits it.
     */
    private String thumb;
    private int use_local;
    /**
     * Null until set. In the sample, each child object carries its own empty goods_opts_list.
     */
    private List<GoodsChildOptsBean> goods_opts_list;

    public String getAlias() {
        return alias;
    }

    public List<GoodsChildOptsBean> getGoods_opts_list() {
        return goods_opts_list;
    }

    public int getLevel() {
        return level;
    }

    public int getList_order() {
        return list_order;
    }

    public int getOpt_id() {
        return opt_id;
    }

    public String getOpt_name() {
        return opt_name;
    }

    public int getParent_opt_id() {
        return parent_opt_id;
    }

    public String getThumb() {
        return thumb;
    }

    public int getUse_local() {
        return use_local;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setGoods_opts_list(List<GoodsChildOptsBean> goods_opts_list) {
        this.goods_opts_list = goods_opts_list;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setList_order(int list_order) {
        this.list_order = list_order;
    }

    public void setOpt_id(int opt_id) {
        this.opt_id = opt_id;
    }

    public void setOpt_name(String opt_name) {
        this.opt_name = opt_name;
    }

    public void setParent_opt_id(int parent_opt_id) {
        this.parent_opt_id = parent_opt_id;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUse_local(int use_local) {
        this.use_local = use_local;
    }
}
