/*
 * Builds the user-video page's "more" dialog with AnyLayer on a bare Activity and checks showing,
 * bound data, click handling, the order of the dismiss callbacks and outside-tap cancelling.
 * Clicks and dismiss callbacks are appended to events in the order they happen. settle advances
 * the main looper by one second so show and dismiss animations can finish before the next check.
 */
package com.draravia.fruit.anylayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravia.fruit.anylayer.dialog.DialogLayer;
import com.draravia.ydd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The dialog layer as the user-video page's "more" dialog uses it. */
@RunWith(RobolectricTestRunner.class)
public class DialogLayerTest {
    private Activity activity;
    /**
     * JUnit creates a new instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * One view only records its click; the cancel view dismisses the layer; the listener records
     * dismissing, then dismissed.
     */
    private DialogLayer moreDialog() {
        DialogLayer layer = AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_video_more)
                .backgroundDimDefault()
                .gravity(android.view.Gravity.BOTTOM)
                .swipeDismiss(8);
        // The bound text replaces the layout's own text, so seeing it after show proves bindData
        // ran.
        layer.bindData(l -> ((TextView) l.getView(R.id.tv_dialog_pull_black)).setText("已拉黑"))
                .onClick((l, v) -> events.add("click " + v.getId()), R.id.tv_dialog_pull_black)
                .onClickToDismiss(R.id.tv_dialog_cancel)
                .onDismissListener(new Layer.OnDismissListener() {
                    @Override
                    public void onDismissing(Layer l) {
                        events.add("dismissing");
                    }

                    @Override
                    public void onDismissed(Layer l) {
                        events.add("dismissed");
                    }
                });
        return layer;
    }

    private void settle() {
        // One second of looper time is assumed to outlast the layer's animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void showsOverTheWindowAndTheCancelViewDismissesIt() {
        DialogLayer layer = moreDialog();
        layer.show();
        settle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertTrue(layer.isShow());
        // The layer's root is attached directly to the window's decor view.
        assertEquals(decor, layer.getRoot().getParent());
        assertEquals("已拉黑", ((TextView) layer.getView(R.id.tv_dialog_pull_black)).getText().toString());

        layer.getView(R.id.tv_dialog_pull_black).performClick();
        assertEquals("click " + R.id.tv_dialog_pull_black, events.get(0));
        // A plain onClick records the tap but leaves the layer shown.
        assertTrue(layer.isShow());

        layer.getView(R.id.tv_dialog_cancel).performClick();
        settle();
        assertFalse(layer.isShow());
        assertNull(layer.getRoot().getParent());
        // Each event occurs exactly once and in this order: the click, then dismissing, then
        // dismissed.
        assertEquals(java.util.Arrays.asList("click " + R.id.tv_dialog_pull_black, "dismissing", "dismissed"), events);
    }

    @Test
    public void outsideTapDismissesOnlyWhenCancelable() {
        DialogLayer layer = moreDialog().cancelableOnTouchOutside(false);
        layer.show();
        settle();
        // Child 0 of the root is the dimmed background; tapping it with
        // cancelableOnTouchOutside(false) leaves the layer shown.
        View background = ((ViewGroup) layer.getRoot()).getChildAt(0);
        background.performClick();
        settle();
        assertTrue(layer.isShow());

        // The flag is changed on the same layer, which is then dismissed and shown again; the old
        // background view is reused for the second tap.
        layer.cancelableOnTouchOutside(true);
        layer.dismiss();
        settle();
        layer.show();
        settle();
        background.performClick();
        settle();
        assertFalse(layer.isShow());
        // The root survives dismissal, which lets the same layer be shown again.
        assertNotNull(layer.getRoot());
    }
}
