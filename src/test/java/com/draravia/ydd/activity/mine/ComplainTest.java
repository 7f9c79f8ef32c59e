/*
 * Drives the complaint screen for video id 2 against a signed-in session and reads the stored
 * complaint back from the session's shop state. setUp signs in before building the activity, and
 * tearDown closes the session after every test. The first test walks the submit checks in order
 * (no content chosen, then no valid phone), then picks one screenshot and submits. pickScreenshot
 * feeds a temp file in through onActivityResult as a picker result would, and submit clicks and
 * returns the latest toast. The second test fills four screenshots and checks that the add tile
 * stays last and refuses a fifth.
 */
package com.draravia.ydd.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.ShopArea;
import server.ShopSession;
import server.Views;

/** A complaint about a video with a reason, a phone and screenshots; its checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class ComplainTest {

    private ShopSession session;
    private ComplainActivity page;

    @Before
    public void setUp() {
        session = ShopSession.signIn();
        page = Robolectric.buildActivity(ComplainActivity.class, new Intent(YddApp.getAppInstance(), ComplainActivity.class)
                .putExtra(ComplainActivity.VIDEO_ID_EXTRA, 2L)).setup().get();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private void pickScreenshot() throws Exception {
        File shot = File.createTempFile("shot", ".png");
        Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(shot.getPath());
        // The size is taken before the result is delivered, so the wait below expects exactly one
        // new entry on each call.
        int before = page.complainImageBeanList.size();
        page.onActivityResult(ComplainActivity.PICK_IMAGE_REQUEST, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        // After four picks the list holds five entries: pictures at 0 to 3 and the add entry at 4.
        ShopSession.await(() -> page.complainImageBeanList.size() == before + 1);
    }

    private String submit() throws InterruptedException {
        // Sleeps 1050 ms before every click, so submits within one test are always at least that
        // far apart.
        Thread.sleep(1050);
        page.submitTv.performClick();
        // String.valueOf turns a missing toast into the text "null" instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void complaintWithAScreenshotReachesTheServer() throws Exception {
        // the complaint's text box shows no placeholder
        assertNull(page.complain_et_suggest.editText.getHint());
        assertEquals("请选择或填写投诉内容", submit());
        // Ticks the reason in row 1, which is the same entry that complainContentBeanList.get(1)
        // is later compared against.
        Views.row((RecyclerView) page.findViewById(R.id.complain_recycle_content), 1).findViewById(R.id.complain_content_cb).performClick();
        assertEquals("请填写正确的联系电话", submit());
        page.edit_count_et_phone.setText("13912345678");
        pickScreenshot();
        // The toast from this submit is not checked here; success is judged once the activity is
        // finishing.
        submit();

        ShopSession.await(page::isFinishing);
        assertEquals("投诉已提交，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        List<JsonObject> complaints = ShopArea.shop(session.state()).complaints;
        // Takes the newest complaint, which is the last entry in the list.
        JsonObject complaint = complaints.get(complaints.size() - 1);
        assertEquals("2", complaint.get("video_id").getAsString());
        // Commas are removed from the stored report_info before comparing, so with only one reason
        // ticked it must equal that reason's content.
        assertEquals(page.complainContentBeanList.get(1).getContent(), complaint.get("report_info").getAsString().replace(",", ""));
        assertEquals(1, complaint.getAsJsonArray("report_evidence").size());
    }

    @Test
    public void noMoreThanFourScreenshots() throws Exception {
        for (int i = 0; i < 4; i++) {
            pickScreenshot();
        }
        RecyclerView images = page.findViewById(R.id.complain_recycle_image);
        // Row 4 is the add tile that follows the four pictures; clicking it shows the limit toast
        // instead of adding anything.
        Views.row(images, 4).findViewById(R.id.complain_image_iv_add).performClick();
        assertEquals("最多允许提交4张图片截图", ShadowToast.getTextOfLatestToast());
        assertTrue(page.complainImageBeanList.get(4).isAdd());
    }
}
