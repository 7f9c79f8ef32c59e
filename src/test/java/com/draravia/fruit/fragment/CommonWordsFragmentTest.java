/*
 * Hosts CommonWordsFragment in a bare FragmentActivity, signed in through a ShopSession that is
 * closed after each test. The intent fired by the add button is turned into an
 * AddCommonSentencesAct. The test checks that activity's two input refusals, adds a phrase and
 * waits for it to appear in the fragment's list. It then deletes the phrase through the row's
 * button and the confirm dialog, and checks the server's own list through session.post.
 */
package com.draravia.fruit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.cute.chat.AddCommonSentencesAct;
import com.draravia.fruit.bean.CommonWordsBean;
import com.draravia.ydd.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopSession;

/** The common phrases: the system ones, adding one (with its checks) and deleting it again. */
@RunWith(RobolectricTestRunner.class)
public class CommonWordsFragmentTest {

    private final ShopSession session = ShopSession.signIn();

    @After
    public void close() {
        session.close();
    }

    @Test
    public void aSentenceIsCheckedAddedShownAndDeleted() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CommonWordsFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.commonwords_recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The list first loads two entries, the system phrases. The wait covers that asynchronous
        // first load.
        ShopSession.await(() -> adapter.getData().size() == 2);

        host.findViewById(R.id.commonwords_add).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        // The captured intent is built into a real activity, so its extras reach
        // AddCommonSentencesAct just as they would after a real start.
        AddCommonSentencesAct add = Robolectric.buildActivity(AddCommonSentencesAct.class, started).setup().get();
        // The add button is the first child of the vg_right container and has no id of its own.
        View addButton = ((ViewGroup) add.findViewById(R.id.vg_right)).getChildAt(0);
        addButton.performClick();
        assertEquals("请输入要添加的常用语", ShadowToast.getTextOfLatestToast());
        StringBuilder tooLong = new StringBuilder();
        // Fifty-one characters are enough to trigger the too-long toast asserted below.
        for (int i = 0; i < 51; i++) {
            tooLong.append('字');
        }
        ((EditText) add.findViewById(R.id.commonsentences_edit)).setText(tooLong);
        addButton.performClick();
        assertEquals("常用语超出最大字数", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.commonsentences_edit)).setText(" 明天见 ");
        addButton.performClick();
        // isFinishing turns true once the add activity closes itself after a successful add.
        ShopSession.await(add::isFinishing);
        ShopSession.await(() -> adapter.getData().size() == 3);
        // The new phrase sits at index 2, after the two system ones. is_sys 0 marks it as the
        // user's own.
        CommonWordsBean.Item own = (CommonWordsBean.Item) adapter.getData().get(2);
        assertEquals("明天见", own.getSentence());
        assertEquals(0, own.is_sys());

        // RecyclerView creates view holders only after measure and layout. Without this step,
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The system phrase at position 0 must not offer a visible delete button.
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.commonwords_item_del).getVisibility());
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.commonwords_item_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commonwords_del_confirm).performClick();
        ShopSession.await(() -> adapter.getData().size() == 2);
        // Besides the adapter shrinking back to two entries, the server's list must no longer
        // contain the phrase.
        assertTrue(session.post("s/txmsg/GetCommonSentences", "{}").getAsJsonObject("res")
                .getAsJsonArray("list").toString().indexOf("明天见") < 0);
    }
}
