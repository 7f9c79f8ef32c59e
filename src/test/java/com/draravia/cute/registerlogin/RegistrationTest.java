/*
 * Covers LoginInfoAct and LoginCompleteInfoAct, the screens a new user fills in after the first
 * login. signIn creates a server user and stores a login for it with an issued token and ifnew
 * set, blanks the stored user info and clears both AppSession caches. Each test presses confirm
 * through its checks with click and reads the toast for every missing field. Once all fields are
 * filled, it expects MainActivity to start and reads back what the server stored for that user.
 */
package com.draravia.cute.registerlogin;

import static com.draravia.cute.registerlogin.OtherPhoneLoginActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.draravia.commlib.utils.ClickUtils;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.registerlogin.bean.PersonalityHobbyBean;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.ui.AppSession;
import server.BackendServer;
import server.BackendState;
import server.BackendUser;
import server.Views;

/** The registration steps after a new user's first login, their checks and what the server then holds. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private final BackendState server = BackendServer.shared().state();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void genderAndNicknameAreCheckedThenSaved() {
        BackendUser user = signIn("13800138104");
        // Passes the stored login info as "user_res", the same extra the login screen sends for a
        // new user.
        Intent intent = new Intent(app, LoginInfoAct.class).putExtra("user_res", AppSession.getLoginInfo());
        LoginInfoAct act = Robolectric.buildActivity(LoginInfoAct.class, intent).setup().get();
        // The first check is for a missing gender.
        assertEquals("请选择性别", click(act, R.id.login_info_confirm));
        act.findViewById(R.id.login_info_choose_gender_female).performClick();
        act.nicknameInput.setText("12345");
        // A nickname made only of digits is refused.
        assertEquals("纯数字不能做为昵称", click(act, R.id.login_info_confirm));
        act.nicknameInput.setText("小红");
        act.findViewById(R.id.login_info_confirm).performClick();
        assertEquals(MainActivity.class.getName(),
                waitFor(() -> shadowOf(act).getNextStartedActivity()).getComponent().getClassName());
        assertEquals("小红", user.nickname());
        // Choosing the female button is stored as gender 2.
        assertEquals(2, user.gender());
    }

    @Test
    public void avatarProfessionAndTagsAreNeededThenSaved() throws IOException {
        BackendUser user = signIn("13800138105");
        Intent intent = new Intent(app, LoginCompleteInfoAct.class).putExtra("isNeedComplete", true);
        LoginCompleteInfoAct act = Robolectric.buildActivity(LoginCompleteInfoAct.class, intent).setup().get();
        assertEquals(Collections.emptyList(), Views.placeholders(act.getWindow().getDecorView()));
        assertEquals("请输入昵称", click(act, R.id.login_complete_confirm));
        act.nicknameEdit.setText("小蓝");
        assertEquals("请上传头像", click(act, R.id.login_complete_confirm));

        // The file goes in the app's cache directory so the upload can read it from the path given
        // below.
        File picture = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n', 0, 0, 0, 0});
        }
        // The picker is skipped and the path is uploaded directly. tempUserInfo.avatar is set only
        // after the server answers, so the test polls for it.
        act.uploadAvatar(picture.getPath());
        String avatar = waitFor(() -> act.tempUserInfo.avatar);
        assertEquals("请选择你的职业", click(act, R.id.login_complete_confirm));
        // The profession is set directly on tempUserInfo instead of through a picker.
        act.tempUserInfo.profession = "IT";
        assertEquals("请选择兴趣爱好", click(act, R.id.login_complete_confirm));

        Map<String, Object> tags = new HashMap<>();
        tags.put("personalityList", Collections.singletonList(new PersonalityHobbyBean("宅")));
        tags.put("hobbyBeanList", Collections.singletonList(new PersonalityHobbyBean("游泳")));
        // Posts the same event PersonalityHobbyAct sends on confirm. One personality tag plus one
        // hobby tag makes the count of 2 shown in hobbyNum.
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Login_PersonalityHobby, tags));
        assertEquals("已选2个", act.hobbyNum.getText().toString());
        click(act, R.id.login_complete_confirm);
        assertEquals(MainActivity.class.getName(),
                waitFor(() -> shadowOf(act).getNextStartedActivity()).getComponent().getClassName());
        // The stored avatar must be the value the upload returned.
        assertEquals(avatar, user.text("avatar"));
        assertEquals("小蓝", user.nickname());
        assertEquals("IT", user.text("profession"));
        // A single personality tag is stored as the plain text; interest is only checked with
        // contains.
        assertEquals("宅", user.text("character"));
        assertTrue(user.text("interest").contains("游泳"));
    }

    /** A fresh account, signed in as the login screens leave it; no earlier account's info stays. */
    private BackendUser signIn(String phone) {
        BackendUser user = server.createUser(phone);
        String login = "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + server.issueToken(user)
                + "\",\"ifnew\":true}}";
        SharedPrefUtils.putPackageSpValue(app, "sp_login_info", login);
        // Blanking the user info means no profile from an earlier test is read by these screens.
        SharedPrefUtils.putPackageSpValue(app, "sp_user_info", "");
        AppSession.clearLoginInfoCache();
        AppSession.clearUserInfoCache();
        return user;
    }

    private static String click(Activity act, int id) {
        // Zeroed before each click, so a click right after the previous one is not judged against
        // that earlier time.
        ClickUtils.lastClickTime = 0;
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
