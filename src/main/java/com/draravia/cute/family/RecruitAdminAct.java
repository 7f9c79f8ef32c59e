/*
 * Shows the user's family recruit list and lets them invite people from it. setListeners posts the
 * family id to fetch the list and hands the result to the adapter built in init. Each row's invite
 * button reaches onItemChildClick, which calls invite for rows not yet invited. A successful
 * invite flips the row's isBeInvited flag, which convert reads to choose the button's text and
 * style. Both requests share familyId and report failures with toasts.
 */
package com.draravia.cute.family;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.cute.family.bean.RecruitAdminBean;
import com.draravia.fruit.bean.JavaCommonBean;
import com.draravia.ydd.R;

import callback.HttpCallback2;
import callback.HttpClient;

import app.network.ApiService;
import app.ui.AppSession;

import app.json.JsonUtils;

import toast.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 招募管理
 */
public class RecruitAdminAct extends BaseActivity {

    public RecyclerView recyclerView;
    public BaseQuickAdapter<RecruitAdminBean.ResBean.ItemBean, BaseViewHolder> adapter;
    /**
     * Read once when the activity object is created, so a family change later in the session is
     * not seen by this screen. Both requests send this value as family_id.
     */
    public int familyId = AppSession.getUserInfo().getUser_family_id();

    @Override
    public int getLayoutId() {
        return R.layout.act_recruit_admin;
    }

    @Override
    public void init() {
        initTitleBar("招募管理", true);

        recyclerView = findView(R.id.recruitAdminRecycler);
        // Binds one row per item. The same holder is reused for different items as the list
        // scrolls, so every view is set on each call.
        adapter = new BaseQuickAdapter<RecruitAdminBean.ResBean.ItemBean, BaseViewHolder>(R.layout.recruit_admin_item) {
            @Override
            public void convert(BaseViewHolder helper, RecruitAdminBean.ResBean.ItemBean item) {
                ImageView imageView = helper.getView(R.id.recruit_item_avatar);
                ImageLoader2.loadImage(item.avatar, imageView, R.drawable.head_portrait, R.drawable.head_portrait);
                helper.setText(R.id.recruit_item_name, item.nickname);
                ImageView genderView = helper.getView(R.id.recruit_item_gender);
                // Only gender 1 gets the male icon; any other value, including 0, shows the female
                // icon.
                if (item.gender == 1) {
                    genderView.setImageResource(R.mipmap.icon_small_male);
                } else {
                    genderView.setImageResource(R.mipmap.icon_small_female);
                }
                helper.setText(R.id.recruit_item_age, item.age + "岁");
                RadiusTextView textView = helper.getView(R.id.recruit_item_invitation);
                textView.setText(item.isBeInvited ? "已邀请" : "邀请");

                // Both branches set all five style properties, so a reused row that showed an
                // invited item does not keep a stale style. Invited rows get a white fill with a
                // grey stroke and dark text; the others get a red fill with white text.
                if (item.isBeInvited) {
                    textView.getDelegate().setBackgroundColor(ContextCompat.getColor(textView.getContext(), R.color.white));
                    textView.getDelegate().setStrokeColor(ContextCompat.getColor(textView.getContext(), R.color.color_E2E2E2));
                    textView.getDelegate().setStrokeWidth(textView.getResources().getDimensionPixelSize(R.dimen.dp_1));
                    textView.getDelegate().setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_0A0A0A));
                    textView.getDelegate().setRadius(textView.getResources().getDimension(R.dimen.dp_15));
                } else {
                    textView.getDelegate().setBackgroundColor(ContextCompat.getColor(textView.getContext(), R.color.color_FD5252));
                    textView.getDelegate().setStrokeColor(ContextCompat.getColor(textView.getContext(), R.color.color_FD5252));
                    textView.getDelegate().setStrokeWidth(textView.getResources().getDimensionPixelSize(R.dimen.dp_1));
                    textView.getDelegate().setTextColor(ContextCompat.getColor(textView.getContext(), R.color.white));
                    textView.getDelegate().setRadius(textView.getResources().getDimension(R.dimen.dp_15));
                }
                // Registers the button for child clicks, which reach onItemChildClick through the
                // listener set in init.
                helper.addOnClickListener(R.id.recruit_item_invitation);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (view.getId() == R.id.recruit_item_invitation) {
            RecruitAdminBean.ResBean.ItemBean item = (RecruitAdminBean.ResBean.ItemBean) adapter.getItem(position);
            // Ignores positions with no item and rows already invited, so tapping 已邀请 sends no
            // duplicate request.
            if (item == null || item.isBeInvited) {
                return;
            }
            invite(item);
        }
    }

    /**
     * 邀请
     */
    public final void invite(final RecruitAdminBean.ResBean.ItemBean item) {
        // The request body carries the family id and the target's uid. The row's flag changes only
        // on success, so after any failure the button still reads 邀请 and can be tapped again.
        Map<String, Object> map = new HashMap<>(1);
        map.put("family_id", familyId);
        map.put("t_uid", item.uid);
        HttpClient.enqueue(ApiService.getInstance().inviteFamily3Recruit(ApiService.toRequestBody(map)), new HttpCallback2() {
            @Override
            public void httpFail(String reason, int requestType) {
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String result, int requestType) {
                JavaCommonBean bean = JsonUtils.fromJson(result, JavaCommonBean.class);
                if (bean == null) {
                    ToastUtils2.show("网络请求失败");
                } else if (!bean.isOk()) {
                    ToastUtils2.show(bean.getDetail());
                } else {
                    ToastUtils2.show("操作成功");
                    // The flag changes and the list is refreshed, so the row's text and style
                    // follow it right away.
                    item.isBeInvited = true;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setListeners() {
        // Despite its name, this method loads the list: it posts the family id and, on success,
        // fills the adapter created in init.
        Map<String, Object> map = new HashMap<>(1);
        map.put("family_id", familyId);
        HttpClient.enqueue(ApiService.getInstance().getFamily3RecruitList(ApiService.toRequestBody(map)), new HttpCallback2() {
            @Override
            public void httpFail(String reason, int requestType) {
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String result, int requestType) {
                RecruitAdminBean recruitAdminBean = JsonUtils.fromJson(result, RecruitAdminBean.class);
                if (recruitAdminBean == null) {
                    ToastUtils2.show("网络请求失败");
                } else if (!recruitAdminBean.isOk()) {
                    ToastUtils2.show(recruitAdminBean.getDetail());
                } else if (recruitAdminBean.res == null || recruitAdminBean.res.list == null) {
                    ToastUtils2.show("网络请求失败");
                } else {
                    // Replaces the whole list rather than appending, so a repeat of this request
                    // shows only the latest reply.
                    adapter.setNewData(recruitAdminBean.res.list);
                }
            }
        });
    }
}
