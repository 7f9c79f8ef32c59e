package app.model;

import com.tencent.qcloud.tim.uikit.bean.GiftListBean;

import java.util.List;

/**
 * One page of the gift panel: its 1-based number and the gift list it shows a part of.
 */
public class GiftPage {

    private final int page;
    private final List<GiftListBean.ResBean.GiftBean> gifts;

    public GiftPage(int page, List<GiftListBean.ResBean.GiftBean> gifts) {
        this.page = page;
        this.gifts = gifts;
    }

    public int getPage() {
        return page;
    }

    public List<GiftListBean.ResBean.GiftBean> getGifts() {
        return gifts;
    }
}
