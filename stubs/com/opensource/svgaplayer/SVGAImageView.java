// Stand-in for SVGAPlayer-Android (yyued), not served here:
// com.opensource.svgaplayer.SVGAImageView, used by the app only as a view type. It plays no SVGA
// animation: it shows whatever image it is given, as a plain ImageView.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    /**
     * Attributes such as source and autoPlay are ignored here, whereas SVGAPlayer's view loads and
     * plays them.
     */
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
