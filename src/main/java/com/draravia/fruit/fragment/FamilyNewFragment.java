package com.draravia.fruit.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.draravia.commlib.base.LazyLoadFragment;
import com.draravia.ydd.R;

import app.ui.AppSession;

public class FamilyNewFragment extends LazyLoadFragment {
    public CommonLocalWebviewFragment localWebFragment;

    public static FamilyNewFragment newInstance(Bundle bundle) {
        FamilyNewFragment tabFragment = new FamilyNewFragment();
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public void init() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Skipped when there is no activity. The web fragment goes into this fragment's child
            // fragment manager and replaces whatever is in the fragment_new_family container.
            localWebFragment = CommonLocalWebviewFragment.newInstanceWithBundle(AppSession.buildBundle(AppSession.getDictRes().getFamilyPage()), true);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_new_family, localWebFragment).commit();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_family;
    }

    @Override
    public void loadData() {

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The web fragment does not receive hidden changes by itself. They are forwarded here.
        localWebFragment.onHiddenChanged(hidden);
    }

}
