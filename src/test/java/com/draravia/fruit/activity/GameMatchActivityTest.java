package com.draravia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.eventbus.GameAutoStartEventBus;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean.MessageDataBean.ExtraMessageBean.MessageListBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.GameMatchFilterDialog;
import app.ui.AppSession;
import server.GameArea;
import server.ShopSession;

/** F1 and F2: the game match entry with its statistics, the paid match's coin checks, the free match's waiting room. */
@RunWith(RobolectricTestRunner.class)
public class GameMatchActivityTest {

    private ShopSession session;
    private GameMatchActivity match;

    @Before
    public void openMatch() {
        session = ShopSession.signIn();
        synchronized (session.state()) {
            session.user.changeBalance("meng_blance", 25);
            GameArea.state(session.state()).results.put(session.user.uid + ":1", new int[]{3, 2, 0});
        }
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_user_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + session.user.uid + ",\"common\":{\"meng_blance\":0}}}");
        AppSession.clearUserInfoCache();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GameMatchActivity.start2(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        match = Robolectric.buildActivity(GameMatchActivity.class, started).setup().get();
        ShopSession.await(() -> "3".contentEquals(match.winScoreView.getText()));
        assertEquals("2", match.loseScoreView.getText().toString());
    }

    @After
    public void close() {
        session.close();
    }

    @Test
    public void thePaidMatchChecksTheCoinsAgainstTheServerBalance() {
        match.payChargeButton.performClick();
        GameMatchFilterDialog filter = (GameMatchFilterDialog) ShadowDialog.getLatestDialog();
        ShopSession.await(() -> filter.tvPeaBalance.getText().toString().contains("25"));
        filter.btnOk.performClick();
        assertEquals("请输入要支付的萌币金额！", ShadowToast.getTextOfLatestToast());
        filter.etPrice.setText("19");
        filter.btnOk.performClick();
        assertEquals("低于20个萌币不可以发起！", ShadowToast.getTextOfLatestToast());
        filter.etPrice.setText("30");
        filter.btnOk.performClick();
        assertEquals("萌币余额不足，请先充值！", ShadowToast.getTextOfLatestToast());
        assertTrue(filter.isShowing());
    }

    @Test
    public void theFreeMatchQueuesWaitsAndLeavesTheQueueOnClose() {
        match.freeChargeButton.performClick();
        ShopSession.await(() -> GameArea.state(session.state()).matching.contains(session.user.uid));
        Intent waiting = shadowOf(match).getNextStartedActivity();
        ActivityController<GameMatchFreeChargeActivity> room =
                Robolectric.buildActivity(GameMatchFreeChargeActivity.class, waiting).setup();

        MessageListBean opponent = new MessageListBean();
        opponent.setUserName("对手");
        EventBus.getDefault().post(new GameAutoStartEventBus(opponent));
        assertEquals("订单号不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(room.get().isFinishing());

        room.destroy();
        ShopSession.await(() -> !GameArea.state(session.state()).matching.contains(session.user.uid));
    }
}
