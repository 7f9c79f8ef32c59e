/*
 * A fixed two-button prompt built in code: the message, a cancel button and an authorise button.
 * The authorise button closes the dialog and opens the web page activity with the URL given to the
 * constructor.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 领取口令: shown when sharing a Taobao goods needs the user's Taobao authorisation first (the
 * share answers status 2). "去授权" opens getCodeUrl in the web page; "取消" only closes.
 */
public class TaobaoShareDialog extends BaseDialog<TaobaoShareDialog> {

    /**
     * Passed unchanged to the web page as its URL extra; it is not checked here.
     */
    private final String getCodeUrl;

    public TaobaoShareDialog(Context context, String getCodeUrl) {
        super(context);
        this.getCodeUrl = getCodeUrl;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp2px(10));
        root.setBackground(background);

        TextView content = new TextView(mContext);
        content.setText("分享淘宝商品需要先授权领取口令");
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        content.setGravity(Gravity.CENTER);
        content.setPadding(dp2px(15), dp2px(25), dp2px(15), dp2px(25));
        root.addView(content);

        LinearLayout buttons = new LinearLayout(mContext);
        TextView cancel = new TextView(mContext);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#666666"));
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(v -> dismiss());
        // Both buttons have width 0 and weight 1, so each takes half of the row.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp2px(45), 1f));
        TextView confirm = new TextView(mContext);
        confirm.setText("去授权");
        confirm.setTextColor(Color.parseColor("#FD5C5A"));
        confirm.setGravity(Gravity.CENTER);
        confirm.setOnClickListener(v -> openCodePage());
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp2px(45), 1f));
        root.addView(buttons);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        // Sets the dialog's width to 80 percent of the screen each time before it shows.
        widthScale(0.8f);
    }

    public void openCodePage() {
        // Dismisses before starting the activity, so the dialog is gone when the user comes back;
        // the page is started from the dialog's context.
        dismiss();
        Intent intent = new Intent(mContext, ThirdPlatformWebViewActivity.class);
        intent.putExtra(ThirdPlatformWebViewActivity.EXTRA_URL, getCodeUrl);
        mContext.startActivity(intent);
    }
}
