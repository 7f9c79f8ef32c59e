/*
 * Builds the parameters for a goods-list request: category id, page and page size. Each setter
 * returns this so calls chain, for example new
 * GoodsRequestInfo().opt_id(id).page(1).page_size(20). No range check is made, and any value left
 * unset stays 0.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

public class GoodsRequestInfo implements JsonInterface {
    private long opt_id;
    private int page;
    private int page_size;

    public long getOpt_id() {
        return opt_id;
    }

    public int getPage() {
        return page;
    }

    public int getPage_size() {
        return page_size;
    }

    public GoodsRequestInfo opt_id(long opd_id) {
        this.opt_id = opd_id;
        return this;
    }
    public GoodsRequestInfo page(int page) {
        this.page = page;
        return this;
    }
    public GoodsRequestInfo page_size(int page_size) {
        this.page_size = page_size;
        return this;
    }
}
