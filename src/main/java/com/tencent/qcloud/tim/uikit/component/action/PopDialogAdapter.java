/*
 * Feeds a pop-up menu's list view from a private copy of its actions, showing each action's name
 * in one text row.
 */
package com.tencent.qcloud.tim.uikit.component.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a pop-up menu, by name.
 */
public class PopDialogAdapter extends BaseAdapter {
    private final List<PopMenuAction> dataSource = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> actions) {
        // Copies the caller's entries into its own list, so later changes to that list do not show
        // until the next call.
        dataSource.clear();
        dataSource.addAll(actions);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public PopMenuAction getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setDataSource calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_dialog_adapter, parent, false);
        }
        TextView text = convertView.findViewById(R.id.pop_dialog_text);
        text.setText(getItem(position).getActionName());
        return convertView;
    }
}
