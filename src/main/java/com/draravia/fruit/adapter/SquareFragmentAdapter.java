/*
 * Binds square list entries, giving one entry name a variant with a different avatar icon, "复制微信"
 * button text, a money icon, and the WeChat id in place of the daily coin line. Rows are recycled,
 * so the layout's original avatar drawable and button text are saved as view tags on a view's
 * first bind and restored for every other entry.
 */
package com.draravia.fruit.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.fruit.bean.SquareBean;
import com.draravia.ydd.R;

public class SquareFragmentAdapter extends BaseQuickAdapter<SquareBean.ResBean.DisplayBean, BaseViewHolder> {

    public SquareFragmentAdapter() {
        super(R.layout.fragment_square_item);
    }

    @Override
    public void convert(BaseViewHolder helper, SquareBean.ResBean.DisplayBean item) {
        helper.setText(R.id.square_item_name, item.getName());
        // The text is parsed as HTML so that markup in it renders as styled text instead of
        // literal tags.
        helper.setText(R.id.square_item_desc, Html.fromHtml(item.getText()));
        helper.setText(R.id.square_item_coin, "今日" + item.getRewardToday() + "金币");
        // These calls reset each row before the name check, hiding the money and end views and
        // showing the coin line; the special branch then shows the money icon again.
        helper.setGone(R.id.square_item_money, false);
        helper.setGone(R.id.square_item_end, false);
        helper.setGone(R.id.square_item_coin, true);

        ImageView avatar = helper.getView(R.id.square_title_avatar);
        TextView jump = helper.getView(R.id.square_item_jump);
        // A missing tag marks the view's first bind, so the saved values come from the inflated
        // layout before the branch below can overwrite them.
        if (jump.getTag(R.id.square_item_jump) == null) {
            avatar.setTag(R.id.square_title_avatar, avatar.getDrawable());
            jump.setTag(R.id.square_item_jump, jump.getText());
        }

        String name = item.getName();
        if ("萌呀赛事群".equals(name)) {
            helper.setImageResource(R.id.square_title_avatar, R.mipmap.square_game_item_wx);//替换头像图标
            helper.setText(R.id.square_item_jump, "复制微信");
            helper.setImageResource(R.id.square_item_money, R.mipmap.square_icon_money);
            helper.setVisible(R.id.square_item_money, true);
            helper.setText(R.id.square_item_coin, item.getWx());
        } else {
            // Restoring the saved originals keeps a row recycled from the special entry from
            // showing its avatar and button text.
            avatar.setImageDrawable((Drawable) avatar.getTag(R.id.square_title_avatar));
            jump.setText((CharSequence) jump.getTag(R.id.square_item_jump));
        }

    }
}
