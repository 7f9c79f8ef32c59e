/*
 * Shows each spend-confirmation dialog over a plain activity and checks the balance and cost it
 * displays and the answer it reports. Setup signs into the shop backend, changes the user's
 * "yin_blance" so that it reads 120, and loads user info and the dictionary. Each test shows a
 * dialog, waits until it is showing, reads its text views and clicks one button. Whatever the
 * dialog's callback hands back is collected in answers, and the session is closed after every
 * test.
 */
package app.valnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.ShopSession;

/** The confirmations before silver or voice cards are spent, with the balances the user holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class SpendConfirmDialogsTest {

    private ShopSession session;
    private Activity activity;
    /**
     * Collects answers in order, so a callback that fired twice would appear as a second element
     * and fail the singleton checks.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        session = ShopSession.signIn();
        session.user.changeBalance("yin_blance", 120);
        // Called after the balance change; the expected 120 in the dialogs depends on the user
        // info being loaded with that change in place.
        session.withUserInfoAndDictionary();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void silverConfirmationShowsBalanceAndCostAndReportsTheChoice() {
        // 50 is the cost the description must show; answers::add receives the user's yes or no.
        PaySilverDialog dialog = new PaySilverDialog(activity, 50, answers::add);
        dialog.show();
        ShopSession.await(dialog::isShowing);
        assertEquals("我的银币:120", text(dialog.findViewById(R.id.pay_silver_new_num)));
        assertEquals("50银币", text(dialog.findViewById(R.id.pay_silver_new_desc)));
        dialog.findViewById(R.id.pay_silver_new_refuse).performClick();
        // Refuse reports false exactly once.
        assertEquals(java.util.Collections.singletonList(false), answers);
        // Refusing also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void insufficientSilverKeepsTheBalanceBesideTheHint() {
        // The cost of 500 exceeds the 120 held, which is the case this dialog is for; its callback
        // takes no argument, so the test records a marker string.
        PaySilverInsufficientDialog dialog = new PaySilverInsufficientDialog(activity, 500, () -> answers.add("refused"));
        dialog.show();
        ShopSession.await(dialog::isShowing);
        assertEquals("我的银币:120", text(dialog.findViewById(R.id.pay_silver_insufficient_new_num)));
        assertEquals("加入该比赛需500银币，您当前银币不足可点击玩吧右下角开金卡，获取海量银币",
                text(dialog.findViewById(R.id.pay_silver_insufficient_new_desc)));
        dialog.findViewById(R.id.pay_silver_insufficient_new_refuse).performClick();
        assertEquals(java.util.Collections.singletonList("refused"), answers);
    }

    @Test
    public void voiceCardConfirmationNamesTheOtherPartysRole() {
        // The first argument, 3, comes back as type in the listener; the invite bean carries only
        // a name.
        PayValneTroDialog dialog = new PayValneTroDialog(activity, 3, app.json.JsonUtils.fromJson("{\"name\":\"pk\"}", com.draravia.fruit.bean.PKInviteBean.class));
        dialog.setListener((type, accept, invite) -> answers.add(type + ":" + accept));
        dialog.show();
        ShopSession.await(dialog::isShowing);
        // For type 3 the title names the other party's role and a cost of one voice card.
        assertEquals("对方是家族长，需支付1张语音卡", text(dialog.findViewById(R.id.pay_valnetro_new_title)));
        dialog.findViewById(R.id.pay_valnetro_new_accept).performClick();
        // Accepting reports the type and true, joined here as "3:true".
        assertEquals(java.util.Collections.singletonList("3:true"), answers);
    }

    private static String text(Object view) {
        // Takes Object so findViewById results can be passed straight in; a view that is not a
        // TextView fails the test with a ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
