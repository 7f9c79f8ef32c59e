/*
 * Shows a fixed array of strings as a tappable list with an optional title, all built in code. The
 * views are made once in onCreateView. On each show, setUiBeforShow applies the stored background,
 * title and text style and sets a fresh adapter. The item click listener can be set before or
 * after the views exist.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 选项列表框: an optional title over a list of items; a tap on an item goes to the item click
 * listener, which decides whether the dialog closes.
 */
public class OptionsDialog extends BaseDialog<OptionsDialog> {

    /**
     * Fixed at construction; nothing changes the list afterwards.
     */
    private final String[] items;
    private String title = "请选择";
    private boolean titleVisible = true;
    private int backgroundColor = Color.WHITE;
    private int textColor = Color.parseColor("#333333");
    private float textSize = 15f;
    private float cornerRadius = 5f;
    /**
     * Stored so setUiBeforShow can apply it; with null, a tap on an item does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    private LinearLayout rootView;
    private TextView titleView;
    private ListView listView;

    public OptionsDialog(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    public OptionsDialog title(String title) {
        this.title = title;
        return this;
    }

    public OptionsDialog setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        return this;
    }

    public OptionsDialog setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public OptionsDialog setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public OptionsDialog setTextSize(float sizeSp) {
        this.textSize = sizeSp;
        return this;
    }

    public OptionsDialog setCornerRadius(float radiusDp) {
        this.cornerRadius = radiusDp;
        return this;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        // Before the views exist only the field is set; afterwards the list gets the listener at
        // once too, so one set while the dialog shows works without another show.
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    @Override
    public View onCreateView() {
        rootView = new LinearLayout(mContext);
        rootView.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(mContext);
        // The title's size, colour and padding are fixed here; only its text and visibility follow
        // the setters.
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setPadding(0, dp2px(12), 0, dp2px(12));
        rootView.addView(titleView);
        listView = new ListView(mContext);
        listView.setDivider(new ColorDrawable(Color.parseColor("#EDEDED")));
        listView.setDividerHeight(1);
        rootView.addView(listView);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(dp2px(cornerRadius));
        rootView.setBackground(background);
        titleView.setText(title);
        titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        // A new adapter on each show; getView styles every row, new or recycled, with the current
        // colour, size and centred gravity, on top of the platform's one-line item layout.
        listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setTextColor(textColor);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                item.setGravity(Gravity.CENTER);
                return item;
            }
        });
        // Reapplied on each show, so the list uses the field that setOnItemClickListener stored.
        listView.setOnItemClickListener(itemClickListener);
    }
}
