/*
 * Binds one search result per row, filling the nickname and uid text views from the bean's public
 * fields, with the row layout given to the base adapter's constructor.
 */
package com.draravia.fruit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.fruit.bean.ChatSearchPlaymateBean;
import com.draravia.ydd.R;

/**
 * Rows of the playmate search (ChatSearchPlaymateAct): the user's nickname and ID. A tap opens the
 * chat with that user (the activity's item click listener).
 */
public class ChatSearchPlaymateAdapter extends BaseQuickAdapter<ChatSearchPlaymateBean.ListBean, BaseViewHolder> {

    public ChatSearchPlaymateAdapter() {
        super(R.layout.item_chat_search_playmate);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatSearchPlaymateBean.ListBean item) {
        helper.setText(R.id.playmate_item_nickname, item.nickname);
        // The int uid is joined to a literal "ID: " prefix, not a string resource.
        helper.setText(R.id.playmate_item_uid, "ID: " + item.uid);
    }
}
