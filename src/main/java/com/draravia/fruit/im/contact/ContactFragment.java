/*
 * Contacts tab. It inflates a ContactLayout, attaches a ContactPresenter popup that the title
 * bar's right button toggles, and routes row taps by position. Positions 0 to 2 open the
 * new-friend, group and blacklist screens, and any later row opens that contact's profile.
 * onResume re-runs the layout's default load, so the list reflects changes made in the screens it
 * opened.
 */
package com.draravia.fruit.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import log.LogUtils;

import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import menu.ContactPresenter;

public class ContactFragment extends BaseFragment {

    public static final String TAG = ContactFragment.class.getSimpleName();

    public ContactLayout contactLayout;
    public ContactPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_fragment, container, false);
        initView(view);
        return view;
    }

    public final void initView(View view) {
        contactLayout = view.findViewById(R.id.contact_layout);
        // The presenter is tied to the layout's title bar, so its popup belongs to this tab.
        presenter = new ContactPresenter(getActivity(), contactLayout.getTitleBar(), 1);
        contactLayout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the right button flips the popup between shown and dismissed.
                if (!presenter.isShowing()) {
                    presenter.show();
                } else {
                    presenter.dismiss();
                }
            }
        });
        contactLayout.getContactListView().setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // Only positions from 3 on are treated as contacts. The first three positions open
                // fixed screens and ignore the contact passed in.
                if (position == 0) {
                    Intent intent = new Intent(YddApp.getAppInstance(), NewFriendActivity.class);
                    // Activities are started from the application context, not an activity.
                    // Android requires FLAG_ACTIVITY_NEW_TASK there, and each branch sets it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    YddApp.getAppInstance().startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(YddApp.getAppInstance(), GroupListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    YddApp.getAppInstance().startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(YddApp.getAppInstance(), BlackListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    YddApp.getAppInstance().startActivity(intent);
                } else {
                    Intent intent = new Intent(YddApp.getAppInstance(), FriendProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("content", contact);
                    YddApp.getAppInstance().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume");
        // This reloads on every resume, including the first after onCreateView, because
        // contactLayout is already bound by then.
        loadDefault();
    }

    public final void loadDefault() {
        contactLayout.initDefault();
    }
}
