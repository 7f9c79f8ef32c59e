/*
 * Shows a paged list of one store's goods in one category and opens a goods detail screen on tap.
 * init reads the store and category ids from AppSession and calls loadGoods, which posts the page
 * request. The result comes back to httpSuccess or httpFail under REQUEST_GOODS_LIST. httpSuccess
 * settles the refresh state first and then has appendGoods merge the page, so both steps see the
 * page number that was requested. page and totalCount are shared by these steps: refresh resets
 * page to 1, and appendGoods advances it.
 */
package com.draravia.fruit.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.corelib.annotation.ClassAnnotation;
import com.draravia.corelib.annotation.ParaAnnotation;
import com.draravia.fruit.adapter.FruitStoreAdapter;
import com.draravia.fruit.widget.FruitStoreRecyclerViewItemDecoration;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.YddGoodsList2Bean;
import com.draravia.ydd.bean.main.YddGoodsInfoBean;

import callback.HttpCallback2;
import callback.HttpClient;

import toast.ToastUtils2;

import app.network.ApiService;

import app.json.JsonUtils;

import java.util.List;

import app.ui.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import log.LogUtils;

/**
 * 商家商品列表页
 */
@ClassAnnotation(required = true)
public class FruitStoreActivity extends BaseActivity implements HttpCallback2 {

    public LoadingLayout loadingLayout;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public FruitStoreAdapter goodsAdapter;
    public static final int REQUEST_GOODS_LIST = 1;

    /**
     * Next page to request, starting at 1. totalCount is the server's total, used to decide
     * whether more pages remain.
     */
    public int page = 1;
    public int totalCount;

    @ParaAnnotation @Keep private long mStoreId; // 商家ID
    @ParaAnnotation @Keep private long mCategroyId; // 商品分类ID

    @Override
    public void init() {
        initTitleBar(getString(R.string.title_store_list), true);

        refreshLayout = findView(R.id.refreshLayout);
        // Load more stays off until a first page arrives; showLoadSuccess turns it on when page is
        // 1.
        refreshLayout.setEnableLoadMore(false);

        loadingLayout = findView(R.id.loading_frame);
        loadingLayout.startLoading();

        recyclerView = findView(com.fruitgarden.qiqiwan.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new FruitStoreAdapter();
        recyclerView.setAdapter(goodsAdapter);

        FruitStoreRecyclerViewItemDecoration decoration = new FruitStoreRecyclerViewItemDecoration(this, 12.0F, 12.0F, 12.0F, 12.0F);
        recyclerView.addItemDecoration(decoration);

        // The ids are taken from AppSession here, replacing any value the annotated fields held.
        mStoreId = AppSession.getStoreId();
        mCategroyId = AppSession.getGoodsCategoryId();

        loadGoods();
    }

    @Override
    public void setListeners() {
    	goodsAdapter.setOnItemClickListener((adapter, view, i) -> onItemClick(adapter, view, i));
    	refreshLayout.setOnRefreshListener(event -> onRefresh(event));
    	refreshLayout.setOnLoadMoreListener(event -> onLoadMore(event));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_fruit_store;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        YddGoodsInfoBean item = goodsAdapter.getItem(position);
        if (item != null) {
            Bundle bundle = new Bundle();
            // The detail screen receives the goods id under the extras.goodsId key.
            bundle.putString("extras.goodsId", item.getGoods_id());
            jumpActivity(FruitStoreDetailActivity.class, bundle);
        }
    }

    private void onRefresh(RefreshLayout event) {
        this.page = 1;
        loadGoods();
    }

    private void onLoadMore(RefreshLayout event) {
        loadGoods();
    }

    private void onRetryClick(View view) {
        loadingLayout.startLoading();
        loadGoods();
    }

    /**
     * Requests page number page with 16 items per page. A JSONException only prints the trace, so
     * no request is sent and none of this class's stop-loading steps run.
     */
    public final void loadGoods() {
    	
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("goods_categroy_id", mCategroyId);
            json.put("page_size", 16);
            json.put("store_id", mStoreId);
            HttpClient.request(ApiService.getInstance().getYddGoodsListV2(ApiService.createBody(json.toString())), this, REQUEST_GOODS_LIST);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list on page 1, then compares the count held before adding this page with
     * totalCount. Example with totalCount 20: page 1 holds 0, so page becomes 2 and 16 items are
     * added. Page 2 holds 16, so page becomes 3 and 4 items are added. Page 3 holds 20, so load
     * more ends with no more data.
     */
    public final void appendGoods(List<YddGoodsInfoBean> goodsList) {
        if (this.page == 1) {
            goodsAdapter.getData().clear();
            goodsAdapter.notifyDataSetChanged();
        }
        if (goodsAdapter.getData().size() < totalCount) {
            this.page++;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (goodsList != null && goodsList.size() != 0) {
            goodsAdapter.addData(goodsList);
        }
    }

    public final void showLoadSuccess() {
        loadingLayout.stopLoading();
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        // On a first page, clears any earlier no-more-data mark and enables load more.
        if (this.page == 1) {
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
        // showLoadFailed runs for any request code; only the toast depends on the code.
        if (REQUEST_GOODS_LIST == requestCode) {
            ToastUtils2.show("数据请求失败！");
        }
    }

    @Override
    public void httpSuccess(String response, int requestCode) {
    	
        LogUtils.log(response);
        
        if (REQUEST_GOODS_LIST == requestCode) {
        	
            // This runs before the status check, so a response that is not ok goes through
            // showLoadSuccess and then showLoadFailed.
            showLoadSuccess();
            
            final YddGoodsList2Bean bean = JsonUtils.fromJson(response, YddGoodsList2Bean.class);
            if (bean != null && "ok".equals(bean.getStatus())) {
                final YddGoodsList2Bean.ResBean resBean = bean.getRes();
                if (resBean != null) {
                    this.totalCount = resBean.getTotal_count();
                    List<YddGoodsInfoBean> goodsList = resBean.getGoods_list();
                    appendGoods(goodsList);
                }
            } else {
                showLoadFailed();
            }
        }
    }
    
}
