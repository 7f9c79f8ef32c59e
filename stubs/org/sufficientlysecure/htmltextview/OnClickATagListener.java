// Stand-in for html-textview 3.9 (SufficientlySecure), not served here:
// org.sufficientlysecure.htmltextview.OnClickATagListener.
package org.sufficientlysecure.htmltextview;

import android.view.View;

import androidx.annotation.Nullable;

public interface OnClickATagListener {
    /** A link of the shown HTML was tapped; href is its target. */
    void onClick(View widget, @Nullable String href);
}
