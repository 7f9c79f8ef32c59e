// Stand-in for AriesHoo UIWidget "radius" (RadiusView), not served here:
// com.aries.ui.view.radius.RadiusLinearLayout, with the members the app calls.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aries.ui.view.radius.delegate.RadiusViewDelegate;

/**
 * A LinearLayout whose background (colours, stroke, corner radii) is drawn by its delegate.
 */
public class RadiusLinearLayout extends LinearLayout {

    private final RadiusViewDelegate delegate;

    public RadiusLinearLayout(Context context) {
        this(context, null);
    }

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegate gets no attrs, so XML radius attributes are ignored, unlike the library.
        delegate = new RadiusViewDelegate(this, context);
    }

    public RadiusViewDelegate getDelegate() {
        return delegate;
    }
}
