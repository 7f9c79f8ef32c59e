/*
 * Inflates the floating chat window test layout against its container without attaching it, and
 * keeps the root view in the public rootView field.
 */
package com.draravia.fruit.im.window;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;

public class HistoryTestFragment extends BaseFragment {

    public View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.floating_chat_window_test, container, false);

        return rootView;
    }

}
