/*
 * Builds two web screens with Robolectric controllers and takes each through its whole lifecycle.
 * The about test reads the title and the URL the web view recorded, clicks the left group of the
 * title bar and expects the activity to finish. The base-screen test uses NoticePage, whose
 * subscriber keeps the posted string. It checks that while open the page is top of
 * ActivityStackManager and receives EventBus posts, and that after destroy it is unregistered and
 * no longer on the stack.
 */
package com.draravia.frame_core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.draravia.fruit.im.profile.WebViewActivity;
import com.draravia.ydd.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.activity.ActivityStackManager;

/** The IM "about" web page, and the web base screen (BasicWebActivity on RootActivity). */
@RunWith(RobolectricTestRunner.class)
public class WebContainersTest {

    /** A screen of the web base, as its subclasses are: it takes its events from the EventBus. */
    public static class NoticePage extends BasicWebActivity {
        /**
         * The last string received; null until one is posted.
         */
        public String notice;

        /**
         * Any String posted on the default bus reaches this method while the page is registered.
         */
        @Subscribe
        public void onEvent(String notice) {
            this.notice = notice;
        }
    }

    /** The page's address is fixed; under Robolectric the web view only records it, nothing is fetched. */
    @Test
    public void theAboutPageOpensItsAddressAndBackCloses() {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        WebViewActivity about = controller.get();
        assertEquals("关于", ((TextView) about.titleBar.findViewById(R.id.page_title)).getText().toString());
        assertEquals("https://cloud.tencent.com/product/im", about.webView.getUrl());
        about.titleBar.getLeftGroup().performClick();
        assertTrue(about.isFinishing());
        // Finishes the lifecycle so the activity is torn down before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void theWebBaseShowsItsLayoutAndHearsEventsWhileOpen() {
        ActivityController<NoticePage> controller = Robolectric.buildActivity(NoticePage.class).setup();
        NoticePage page = controller.get();
        assertNotNull(page.getRootView());
        // Once setup has run, the page is the top entry of the activity stack.
        assertSame(page, ActivityStackManager.getInstance().getTopActivity());
        EventBus.getDefault().post("新公告");
        // With the default posting mode, delivery happens on the posting thread, so the field is
        // already set when post returns.
        assertEquals("新公告", page.notice);

        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(page));
        // The stack holds weak references; a cleared reference gives null, which never equals
        // page.
        for (java.lang.ref.WeakReference<android.app.Activity> open : ActivityStackManager.getInstance().getActivityStack()) {
            assertFalse(open.get() == page);
        }
    }
}
