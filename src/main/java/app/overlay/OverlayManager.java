/*
 * Holds one app-wide OverlayView and switches named entries on it to shown or hidden. The view is
 * tied to an activity through a weak reference, and show and hide rebuild it when needed, so
 * callers never handle the view directly.
 */
package app.overlay;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class OverlayManager {

    /**
     * volatile plus the second null check inside the lock means only one instance is created, even
     * when threads race on first use.
     */
    public static volatile OverlayManager instance = null;


    public OverlayView overlay;

    /**
     * Held weakly so this singleton does not keep the activity alive; get returns null once the
     * activity has been collected.
     */
    private WeakReference<Activity> overlayActivity;

    public OverlayManager() {
    }


    public static OverlayManager getInstance() {
        if (instance == null) {
            synchronized (OverlayManager.class) {
                if (instance == null) {
                    instance = new OverlayManager();
                }
            }
        }
        return instance;
    }


    public void show(@NotNull Activity activity, @NotNull String name) {
        // The overlay is built from the activity passed in. Later show or hide calls reuse it
        // until that activity is destroyed.
        bindTo(activity);
        overlay.setShown(name, true);
    }

    public void hide(@NotNull Activity activity, @NotNull String name) {
        bindTo(activity);
        overlay.setShown(name, false);
    }

    private void bindTo(Activity activity) {
        Activity bound = overlayActivity == null ? null : overlayActivity.get();
        // Also rebuilds when the weakly held activity has been collected. The new view and the new
        // reference both point at the activity just passed.
        if (overlay == null || bound == null || bound.isDestroyed()) {
            overlay = new OverlayView(activity);
            overlayActivity = new WeakReference<>(activity);
        }
    }


}
