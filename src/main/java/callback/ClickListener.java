/*
 * Turns a View click into a call on a shared Listener, tagged with the sourceId fixed at
 * construction, so the listener can tell which view fired.
 */
package callback;

import android.view.View;

/**
 * Click callback of the data-binding layouts: forwards a click to its binding with the source id
 * the binding gave it, so one binding serves several clickable views.
 */
public final class ClickListener implements View.OnClickListener {

    final Listener mListener;
    final int mSourceId;

    public ClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
