/*
 * A chat notice panel that starts hidden and appears once it receives a non-empty list of
 * recommended users. It switches between two states: an expanded list, and a collapsed title strip
 * showing the first user's avatar and a gender-based heading. Both the switch button and the title
 * strip flip between these states, keeping one view visible and the other gone. A tap on a list
 * row is passed, with its item, to an optional listener.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.INoticeTaskLayout;
import com.tencent.qcloud.tim.uikit.bean.DarenFourUserTmpBean;
import com.tencent.qcloud.tim.uikit.component.adapter.TalaentRecommendAdapter;

import java.util.List;

public class TalentRecommendLayout extends LinearLayout implements INoticeTaskLayout {

    private RadiusLinearLayout mTalentRecommendTitle;
    private LinearLayout mTalentRecommendInfo;
    private RecyclerView mTalentRecommendRv;

    private ImageView mTalentRecommendTitleIv;
    private TextView mTalentRecommendTitleName;
    private RadiusLinearLayout mTalentRecommendSwitch;


    @Override
    public TextView getDescView() {
        // This panel has no description view, so callers reaching it through INoticeTaskLayout get
        // null here.
        return null;
    }

    public TalentRecommendLayout(Context context) {
        super(context);
        init();
    }

    public TalentRecommendLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TalentRecommendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化view
     */
    private void init() {
        LinearLayout.inflate(getContext(), R.layout.chat_talent_recommend_layout, this);
        // The panel stays hidden until setDarenFourUser gets at least one item, so a null or empty
        // list never shows it.
        setVisibility(GONE);

        mTalentRecommendTitle = findViewById(R.id.chat_talent_recommend_title);
        mTalentRecommendTitleIv = findViewById(R.id.chat_talent_recommend_title_iv);
        mTalentRecommendTitleName = findViewById(R.id.chat_talent_recommend_title_tv);
        mTalentRecommendInfo = findViewById(R.id.chat_talent_recommend_info);
        mTalentRecommendSwitch = findViewById(R.id.chat_talent_recommend_switch);

        mTalentRecommendRv = findViewById(R.id.chat_talent_recommend_rv);
        mTalentRecommendRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The field has no initializer, so this assignment is not overwritten even though the
        // field is declared later in the class; the item listener below depends on it being set
        // first.
        recommendAdapter = new TalaentRecommendAdapter();
        mTalentRecommendRv.setAdapter(recommendAdapter);

        // When the list is showing, collapse it to the title strip; otherwise expand it. The two
        // views are always set to opposite visibilities.
        mTalentRecommendSwitch.setOnClickListener(v -> {
            if (mTalentRecommendInfo.getVisibility() == View.VISIBLE) {
                mTalentRecommendInfo.setVisibility(View.GONE);
                mTalentRecommendTitle.setVisibility(View.VISIBLE);
            } else {
                mTalentRecommendInfo.setVisibility(View.VISIBLE);
                mTalentRecommendTitle.setVisibility(View.GONE);
            }

        });
        mTalentRecommendTitle.setOnClickListener(v -> {
            // In normal use the title is only tappable while visible, so a tap on the collapsed
            // strip expands the list again.
            if (mTalentRecommendTitle.getVisibility() == View.VISIBLE) {
                mTalentRecommendInfo.setVisibility(View.VISIBLE);
                mTalentRecommendTitle.setVisibility(View.GONE);
            } else {
                mTalentRecommendInfo.setVisibility(View.GONE);
                mTalentRecommendTitle.setVisibility(View.VISIBLE);
            }

        });

        //item点击回调
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A listener is optional; without one, row taps are ignored. The item is looked up by
            // adapter position, so it matches the data last passed to setNewData.
            if (clickListener != null) {
                clickListener.onItemClick(recommendAdapter.getItem(position));
            }
        });
    }

    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(DarenFourUserTmpBean item);
    }

    private boolean isShow = true;
    private TalaentRecommendAdapter recommendAdapter;

    /**
     * 设置数据
     */
    public void setDarenFourUser(List<DarenFourUserTmpBean> tmpBeans) {

        // A null or empty list leaves the previous data and the current visibility unchanged.
        if (tmpBeans != null && tmpBeans.size() > 0) {
            recommendAdapter.setNewData(tmpBeans);
            setVisibility(View.VISIBLE);
            // New data always opens the panel expanded, even if the user had collapsed it.
            mTalentRecommendInfo.setVisibility(View.VISIBLE);
            mTalentRecommendTitle.setVisibility(View.GONE);
            DarenFourUserTmpBean item = tmpBeans.get(0);
            // A gender of 2 selects the first heading and any other value the second. Both the
            // heading and the avatar use only the first item, e.g. for a list of three users only
            // item 0 is shown in the strip.
            mTalentRecommendTitleName.setText(item.gender == 2 ? "小姐姐推荐" : "小哥哥推荐");
            ImageLoader2.loadImage(mTalentRecommendTitleIv, tmpBeans.get(0).avatar, R.drawable.head_portrait, -1);
        }
    }

}
