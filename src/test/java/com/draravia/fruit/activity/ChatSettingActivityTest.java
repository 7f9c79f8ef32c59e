/*
 * Opens ChatSettingActivity for a freshly created peer, with a ChatInfo whose id is the peer's
 * uid. The tests then cover four things: saving a remark through RemarkActivity after the
 * blank-text check; blocking and unblocking the peer through the switch row; the label of every
 * row; and the pages that the profile, complaint and back rows start or finish. Each test has its
 * own session, which close() ends.
 */
package com.draravia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.draravia.commlib.widget.ClearEditText;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendUser;
import server.ShopSession;
import server.Views;

/** Chat settings: the name remark through RemarkActivity, blacklisting the peer on and off, the rows' words and taps. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest {

    private ShopSession session;
    private BackendUser peer;
    private ChatSettingActivity settings;

    /**
     * The peer is created before the activity is built because ChatSettingActivity reads the
     * peer's data as soon as setup() runs.
     */
    @Before
    public void openSettings() {
        session = ShopSession.signIn();
        synchronized (session.state()) {
            peer = session.state().createUser("13900000101");
            peer.profile.addProperty("nickname", "小红");
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(String.valueOf(peer.uid));
        chatInfo.setChatName("小红");
        // The activity takes its ChatInfo from the "content" extra; without it the screen would
        // have no peer id to act on.
        settings = Robolectric.buildActivity(ChatSettingActivity.class,
                new Intent().putExtra("content", chatInfo)).setup().get();
    }

    @After
    public void close() {
        session.close();
    }

    @Test
    public void aNameRemarkIsCheckedThenSavedAndShown() {
        settings.findViewById(R.id.rlMarkName).performClick();
        // Robolectric only records started intents, so the test builds RemarkActivity itself from
        // the same intent, which carries whatever the settings screen passed.
        Intent started = shadowOf(settings).getNextStartedActivity();
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, started).setup().get();

        ((ClearEditText) remark.findViewById(R.id.clearEt)).setText("   ");
        // Text made only of spaces counts as empty: save shows the prompt and does not finish.
        remark.findViewById(R.id.tvSave).performClick();
        assertEquals("请输入要修改的备注", ShadowToast.getTextOfLatestToast());

        ((ClearEditText) remark.findViewById(R.id.clearEt)).setText("小红同学");
        remark.findViewById(R.id.tvSave).performClick();
        // Saving goes to the server first, and the activity finishes only after that. The marks
        // map is therefore read after waiting for finishing, and the settings label, which updates
        // separately, is awaited on its own.
        ShopSession.await(remark::isFinishing);
        assertEquals("小红同学", session.user.marks.get(peer.uid));
        TextView shown = settings.findViewById(R.id.rlMarkName_value);
        ShopSession.await(() -> "小红同学".contentEquals(shown.getText()));
    }

    @Test
    public void theBlacklistSwitchAsksThenBlocksAndUnblocks() {
        Switch black = settings.findViewById(R.id.switchBlack);
        // The switch starts unchecked because the peer is not blacklisted; the test waits in case
        // the state is loaded from the server.
        ShopSession.await(() -> !black.isChecked());
        settings.findViewById(R.id.rlBlack).performClick();
        // Blocking asks for confirmation first: the row tap opens a dialog, and only tvSure sends
        // the request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvSure).performClick();
        ShopSession.await(black::isChecked);
        assertTrue(session.user.blacklist.contains(peer.uid));

        // The second tap unblocks with no confirmation dialog, so the test goes straight to
        // waiting for the switch to turn off.
        settings.findViewById(R.id.rlBlack).performClick();
        ShopSession.await(() -> !black.isChecked());
        assertFalse(session.user.blacklist.contains(peer.uid));
    }

    @Test
    public void eachRowShowsItsWordAndActs() {
        int[] rows = {R.id.rlMarkName, R.id.rlMarkGameId, R.id.rlMarkWx, R.id.rlBlack, R.id.rlComplain, R.id.llBack};
        String[] words = {"设置备注名", "备注游戏ID", "备注微信号", "加入黑名单", "投诉", "返回"};
        for (int i = 0; i < rows.length; i++) {
            // Passing words[i] as the assertion message makes a failure name the row whose label
            // is missing.
            assertNotNull(words[i], Views.withText(settings.findViewById(rows[i]), words[i]));
        }
        // The dictionary is loaded before the profile and complaint taps, and both of those start
        // pages that take their arguments as a JSON "extras.params" string.
        ShopSession.requestDictionary();
        settings.findViewById(R.id.rlUser).performClick();
        // The uid is quoted in the params, so the page receives it as a JSON string rather than a
        // number.
        assertEquals("{\"uid\":\"" + peer.uid + "\"}", shadowOf(settings).getNextStartedActivity().getStringExtra("extras.params"));
        settings.findViewById(R.id.rlComplain).performClick();
        assertEquals("{\"toUid\":\"" + peer.uid + "\"}", shadowOf(settings).getNextStartedActivity().getStringExtra("extras.params"));
        settings.findViewById(R.id.llBack).performClick();
        assertTrue(settings.isFinishing());
    }
}
