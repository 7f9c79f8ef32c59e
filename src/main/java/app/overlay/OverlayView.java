package app.overlay;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A layer over the activity's content (OverlayManager): one line of text per name shown, at the
 * top of the screen. A name hidden again drops its line; with no name left the layer is hidden.
 */
public class OverlayView {

    private final Activity activity;
    private final LinearLayout layer;
    private final Map<String, TextView> lines = new LinkedHashMap<>();

    public OverlayView(Activity activity) {
        this.activity = activity;
        layer = new LinearLayout(activity);
        layer.setOrientation(LinearLayout.VERTICAL);
        layer.setVisibility(View.GONE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        if (content != null) {
            content.addView(layer, params);
        }
    }

    public void setShown(String name, boolean shown) {
        TextView line = lines.get(name);
        if (shown && line == null) {
            line = new TextView(activity);
            line.setText(name);
            line.setTextColor(Color.WHITE);
            line.setBackgroundColor(0x99000000);
            line.setPadding(16, 8, 16, 8);
            lines.put(name, line);
            layer.addView(line);
        } else if (!shown && line != null) {
            lines.remove(name);
            layer.removeView(line);
        }
        layer.setVisibility(lines.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
