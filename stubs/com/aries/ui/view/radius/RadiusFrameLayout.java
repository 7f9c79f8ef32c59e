// Stand-in for AriesHoo UIWidget "radius" (RadiusView), not served here:
// com.aries.ui.view.radius.RadiusFrameLayout, with the members the app calls.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aries.ui.view.radius.delegate.RadiusViewDelegate;

/**
 * A FrameLayout whose background (colours, stroke, corner radii) is drawn by its delegate.
 */
public class RadiusFrameLayout extends FrameLayout {

    private final RadiusViewDelegate delegate;

    public RadiusFrameLayout(Context context) {
        this(context, null);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegate gets no attrs, so XML radius attributes are ignored, unlike the library.
        delegate = new RadiusViewDelegate(this, context);
    }

    public RadiusViewDelegate getDelegate() {
        return delegate;
    }
}
