/*
 * Fills each row of a list with one DarenFourUserTmpBean. It shows the row's avatar image,
 * nickname and an online badge. The BaseQuickAdapter base class calls convert once for every row
 * it binds, including rows whose views are being reused.
 */
package com.tencent.qcloud.tim.uikit.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.DarenFourUserTmpBean;

public class TalaentRecommendAdapter extends BaseQuickAdapter<DarenFourUserTmpBean, BaseViewHolder> {

    /**
     * Every row uses the single talent_recommend_item layout, so the view lookups in convert
     * assume that layout's ids.
     */
    public TalaentRecommendAdapter() {
        super(R.layout.talent_recommend_item);
    }

    @Override
    public void convert(BaseViewHolder holder, DarenFourUserTmpBean item) {
        ImageView talentRecommendItemAvater = holder.getView(R.id.talent_recommend_item_avater);
        // The badge is set to GONE, not INVISIBLE, unless online_stat equals 2. That lets the
        // row's layout close up the space. A reused row is reset each time it is bound.
        RadiusTextView talentRecommendItemOnline = holder.getView(R.id.talent_recommend_item_online);
        TextView nickNameTv = holder.getView(R.id.chat_talent_recommend_name);
        ImageLoader2.loadImage(talentRecommendItemAvater, item.avatar, R.drawable.head_portrait, -1);
        nickNameTv.setText(item.nickname);
        //在线状态  2-在线
        talentRecommendItemOnline.setVisibility(item.online_stat == 2 ? View.VISIBLE : View.GONE);
    }
}
