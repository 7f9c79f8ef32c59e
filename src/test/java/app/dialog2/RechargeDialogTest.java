/*
 * Robolectric tests of the recharge dialogs against a signed-in session with user info loaded.
 * Each test shows a dialog on a plain Activity and waits for the goods to load, then picks a pay
 * type and pays. It then reads the toast and the last pay order that PayArea recorded for the
 * user. The Alipay result comes from PayTask's test flag: payments fail until the flag is set, and
 * teardown clears it so later tests start unpaid.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.draravia.fruit.dialog.RechargeMengDialog;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PayArea;
import server.ShopSession;

/** The recharge dialog (coins, voice cards), the older coin dialog and its pay-type picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class RechargeDialogTest {

    private ShopSession session;
    private Activity activity;

    @Before
    public void setUp() {
        session = ShopSession.signIn().withUserInfoAndDictionary();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the paid flag, so a test that set it does not make the next one succeed.
        PayTask.setPaidForTest(false);
        session.close();
    }

    @Test
    public void coinRechargeIsUnpaidUntilAlipayAnswersPaid() throws InterruptedException {
        RechargeDialog dialog = new RechargeDialog(activity, RechargeDialog.TYPE_GIFT, "0");
        dialog.show();
        ShopSession.await(dialog::isShowing);
        TextView pay = dialog.findViewById(R.id.tv_pay);
        // Paying before any goods have loaded is refused with a "select goods" toast.
        pay.performClick();
        assertEquals("请选择充值商品", ShadowToast.getTextOfLatestToast());
        // The price appears in the pay button once the goods have loaded and one is selected.
        ShopSession.await(() -> "立即支付 ¥6.0".contentEquals(pay.getText()));

        dialog.findViewById(R.id.pay_ali).performClick();
        Thread.sleep(350);
        pay.performClick();
        ShopSession.await(() -> !dialog.isShowing());
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        // The unpaid order is still recorded: goods id 1, pay type 2 after choosing Alipay, and
        // paid false.
        PayArea.PayOrder order = PayArea.lastOrder(session.state(), session.user.uid);
        assertEquals(1, order.goods.id);
        assertEquals(2, order.payType);
        assertFalse(order.paid);

        // From here on, PayTask answers paid, so the same steps end with the success toast.
        PayTask.setPaidForTest(true);
        RechargeDialog again = new RechargeDialog(activity, RechargeDialog.TYPE_GIFT, "0");
        again.show();
        ShopSession.await(again::isShowing);
        TextView payAgain = again.findViewById(R.id.tv_pay);
        // The label "立即支付" has four characters; a longer text means the price has been appended,
        // so goods have loaded.
        ShopSession.await(() -> payAgain.getText().length() > 4);
        again.findViewById(R.id.pay_ali).performClick();
        payAgain.performClick();
        ShopSession.await(() -> !again.isShowing());
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceCardGoodsShowTheServersBalance() {
        // Sets the server-side voice card balance to 3 before the dialog loads, so the displayed 3
        // comes from the server.
        session.user.changeBalance("voice_card_blance", 3);
        RechargeDialog dialog = new RechargeDialog(activity, RechargeDialog.TYPE_VOICE_CARD, "0");
        dialog.show();
        ShopSession.await(dialog::isShowing);
        TextView pay = dialog.findViewById(R.id.tv_pay);
        ShopSession.await(() -> "立即支付 ¥9.9".contentEquals(pay.getText()));
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("您的语音卡不足，请购买语音卡",
                ((TextView) dialog.findViewById(com.fruitgarden.qiqiwan.R.id.tv_tips)).getText().toString());
    }

    @Test
    public void olderCoinDialogHandsTheChosenGoodsToThePayTypePicker() {
        RechargeMengDialog dialog = new RechargeMengDialog(activity);
        dialog.show();
        ShopSession.await(dialog::isShowing);
        androidx.recyclerview.widget.RecyclerView list = dialog.findViewById(R.id.recyclerViewCharge);
        // Waits until all three goods rows have loaded; the layout call that follows creates their
        // view holders.
        ShopSession.await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Clicking the row at index 1 closes this dialog and opens the pay-type picker for that
        // goods item.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(dialog.isShowing());

        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof PayTypeSelectDialog);
        ShopSession.await(picker::isShowing);
        // The picker shows the goods price of 3000 as "3000.0"; the order below records the same
        // price and the kind "meng".
        assertEquals("3000.0", ((TextView) picker.findViewById(R.id.tvMoney)).getText().toString());
        picker.findViewById(R.id.rlTypeZfb).performClick();
        picker.findViewById(R.id.tvPay).performClick();
        // PayTask's flag is still unpaid here, so choosing Alipay and paying ends in the failure
        // toast and an unpaid order.
        ShopSession.await(() -> "充值失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        PayArea.PayOrder order = PayArea.lastOrder(session.state(), session.user.uid);
        assertEquals("meng", order.goods.kind);
        assertEquals(3000, order.goods.price);
        assertFalse(order.paid);
    }
}
