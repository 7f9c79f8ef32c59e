/*
 * A read-only option node. opt_id identifies it, parent_opt_id points one level up, and
 * goods_opts_list holds its own children of the same type, so the tree can nest to any depth. All
 * values come from the parsed data, and the ints default to 0.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * 二级分类: a child option inside GoodsOptsInfoBean.goods_opts_list. Its parent_opt_id is the
 * parent's opt_id; it carries its own (usually empty) goods_opts_list.
 */
public class GoodsChildOptsBean implements JsonInterface {

    private String alias;
    private int level;
    private int list_order;
    private int opt_id;
    private String opt_name;
    private int parent_opt_id;
    private int use_local;
    /**
     * Null or empty for a leaf; a recursive walk has to stop on either.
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

    public int getUse_local() {
        return use_local;
    }
}
