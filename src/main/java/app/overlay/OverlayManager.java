package app.overlay;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public class OverlayManager {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    public static volatile OverlayManager instance = null;


    public OverlayView overlay;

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
        // The overlay is built from the first activity passed in. Later show or hide calls reuse
        // it, whatever activity they pass.
        if (overlay == null)
            overlay = new OverlayView(activity);
        overlay.setShown(name, true);
    }

    public void hide(@NotNull Activity activity, @NotNull String name) {
        if (overlay == null)
            overlay = new OverlayView(activity);
        overlay.setShown(name, false);
    }


}
