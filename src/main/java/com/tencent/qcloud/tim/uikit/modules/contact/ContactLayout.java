/*
 * Builds the contacts screen in code: a title bar at its natural height over a contact list that
 * takes the rest of the height. initDefault must be called to set the title, hide the bar's left
 * group and start loading the contact list. Until then the list is empty.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * The contacts screen of the kit: a title bar over the contact list (ContactListView), whose
 * first rows are the fixed entries new friends, groups and blacklist.
 */
public class ContactLayout extends LinearLayout {
    private TitleBarLayout titleBar;
    private ContactListView contactListView;

    public ContactLayout(Context context) {
        super(context);
        init();
    }

    public ContactLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(getContext());
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contactListView = new ContactListView(getContext());
        // Height 0 with weight 1 makes the list fill whatever height the title bar leaves.
        addView(contactListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Titles the screen and (re)loads the contact list. */
    public void initDefault() {
        titleBar.setTitle("通讯录", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getLeftGroup().setVisibility(GONE);
        // Loading is asynchronous, and the rows appear when the IM answers.
        contactListView.loadDataSource(ContactListView.DataSource.CONTACT_LIST);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ContactListView getContactListView() {
        return contactListView;
    }
}
