/*
 * Checks that refusing a PK invite reaches both the backend and the app. Setup creates a creator
 * and an invitee on the shared backend, opens a match for the creator and signs the invitee in by
 * writing a login record. show builds the invite bean from the match's ids and displays the
 * dialog. The test taps refuse, polls until the result listener has fired, and checks that the
 * listener saw false and that the match recorded the invitee's refusal.
 */
package app.valnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.bean.PKInviteBean;
import com.draravia.ydd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import app.json.JsonUtils;
import app.ui.AppSession;
import server.BackendServer;
import server.BackendUser;
import server.PkArea;

/** A PK invite (second_msg_type 905) refused through its dialog (accepted: app.popup.InviteMessagesTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PkInviteDialogTest {

    private BackendServer server;
    private BackendUser invitee;
    private PkArea.Match match;
    private Activity activity;
    /**
     * Stays null until the dialog's result listener fires; await polls on it, so a listener that
     * never fires leaves it null and the equality check fails.
     */
    private final AtomicReference<Boolean> joined = new AtomicReference<>();

    @Before
    public void invite() {
        server = BackendServer.shared();
        synchronized (server.state()) {
            BackendUser creator = server.state().createUser("137" + (10000000 + server.state().random.nextInt(89999999)));
            invitee = server.state().createUser("137" + (10000000 + server.state().random.nextInt(89999999)));
            match = PkArea.createMatch(server.state(), creator, 0, 0);
            // Signs in as the invitee, because the refusal the match must record is the invitee's.
            SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                    "{\"status\":\"ok\",\"res\":{\"uid\":" + invitee.uid + ",\"token\":\"" + server.state().issueToken(invitee) + "\"}}");
        }
        // Forces the app to reread the login record just written instead of a cached one.
        AppSession.clearLoginInfoCache();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PkInviteDialog show() {
        // The invite JSON copies fleet, play site, match id and creator from the match, so the
        // refusal the dialog sends names this match; the remaining fields are fixed values.
        PKInviteBean bean = JsonUtils.fromJson("{\"nickname\":\"对手\",\"fleet_id\":" + match.fleetId + ",\"play_site_id\":"
                + match.playSiteId + ",\"match_id\":" + match.matchId + ",\"ticket\":0,\"is_voice\":0,\"tmp_type\":22,\"win_target\":3,"
                + "\"creator\":" + match.creator + "}", PKInviteBean.class);
        PkInviteDialog dialog = new PkInviteDialog(activity, 905, bean);
        // Only isJoin is recorded; the invite argument is ignored.
        dialog.setOnInviteResultListener((isJoin, invite) -> joined.set(isJoin));
        dialog.show();
        return dialog;
    }

    private void await() throws InterruptedException {
        // Up to 1000 rounds of 10 ms (about ten seconds); unlike the other tests' wait it returns
        // quietly, and the assertions below then fail on a null result.
        for (int i = 0; i < 1000 && joined.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void refusingTellsTheServerAndTheListener() throws InterruptedException {
        PkInviteDialog dialog = show();
        dialog.findViewById(R.id.pk_invitation_new_refuse).performClick();
        await();
        assertEquals(Boolean.FALSE, joined.get());
        // This is the backend side of the refusal: the match's refused set holds the invitee's
        // uid.
        assertTrue(match.refused.contains(invitee.uid));
    }
}
