/*
 * Order and invite cards reach the app's order backend only through this contract, which ARouter
 * resolves as an IProvider. Every call reports back through an HttpCallback rather than a return
 * value, so callers handle success and failure asynchronously.
 */
package com.tencent.qcloud.tim.uikit.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;

/**
 * The game-order calls of the order and invite cards. The app implements it and registers it with
 * ARouter at "/http/UikitOrderHttp".
 */
public interface HttpOrderService extends IProvider {
    void inviteGameCallback(CustomMsgStringBean.MessageDataBean messageDataBean, int type, HttpCallback cb);

    void inviteGiftGame(String gameId, String toUid, Integer giftId, HttpCallback cb);

    void gameOrderDetail(String orderId, HttpCallback cb);

    /**
     * Overload that passes the order number along with the order id.
     */
    void gameOrderDetail(String orderId, String orderNo, HttpCallback cb);

    /**
     * Unlike the other order calls, this takes the order id as an int.
     */
    void gamePlayerDetail(String playerId, int orderId, HttpCallback cb);

    void sureFinish(String orderId, HttpCallback cb);

    void serviceSoon(String orderNo, HttpCallback cb);

    void orderCancel(String orderNo, HttpCallback cb);

    void orderAccept(String orderNo, String type, HttpCallback cb);
}
