package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the chat kit's fragments and of the app's fragments built on the kit.
 */
public class BaseFragment extends Fragment {
}
