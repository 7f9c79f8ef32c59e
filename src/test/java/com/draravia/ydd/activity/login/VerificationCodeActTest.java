/*
 * Tests the older phone login: the phone screen leads to the code screen, whose correct code leads
 * to the main screen. When a phone has two accounts, a dialog picks one, and a game-blocked
 * account is sent to the service chat. The block page's button copies the contact and opens the
 * chat. waitFor, from another test class, is used as a poll returning the first non-null value,
 * e.g. the SMS code the backend recorded for a phone.
 */
package com.draravia.ydd.activity.login;

import static com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.draravia.fruit.activity.BlockGameActivity;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppSession;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;

/** The older phone login, phone screen then code screen, and the pick between two accounts. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeActTest {

    /**
     * The shared backend state, used directly to create users and read the SMS codes sent.
     */
    private final BackendState server = BackendServer.shared().state();

    @Test
    public void phoneThenSmsCodeLogsInToTheMainScreen() {
        // Each test uses its own fixed phone so their accounts stay apart.
        String phone = "13800138201";
        BackendUser user = server.createUser(phone);
        user.profile.addProperty("nickname", "老朋友");
        user.profile.addProperty("gender", 1);
        PhoneLoginAct phoneAct = Robolectric.buildActivity(PhoneLoginAct.class).setup().get();
        // Clicking with the phone field still empty gives the enter-a-phone toast.
        phoneAct.loginButton.performClick();
        assertEquals("请输入手机号码", toast());
        phoneAct.phoneInput.setText(phone);
        phoneAct.loginButton.performClick();
        Intent next = shadowOf(phoneAct).getNextStartedActivity();

        VerificationCodeAct act = Robolectric.buildActivity(VerificationCodeAct.class, next).setup().get();
        // Waits until the backend has recorded a code for this phone.
        String code = waitFor(() -> server.sentSmsCode(phone));
        // Only the first five characters are entered, one short of the full code, to get the
        // invalid-code toast.
        act.codeView.editText.setText(code.substring(0, 5));
        act.loginButton.performClick();
        assertEquals("请输入正确的验证码", toast());
        act.codeView.editText.setText(code);
        act.loginButton.performClick();
        assertEquals(MainActivity.class.getName(), waitFor(() -> shadowOf(act).getNextStartedActivity()).getComponent().getClassName());
        // The session now belongs to the user created for this phone.
        assertEquals(user.uid, AppSession.getLoginInfo().getUid());
    }

    @Test
    public void theSecondOfTwoAccountsIsPickedAndABlockedOneGoesToTheServiceChat() {
        String phone = "13800138202";
        // The same phone is registered twice; only the second account is blocked.
        server.createUser(phone);
        BackendUser second = server.createUser(phone);
        second.gameBlocked = true;
        // The code screen is opened straight away with the phone in its "mobile" extra.
        Intent intent = new Intent().putExtra("mobile", phone);
        VerificationCodeAct act = Robolectric.buildActivity(VerificationCodeAct.class, intent).setup().get();
        act.codeView.editText.setText(waitFor(() -> server.sentSmsCode(phone)));
        act.loginButton.performClick();
        Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
        // Chooses the second account, then confirms the choice.
        dialog.findViewById(R.id.dialog_registered_two).performClick();
        dialog.findViewById(R.id.dialog_registered_selectbinding).performClick();
        Intent chat = waitFor(() -> shadowOf(act).getNextStartedActivity());
        assertEquals(second.uid, AppSession.getLoginInfo().getUid());
        // The blocked account is sent to a chat with the customer service uid.
        assertEquals(String.valueOf(BackendState.CUSTOMER_SERVICE_UID), chatPartner(chat));
    }

    @Test
    public void theBlockPageShowsItsConfiguredButtonWhichCopiesTheContactAndOpensTheChat() {
        // Opens the block page for uid "10000" with type 2.
        Intent intent = new Intent().putExtra(BlockGameActivity.EXTRAS_UID, "10000").putExtra(BlockGameActivity.EXTRAS_TYPE, 2);
        BlockGameActivity act = Robolectric.buildActivity(BlockGameActivity.class, intent).setup().get();
        android.widget.Button apply = act.findViewById(R.id.btn_apply);
        // waitFor needs a non-null value, so a mismatch maps to null and the poll continues until
        // the button text has loaded.
        waitFor(() -> "联系客服".equals(apply.getText().toString()) ? true : null);
        apply.performClick();
        assertEquals("10000", chatPartner(shadowOf(act).getNextStartedActivity()));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The click also put the configured contact on the clipboard.
        assertEquals("kefu_wechat", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * The chat partner is the id of the ChatInfo carried in the intent's "chatInfo" extra.
     */
    private static String chatPartner(Intent chat) {
        com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo info =
                (com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo) chat.getSerializableExtra("chatInfo");
        return info.getId();
    }

    /**
     * Idles first so toasts posted to the main looper are shown; String.valueOf turns "no toast
     * yet" into "null" instead of null.
     */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
