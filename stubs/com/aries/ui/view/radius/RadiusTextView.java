// Stand-in for AriesHoo UIWidget "radius" (RadiusView), not served here:
// com.aries.ui.view.radius.RadiusTextView, with the members the app calls.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aries.ui.view.radius.delegate.RadiusTextViewDelegate;

/**
 * A TextView whose background (colours, stroke, corner radii) is drawn by its delegate.
 */
public class RadiusTextView extends TextView {

    private final RadiusTextViewDelegate delegate;

    public RadiusTextView(Context context) {
        this(context, null);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegate gets no attrs, so XML radius attributes are ignored, unlike the library.
        delegate = new RadiusTextViewDelegate(this, context);
    }

    public RadiusTextViewDelegate getDelegate() {
        return delegate;
    }
}
