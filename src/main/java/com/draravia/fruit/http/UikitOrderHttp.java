/*
 * Implements the UI kit's HttpOrderService with empty bodies: each order and game method returns
 * at once without calling its HttpCallback, so a caller that relies on cb gets no reply.
 */
package com.draravia.fruit.http;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpOrderService;

/**
 * Registered under this ARouter path so the kit can obtain this implementation by path.
 */
@Route(path = "/http/UikitOrderHttp")
public class UikitOrderHttp implements HttpOrderService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void inviteGameCallback(CustomMsgStringBean.MessageDataBean messageDataBean, int type, @NonNull HttpCallback cb) {

    }

    @Override
    public void inviteGiftGame(String gameId, String toUid, Integer giftId, @NonNull HttpCallback cb) {

    }

    @Override
    public void gameOrderDetail(String orderId, @NonNull HttpCallback cb) {

    }

    @Override
    public void gameOrderDetail(String orderId,String orderNo, @NonNull HttpCallback cb) {

    }

    @Override
    public void gamePlayerDetail(String playerId, int orderId, @NonNull HttpCallback cb) {

    }

    @Override
    public void sureFinish(String orderId, @NonNull HttpCallback cb) {

    }

    @Override
    public void serviceSoon(String orderNo, @NonNull HttpCallback cb) {

    }

    @Override
    public void orderCancel(String orderNo, @NonNull HttpCallback cb) {

    }

    @Override
    public void orderAccept(String orderNo, String type, @NonNull HttpCallback cb) {

    }
}
