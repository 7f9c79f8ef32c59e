/*
 * Shows paged comments for one goods item, filtered to good or bad by two radio buttons, with buy
 * and share actions in a bottom bar. init takes the goods id from the intent extras and the goods
 * object from GoodsOrderHelper, sets up the views and calls loadComments. The response reaches
 * httpSuccess, which updates the counts, visibility and list, and appendComments then pages the
 * comments list that the adapter displays. Switching the radio or receiving an OrderDetailEventBus
 * event reloads the comments. The activity registers with EventBus in init and unregisters in
 * onDestroy.
 */
package com.draravia.fruit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.corelib.annotation.ClassAnnotation;
import com.draravia.corelib.annotation.ParaAnnotation;
import com.draravia.fruit.adapter.GoodsDetailCommentAdapter;
import com.draravia.fruit.bean.GoodsCommentListBean;
import com.draravia.fruit.eventbus.OrderDetailEventBus;
import com.draravia.fruit.widget.FruitStoreDetailBottomBarView;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.main.CommentlistItemBean;
import com.draravia.ydd.bean.main.YddGoodsInfoBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareAPI;

import callback.HttpCallback2;
import callback.HttpClient;

import toast.ToastUtils2;

import app.network.ApiService;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;

import app.account.GoodsOrderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.RouteHelper;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import log.LogUtils;

@ClassAnnotation(required = true)
public class FruitStoreCommentActivity extends BaseActivity implements HttpCallback2 {

    @ParaAnnotation
    @Keep private String mGoodsId;

    public YddGoodsInfoBean goods;


    public LoadingLayout loadingLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public FruitStoreDetailBottomBarView bottomBar;
    public View writeCommentButton;
    public TextView commentCountText;
    public RadioButton goodRadio, badRadio;
    public View buttonBar,noDataView;

    public GoodsDetailCommentAdapter commentAdapter;
    public static final int REQUEST_COMMENT_LIST = 1;

    /**
     * Next page to request. Refresh and radio changes reset it to 1, and appendComments advances
     * it.
     */
    public int page = 1;

    /**
     * Counts from the last response. getCurrentCount picks the good or bad count to bound paging.
     */
    public int totalCount; // 总评论数
    public int goodCount; // 好评数
    public int badCount; // 差评数
    /**
     * The same list object the adapter is built with, so appendComments changes it in place and
     * then notifies the adapter.
     */
    public List<CommentlistItemBean> comments = new ArrayList<>();

    @Override
    public void init() {
        initTitleBar(getString(R.string.title_store_comment), true);
        
        // EventBus rejects a second register of the same subscriber, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        
        // Missing extras or a missing current goods throws inside requireNonNull. The catch shows
        // a toast and returns before any view is looked up, which leaves the view fields null.
        try {
            Bundle bundle = Objects.requireNonNull(getIntent().getExtras());
            mGoodsId = bundle.getString("extras.goodsId");
            goods = Objects.requireNonNull(GoodsOrderHelper.getCurrentGoods());
        } catch (NullPointerException e) {
            ToastUtils2.show("商品参数不正确");
            return;
        }

        refreshLayout = findView(R.id.refreshLayout);
        // Refresh and load more both start off. showLoadSuccess enables load more after a first
        // page, and this class never turns refresh on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        loadingLayout = findView(R.id.loading_frame);
        loadingLayout.startLoading();

        bottomBar = findView(R.id.detail_bottom_bar);
        bottomBar.setTitle(goods.getGoods_id());
        
        recyclerView = findView(R.id.comment_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new GoodsDetailCommentAdapter(this, comments);
        recyclerView.setAdapter(commentAdapter);

        writeCommentButton = findView(R.id.btn_write_comment);
        commentCountText = findView(R.id.tv_comment);
        goodRadio = findView(R.id.btn_good_comment);
        badRadio = findView(R.id.btn_bad_comment);
        buttonBar = findView(R.id.ly_btn_bar);
        noDataView = findView(R.id.iv_no_data);

        // Disables whichever radio is already checked, so it cannot be clicked again for the same
        // filter.
        updateRadioStates();

        loadComments();
    }

    @Override
    public void setListeners() {
        bottomBar.setOnDetailBottomListener(new FruitStoreDetailBottomBarView.DetailBottomListener() {
            @Override
            public void onBuy() {
                GoodsOrderHelper.buyGoods(FruitStoreCommentActivity.this, goods);
            }

            @Override
            public void onShare() {
                GoodsOrderHelper.shareGoods(FruitStoreCommentActivity.this, mGoodsId);
            }
        });
        refreshLayout.setOnRefreshListener(event -> onRefresh(event));
        refreshLayout.setOnLoadMoreListener(event -> onLoadMore(event));
        goodRadio.setOnClickListener(view -> onGoodClick(view));
        badRadio.setOnClickListener(view -> onBadClick(view));
        writeCommentButton.setOnClickListener(view -> onWriteCommentClick(view));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_fruit_store_comment;
    }

    private void onRefresh(RefreshLayout event) {
        page = 1;
        loadComments();
    }

    private void onLoadMore(RefreshLayout event) {
        loadComments();
    }

    private void onRetryClick(View view) {
        loadingLayout.startLoading();
        loadComments();
    }

    /**
     * A RadioButton is checked before its click listener runs, so updateRadioStates sees the new
     * choice. page resets because the filter changed.
     */
    private void onGoodClick(View view) {
        updateRadioStates();
        this.page = 1;
        loadComments();
    }

    private void onBadClick(View view) {
        updateRadioStates();
        this.page = 1;
        loadComments();
    }

    private void onWriteCommentClick(View view) {
    	// 发表评论
        RouteHelper.showAnnouncementDialog(this, mGoodsId);
    }

    /**
     * Returns the good count while the good radio is checked and the bad count otherwise.
     * appendComments compares the list size with this value.
     */
    public final int getCurrentCount() {
        if (goodRadio.isChecked()) {
            return goodCount;
        } else {
            return badCount;
        }
    }

    public final void updateRadioStates() {
        goodRadio.setEnabled(!goodRadio.isChecked());
        badRadio.setEnabled(!badRadio.isChecked());
    }

    public final void loadComments() {
    	
        JSONObject json = new JSONObject();
        
        try {
            json.put("spu_id", mGoodsId);
            // Filter code 1 asks for good comments and 2 for bad ones, taken from the good radio's
            // state.
            json.put("good_or_bad_state", goodRadio.isChecked() ? 1 : 2);
            json.put("page", page);
            json.put("page_size", 16);
            HttpClient.request(ApiService.getInstance().getGoodsCommentList(ApiService.createBody(json.toString())), this, REQUEST_COMMENT_LIST);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same paging rule as the goods list: the size before adding is compared with the
     * current filter's count. Example with goodCount 20 and 16 per page: page 1 adds 16 and moves
     * to 2, page 2 adds 4 and moves to 3, and the page 3 response marks no more data.
     */
    public final void appendComments(List<CommentlistItemBean> list) {
        if (this.page == 1) {
            comments.clear();
        }
        if (comments.size() < getCurrentCount()) {
            this.page++;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (list != null && list.size() != 0) {
            comments.addAll(list);
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void showLoadSuccess() {
        loadingLayout.stopLoading();
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        if (this.page == 1){
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
        }
    }

    public final void showLoadFailed() {
        loadingLayout.stopLoading();
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        showLoadingFailed(R.drawable.not_data_icon, loadingLayout, view -> onRetryClick(view), "数据加载失败");
    }

    @Override
    public void httpFail(String tag, int requestCode) {
        showLoadFailed();
        if (REQUEST_COMMENT_LIST == requestCode) {
            ToastUtils2.show("数据请求失败！");
        }
    }

    @Override
    public void httpSuccess(String response, int requestCode) {
    	 LogUtils.log(response);
        if (REQUEST_COMMENT_LIST == requestCode) {
            showLoadSuccess();
            GoodsCommentListBean bean = JsonUtils.fromJson(response, GoodsCommentListBean.class);
            if (bean != null && "ok".equals(bean.getStatus())) {
                GoodsCommentListBean.ResBean resBean = bean.getRes();
                if (resBean != null) {

                    // The counts are refreshed on every page response, so the labels follow the
                    // server's latest numbers.
                    totalCount = resBean.getTatal_count(); // 总评价
                    goodCount = resBean.getGood_count(); // 好评
                    badCount = resBean.getBad_count(); // 差评

                    // 更新UI
                    commentCountText.setText(String.format("评价(%s)", totalCount));
                    goodRadio.setText(String.format("好评 %s", goodCount));
                    badRadio.setText(String.format("差评 %s", badCount));

                    // 是否可以评论
                    writeCommentButton.setVisibility(resBean.getIs_comment()==0? View.GONE:View.VISIBLE);
                    // When there are no comments at all, the filter bar and list are hidden and
                    // the empty image is shown instead.
                    buttonBar.setVisibility(totalCount==0? View.GONE:View.VISIBLE);
                    refreshLayout.setVisibility(totalCount==0? View.GONE:View.VISIBLE);
                    noDataView.setVisibility(totalCount==0? View.VISIBLE:View.GONE);

                    // Runs after the counts are stored, because appendComments reads goodCount or
                    // badCount.
                    appendComments(resBean.getCommentlist());
                }
            } else {
                showLoadFailed();
            }
        }
    }

    /**
     * Reloads comments with page as it stands, without resetting it.
     */
    @Subscribe
    public void onEvent(OrderDetailEventBus event) {
        loadComments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so the share library receives the results of
        // activities it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init, so a screen that closes stops receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
