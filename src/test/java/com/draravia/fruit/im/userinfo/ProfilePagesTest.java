/*
 * Drives the profile screens against the shared BackendState and asserts what reaches both the UI
 * and the stored user. The screens covered are UserDetailActivity (showing and following another
 * user), UserDetailEditActivity (saving edited fields, the photo cap), CompleteMaterialAct
 * (validation order, then saving) and RouteHelper's page launches and tips dialog. Each test signs
 * in a new phone number through signIn, which also clears the cached user info. Asynchronous
 * results are awaited with waitFor, whose lambdas give null while unmet and a non-null value once
 * met. submit and withText read toasts and dialog texts back.
 */
package com.draravia.fruit.im.userinfo;

import static com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.draravia.ydd.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ui.AppSession;
import app.ui.RouteHelper;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;
import server.ShopSession;

/** A user's profile page and following them; completing one's own profile material;
 * editing it; the H5 profile;
 * the real-name tips. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesTest {

    /**
     * One state object shared by every test in the run, so each test uses its own phone numbers to
     * keep its users apart.
     */
    private final BackendState server = BackendServer.shared().state();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anotherUsersProfileShowsThemAndIsFollowed() {
        BackendUser me = signIn("13800138301");
        BackendUser other = server.createUser("13800138302");
        other.profile.addProperty("nickname", "阿紫");
        other.profile.addProperty("birthday", "1995-06-01");
        Intent intent = new Intent(app, UserDetailActivity.class).putExtra(UserDetailActivity.EXTRA_UID, String.valueOf(other.uid));
        UserDetailActivity act = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        // The nickname appears only after the user detail has loaded, so the age label below is
        // read after that point too.
        waitFor(() -> "阿紫".equals(act.nicknameView.getText().toString()) ? true : null);
        // The age label is derived from the birthday set above: 1995 falls in the 1990s, giving
        // 90后.
        assertEquals("90后", act.ageView.getText().toString());
        act.followButton.performClick();
        // the answer reaches the page some time after the server has stored the follow
        waitFor(() -> "已关注".equals(act.followButtonText.getText().toString()) ? true : null);
        // Checks the stored follow list, not only the button text, so a page that merely changed
        // its label would fail here.
        assertTrue(me.follows.contains(other.uid));
    }

    @Test
    public void withoutAUidTheProfileSaysSoAndCloses() {
        // Built with no EXTRA_UID at all, which is the case that makes the page show its error
        // dialog during setup.
        org.robolectric.android.controller.ActivityController<UserDetailActivity> controller =
                Robolectric.buildActivity(UserDetailActivity.class).setup();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(withText(dialog.getWindow().getDecorView(), "参数错误！") != null);
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        // Tapping the dialog's confirm button must finish the activity; destroy then completes its
        // lifecycle so it does not leak into later tests.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void anotherUsersPageOpensWithTheirUid() {
        signIn("13800138304");
        // Requests the dictionary from which AppSession.getDictRes later supplies the user-detail
        // local path asserted below.
        ShopSession.requestDictionary();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RouteHelper.openUserDetailPage(from, "100123");
        // Robolectric records started activities instead of launching them, so the intent is read
        // back and inspected.
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(com.draravia.ydd.activity.CommonLocalWebviewAct.class.getName(), page.getComponent().getClassName());
        // The uid is passed as a JSON string value, quoted, inside the params extra.
        assertEquals("{\"uid\":\"100123\"}", page.getStringExtra("extras.params"));
        assertEquals(AppSession.getDictRes().getuserDetail().getLocalPath(), page.getStringExtra("extras.localpath"));
    }

    @Test
    public void anUnverifiedUserIsShownTheRealNameTips() {
        signIn("13800138307");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RouteHelper.showGuideDialog(from);
        // The dialog is shown through the main looper, so it exists only after idle runs the
        // queued work.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Both texts come from string resources, so the checks follow the app's current wording.
        assertTrue(withText(dialog.getWindow().getDecorView(), from.getString(R.string.check_user_real_name_tips)) != null);
        assertTrue(withText(dialog.getWindow().getDecorView(), from.getString(R.string.real_name_auth)) != null);
    }

    @Test
    public void anEditedFieldIsSavedAndThePhotoWallStopsAtFive() {
        BackendUser me = signIn("13800138308");
        // Five photos fill the wall; their empty urls are enough, because only the count matters
        // to the upload button.
        for (int i = 1; i <= 5; i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photo_id", i);
            photo.addProperty("url", "");
            me.photos.add(photo);
        }
        UserDetailEditActivity act = Robolectric.buildActivity(UserDetailEditActivity.class).setup().get();
        waitFor(() -> act.userDetail != null && act.photoList != null ? true : null);
        act.findViewById(R.id.ly_upload_image_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is read after idle so the click's result has been posted; String.valueOf turns
        // a missing toast into the text null, which fails the comparison.
        assertEquals("最多上传5张照片！", String.valueOf(ShadowToast.getTextOfLatestToast()));
        act.emotionValue.setText("单身");
        // Setting the text alone is what triggers the save; the test waits for the stored profile
        // field rather than for the UI.
        waitFor(() -> "单身".equals(me.text("emotion")) ? true : null);
        // Reloads after the saves may still be on their way; a closing screen shows no dialog.
        act.finish();
    }

    /** An emotion changed to 单身 and back to 保密 is 保密 on the profile again. */
    @Test
    public void aFieldChangedAndChangedBackIsSavedBack() {
        BackendUser me = signIn("13800138309");
        me.profile.addProperty("emotion", "保密");
        UserDetailEditActivity act = Robolectric.buildActivity(UserDetailEditActivity.class).setup().get();
        waitFor(() -> act.userDetail != null ? true : null);
        act.emotionValue.setText("单身");
        // Waits for each save to come back into userDetail before the next change, so the second
        // save cannot overtake the first.
        waitFor(() -> "单身".equals(act.userDetail.getEmotion()) ? true : null);
        act.emotionValue.setText("保密");
        waitFor(() -> "保密".equals(act.userDetail.getEmotion()) ? true : null);
        // The final check reads the stored profile, proving the change back to the first value was
        // sent and not dropped as unchanged.
        assertEquals("保密", me.text("emotion"));
    }

    @Test
    public void materialNeedsRealAvatarPhotosAndEachFieldThenSaves() throws IOException {
        BackendUser me = signIn("13800138303");
        // a real picture, drawn here on the main thread (the pages decode it)
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 2×2 bitmap compressed as PNG; for PNG the quality argument of 100 is ignored, so the
        // bytes are lossless.
        android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        byte[] picture = png.toByteArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photo_id", i);
            // The two photos are stored files with real URLs, so the page can load them; the
            // avatar is left unset.
            photo.addProperty("url", server.storeFile("upload/m" + me.uid + "-" + i + ".png", picture, "image/png"));
            me.photos.add(photo);
        }
        CompleteMaterialAct act = Robolectric.buildActivity(CompleteMaterialAct.class).setup().get();
        waitFor(() -> act.userDetail != null && act.photoList != null ? true : null);
        // With two photos but no real avatar, the avatar is the first thing validation rejects.
        assertEquals("请上传真实头像！", submit(act));

        // uploadAvatar and uploadPhoto take a file path, so the same picture is written to the
        // cache directory first.
        File file = new File(app.getCacheDir(), "material.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        act.uploadAvatar(file.getPath());
        // Here waitFor returns the avatar value itself, which stays null until the upload has
        // stored it.
        waitFor(() -> act.profileFields.get("avatar"));
        // Two stored photos plus none uploaded is below the three required; after one upload, the
        // count of 3 passes.
        assertEquals("请上传3张相片！", submit(act));
        act.uploadPhoto(file.getPath());
        waitFor(() -> act.photoList.getList().size() == 3 ? true : null);
        // Each following submit fixes the field rejected last time, so the toasts trace the
        // validation order: signature, height, job, character, interests.
        assertEquals("签名未完善！", submit(act));
        act.signText.setText("今天也要开心");
        assertEquals("身高未完善！", submit(act));
        act.heightText.setText("170");
        assertEquals("职业未完善！", submit(act));
        act.jobText.setText("IT");
        assertEquals("个性未完善！", submit(act));
        act.selectedCharacters.add("宅");
        assertEquals("爱好未完善！", submit(act));
        act.selectedInterests.add("游泳");
        // With every field filled, no error toast follows; success is seen as the activity
        // finishing.
        submit(act);
        waitFor(() -> act.isFinishing() ? true : null);
        assertEquals("今天也要开心", me.text("info"));
        assertEquals(act.profileFields.get("avatar"), me.text("avatar"));
        assertEquals("IT", me.text("profession"));
        // The height typed as text 170 is stored as a number, so it is read with getAsInt.
        assertEquals(170, me.profile.get("height").getAsInt());
    }

    private BackendUser signIn(String phone) {
        // clearUserInfoCache follows the sign-in so pages fetch this user's info instead of the
        // previous test's.
        BackendUser user = ShopSession.signInAs(phone);
        AppSession.clearUserInfoCache();
        return user;
    }

    private static String submit(CompleteMaterialAct act) {
        // Taps the complete button and runs the main looper, so the toast the click posts exists
        // before it is read.
        act.findViewById(R.id.complete_material_title_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The view under root that shows text, or null. */
    private static android.view.View withText(android.view.View root, String text) {
        // Depth first: the root is checked before its children, which are searched in child order,
        // so the first match in that order is returned.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
