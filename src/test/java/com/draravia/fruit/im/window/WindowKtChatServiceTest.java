package com.draravia.fruit.im.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draravia.ydd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The test overlay shows its picture in a window of its own over the others, once, until the service ends. */
@RunWith(RobolectricTestRunner.class)
public class WindowKtChatServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    private ServiceController<WindowKtChatService> service;
    private View overlay;

    /** The picture's address is outside: its request is held (paused), so no test reaches the internet. */
    @Before
    public void holdPictureRequests() {
        Glide.with(app).pauseRequests();
    }

    @After
    public void close() {
        Glide.with(app).clear((ImageView) overlay.findViewById(R.id.xuan_f_id));
        Glide.with(app).resumeRequests();
    }

    @Test
    public void aStartShowsTheOverlay() {
        service = Robolectric.buildService(WindowKtChatService.class).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(windowManager);
        List<View> views = windows.getViews();
        overlay = views.get(views.size() - 1);
        assertNotNull(overlay.findViewById(R.id.xuan_f_id));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);

        // another start keeps the one overlay; the service's end takes it away
        service.startCommand(0, 2);
        assertEquals(views.size(), windows.getViews().size());
        service.destroy();
        assertFalse(windows.getViews().contains(overlay));
    }
}
