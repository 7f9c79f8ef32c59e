/*
 * Lists a store's goods in a refreshable, paged RecyclerView and opens a detail screen on tap.
 * init reads the store and category ids from AppSession and requests page 1. loadGoods posts the
 * current page, and the response comes back to httpSuccess or httpFail with the REQUEST_LOAD tag.
 * On success the loading state is closed first, and then totalCount is stored and appendGoods adds
 * the items. appendGoods also decides whether to advance page or mark the list complete. Refresh
 * resets page to 1, and load-more requests whatever page appendGoods left.
 */
package com.draravia.fruit.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.commlib.base.LazyLoadFragment;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.fruit.activity.FruitStoreDetailActivity;
import com.draravia.fruit.adapter.FruitStoreAdapter;
import com.draravia.fruit.widget.FruitStoreRecyclerViewItemDecoration;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.YddGoodsList2Bean;
import com.draravia.ydd.bean.main.YddGoodsInfoBean;

import java.util.List;

import callback.HttpCallback2;
import callback.HttpClient;
import app.ui.AppSession;
import app.json.JsonUtils;
import log.LogUtils;
import app.network.ApiClient;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import toast.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * 水果店列表
 */
public class FruitStoreFragment extends LazyLoadFragment implements HttpCallback2 {

    /**
     * Tag passed with every goods request and checked in both callbacks to recognise this
     * request's results.
     */
    public static final int REQUEST_LOAD = 1;

    public RefreshLayout refreshLayout;
    public LoadingLayout loadingLayout;
    public RecyclerView recyclerView;

    public FruitStoreAdapter adapter;
    /**
     * 1-based number of the next page to request; reset to 1 by refresh and advanced only in
     * appendGoods.
     */
    public int page = 1;
    /**
     * Total goods count from the last successful response, used to decide whether more pages
     * exist.
     */
    public int totalCount;

    public long storeId;
    public long goodsCategoryId;


    /**
     * 初始化数据
     */
    @Override
    public void init() {
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        // Load-more stays off until a first page loads successfully, where showLoadSuccess turns
        // it on.
        refreshLayout.setEnableLoadMore(false);

        loadingLayout = (LoadingLayout) findView(R.id.loading_frame);
        loadingLayout.startLoading();

        recyclerView = (RecyclerView) findView(com.fruitgarden.qiqiwan.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FruitStoreAdapter();
        recyclerView.setAdapter(adapter);

        FruitStoreRecyclerViewItemDecoration itemDecoration = new FruitStoreRecyclerViewItemDecoration(getActivity(), 12, 12, 12, 12);
        recyclerView.addItemDecoration(itemDecoration);

        // The ids are read before the first request, because loadGoods sends them.
        storeId= AppSession.getStoreId();
        goodsCategoryId=AppSession.getGoodsCategoryId();

        loadGoods();
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
    }

    @Override
    public void loadData(){}

    @Override
    public int getLayoutId() {
        return R.layout.act_fruit_store;
    }

    /**
     * item 点击事件
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        YddGoodsInfoBean bean = this.adapter.getItem(position);
        if (null != bean) {
            Bundle bundle = new Bundle();
            // The detail screen receives the goods id under "extras.goodsId".
            bundle.putString("extras.goodsId", bean.getGoods_id());
            startActivityWithBundle(FruitStoreDetailActivity.class, bundle);
        }
    }

    /**
     * 加载更多
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        loadGoods();
    }

    /**
     * 刷新
     */
    private void onRefresh(RefreshLayout refreshlayout) {
        // With page back at 1, appendGoods clears the old list and showLoadSuccess re-enables
        // load-more.
        page = 1;
        loadGoods();
    }

    /**
     * 点击重试
     */
    private void onRetryClick(View view) {
        loadingLayout.startLoading();
        loadGoods();
    }

    //-------------------------------------------------------网络请求-----------------------------------------------------------//
    /**
     * 商品列表
     */
    public final void loadGoods() {
        // Each request sends the current page, category and store with a fixed page size of 16; on
        // a JSONException only the stack trace is printed and no request is sent.
        final JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("page", page);
            requestJson.put("goods_categroy_id",goodsCategoryId);
            requestJson.put("page_size", 16);
            requestJson.put("store_id", storeId);

            HttpClient.requestWithType(ApiClient.getApi().getYddGoodsListV2(ApiClient.createBody(requestJson.toString())),
                    this, REQUEST_LOAD);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 首次加载 或者 下拉刷新 会取消掉之前的数据
     */
    public final void appendGoods(List<YddGoodsInfoBean> goods) {
        // Page 1 means a first load or refresh, so earlier items are dropped before the new ones
        // are added.
        if (1 == page) {
            adapter.getData().clear();
        }
        // The check uses the list size before this page is added. Example with totalCount 20: page
        // 1 (size 0) advances to 2 and adds 16, page 2 (size 16) advances to 3 and adds 4, and the
        // next load-more (size 20) marks no more data.
        if (adapter.getData().size() < totalCount) {
            page += 1;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // An empty or null result still gets the page and no-more handling above before returning.
        if (null == goods || 0 == goods.size()) {
            return;
        }
        adapter.addData(goods);
    }

    //--------------------------------------加载结果-----------------------------------------------------//
    public final void showLoadError() {
        // Both refresh and load-more are closed as failed, and the failure view's retry restarts
        // the spinner and requests the same page again.
        loadingLayout.stopLoading();
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        showLoadingFailed(R.drawable.not_data_icon, loadingLayout, view -> onRetryClick(view), "数据加载失败");
    }

    public final void showLoadSuccess() {

        loadingLayout.stopLoading();
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);

        // This runs before appendGoods changes page, so page 1 here still means a first load or
        // refresh: the no-more state is cleared and load-more is enabled.
        if (1 == page) {
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void httpFail(String msg, int type) {
        showLoadError();
        // Every failure shows the error view, but the toast appears only for the goods request.
        if(REQUEST_LOAD==type){
            ToastUtils2.show("数据请求失败！");
        }
    }

    @Override
    public void httpSuccess(String response, int type) {
        LogUtils.print(response);
        if(REQUEST_LOAD==type) {
            // The success state is shown before parsing; a response without status "ok" then
            // switches to the error view.
            showLoadSuccess();

            YddGoodsList2Bean goodsListBean = JsonUtils.fromJson(response,YddGoodsList2Bean.class);
            if (goodsListBean != null && "ok".equals(goodsListBean.getStatus())) {
                YddGoodsList2Bean.ResBean resBean = goodsListBean.getRes();
                if (resBean != null) {
                    // totalCount is set before appendGoods runs, because appendGoods compares the
                    // list size against it.
                    totalCount = resBean.getTotal_count();
                    appendGoods(resBean.getGoods_list());
                }

            } else {
                showLoadError();
            }
        }
    }



}
