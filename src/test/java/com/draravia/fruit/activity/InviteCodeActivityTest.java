/*
 * Runs InviteCodeActivity against the shared backend state. A blank code only shows a prompt. An
 * unknown code comes back as invalid. An existing user's uid opens LoginTypeActivity with the
 * start-main flag and stores that user's share key as the global invite ekey. waitFor pumps the
 * main looper until the result it watches appears.
 */
package com.draravia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.registerlogin.LoginTypeActivity;
import com.draravia.ydd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import server.BackendServer;
import server.BackendState;
import server.BackendUser;
import server.LoginArea;

/** The invite-code gate: an inviter's uid gives their share key (ekey), then the login opens. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

    @Test
    public void anInvitersCodeGivesTheirEkeyAndOpensTheLogin() throws InterruptedException {
        // There is no ShopSession here; the inviter is created directly in the shared server state
        // that the activity's requests reach.
        BackendState server = BackendServer.shared().state();
        BackendUser inviter = server.createUser("13800138106");
        InviteCodeActivity act = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        EditText code = act.findViewById(R.id.et_code);
        code.setText("  ");
        act.findViewById(R.id.btn_ok).performClick();
        // The blank-code toast is posted to the main looper, so the looper is idled once before
        // the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入邀请码", String.valueOf(ShadowToast.getTextOfLatestToast()));

        Thread.sleep(310);
        code.setText("99999999");
        act.findViewById(R.id.btn_ok).performClick();
        // waitFor stops only on a non-null value, so the check maps false to null and keeps
        // polling until the invalid-code toast arrives.
        waitFor(() -> "邀请码无效".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) ? true : null);

        Thread.sleep(310);
        code.setText(String.valueOf(inviter.uid));
        act.findViewById(R.id.btn_ok).performClick();
        Intent next = waitFor(() -> shadowOf(act).getNextStartedActivity());
        assertEquals(LoginTypeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("bundle_key_start_main_act", false));
        // The stored ekey must equal the key the server computes for the inviter; with an empty
        // default, a missing key would fail the comparison against the real one.
        assertEquals(LoginArea.shareKey(server, inviter),
                SharedPrefUtils.getGlobalSpValue(act, "sp_global_invite_ekey", ""));
    }

    /**
     * Each round idles the main looper so that posted callbacks run, then reads the supplier,
     * returning its first non-null value. It sleeps 20 ms between rounds and fails after about 15
     * s. An interrupt becomes an AssertionError so that callers need no checked exception.
     */
    private static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
