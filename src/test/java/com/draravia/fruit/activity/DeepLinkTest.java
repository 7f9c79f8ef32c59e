package com.draravia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import app.ui.AppSession;
import server.BackendUser;
import server.ShopSession;

/** A deep link that comes while the main screen runs reaches its page through the ARouter routes. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @After
    public void forgetSession() {
        AppSession.clearLoginInfoCache();
    }

    /** ARouter is set up once a process and starts screens from the application it was set up with. */
    @Before
    public void routeFromThisTestsApplication() throws ClassNotFoundException {
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @Test
    public void linksOpenTheirPagesOverTheRunningMainScreen() {
        BackendUser user = ShopSession.signInNewUser("136");
        ShopSession.loginToIm(user.uid);
        ShopSession.requestDictionary();
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // the system's list of running tasks, which ARouterUtils asks whether the main screen runs
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        ReflectionHelpers.setField(task, "baseActivity", new ComponentName(app, MainActivity.class));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        openLink("qiqiwan://remoteH5?url=" + Uri.encode("http://127.0.0.1:18080/page.html"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThirdPlatformWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page.html", page.getStringExtra(ThirdPlatformWebViewActivity.EXTRA_URL));

        // another site's page isn't opened in the app's web view: the link goes to the main screen
        openLink("qiqiwan://remoteH5?url=" + Uri.encode("http://example.com/page.html"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        openLink("qiqiwan://match");
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("toMatch", false));
    }

    private static void openLink(String link) {
        Robolectric.buildActivity(SchemeFilterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }
}
