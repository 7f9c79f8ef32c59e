// Stand-in for AriesHoo UIWidget "radius" (RadiusView), not served here:
// com.aries.ui.view.radius.RadiusEditText, with the members the app calls.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.aries.ui.view.radius.delegate.RadiusTextViewDelegate;

/**
 * An EditText whose background (colours, stroke, corner radii) is drawn by its delegate.
 */
public class RadiusEditText extends EditText {

    private final RadiusTextViewDelegate delegate;

    public RadiusEditText(Context context) {
        this(context, null);
    }

    public RadiusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegate gets no attrs, so XML radius attributes are ignored, unlike the library.
        delegate = new RadiusTextViewDelegate(this, context);
    }

    public RadiusTextViewDelegate getDelegate() {
        return delegate;
    }
}
