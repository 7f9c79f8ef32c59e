/*
 * Describes an H5 page entry plus bean-earning settings, as plain fields with getters and setters
 * and no logic of its own.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc h5页面入口信息
 */
public class H5PageBean implements JsonInterface {
    private String name;//app名称
    private String path;//app路径
    private String imgUrl;//icon地址
    /**
     * Kept as a string, so any numeric use needs parsing first; this class does no conversion.
     */
    private String exchangeRatio;//兑换比例
    /**
     * The bean amounts are longs while viewAdNum is an int; no limit or count is enforced here.
     */
    private long shareGetBean;//分享赚钱
    private String pea;//赚豆日志
    /**
     * An int, so version checks are plain number comparisons done by callers.
     */
    private int version;//版本号
    private String downUrl;//跳转地址
    private int viewAdNum;//每天最大看广告次数
    private long viewAdGetBean;//看广告可赚多少金豆


    public String getDownUrl() {
        return downUrl;
    }

    public String getExchangeRatio() {
        return exchangeRatio;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getPea() {
        return pea;
    }

    public long getShareGetBean() {
        return shareGetBean;
    }

    public int getVersion() {
        return version;
    }

    public long getViewAdGetBean() {
        return viewAdGetBean;
    }

    public int getViewAdNum() {
        return viewAdNum;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setExchangeRatio(String exchangeRatio) {
        this.exchangeRatio = exchangeRatio;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPea(String pea) {
        this.pea = pea;
    }

    public void setShareGetBean(long shareGetBean) {
        this.shareGetBean = shareGetBean;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setViewAdGetBean(long viewAdGetBean) {
        this.viewAdGetBean = viewAdGetBean;
    }

    public void setViewAdNum(int viewAdNum) {
        this.viewAdNum = viewAdNum;
    }
}
