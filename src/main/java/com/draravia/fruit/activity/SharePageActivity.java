/*
 * Hosts the share page: it sets the title from the session dictionary and embeds
 * SharePageFragment, passing the incoming isOrderPerson extra on unchanged.
 */
package com.draravia.fruit.activity;

import android.os.Bundle;

import com.draravia.commlib.base.BaseActivity;
import com.draravia.fruit.fragment.SharePageFragment;
import com.draravia.ydd.R;

import app.ui.AppSession;

public class SharePageActivity extends BaseActivity {

    public String orderPerson;
    public static String EXTRA_IS_ORDER_PERSON = "isOrderPerson";

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_page;
    }

    @Override
    public void init() {
        String name = "分享";
        // The title falls back to "分享" when either the dictionary or its share-page entry is null.
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getSharePage() != null){
            name = AppSession.getDictRes().getSharePage().getName();
        }
        initTitleBar(name, true);

        // The extra may be null; the null is passed into the fragment's bundle unchanged.
        orderPerson = getIntent().getStringExtra(EXTRA_IS_ORDER_PERSON);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IS_ORDER_PERSON,orderPerson);
        showFragment(R.id.frameLayout, SharePageFragment.newInstance(bundle));
    }

    @Override
    public void setListeners() {

    }
}
