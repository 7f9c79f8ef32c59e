// Stand-in for Android-PickerView 4.x (contrarywind / bigkoo), not served here:
// com.bigkoo.pickerview.listener.OnOptionsSelectListener.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the picked index of each wheel (0 for wheels not shown) when the picker is confirmed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
