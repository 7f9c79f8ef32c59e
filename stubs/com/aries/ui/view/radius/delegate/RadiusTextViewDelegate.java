// Stand-in for AriesHoo UIWidget "radius" (RadiusView), not served here:
// com.aries.ui.view.radius.delegate.RadiusTextViewDelegate, with the members the app calls.
package com.aries.ui.view.radius.delegate;

import android.content.Context;
import android.widget.TextView;

/**
 * The RadiusViewDelegate of text views: also sets the text colour.
 */
@SuppressWarnings("unchecked")
public class RadiusTextViewDelegate<T extends RadiusTextViewDelegate> extends RadiusViewDelegate<T> {

    private final TextView textView;

    public RadiusTextViewDelegate(TextView view, Context context) {
        super(view, context);
        this.textView = view;
    }

    public T setTextColor(int color) {
        textView.setTextColor(color);
        return (T) this;
    }
}
