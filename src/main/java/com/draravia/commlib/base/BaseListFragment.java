/*
 * Pages a list inside a fragment: BaseFragment's one-time onCreateView calls init, which runs
 * initView and then wires the ListViews from createListViews into the adapter, RecyclerView and
 * SmartRefreshLayout. loadData reports back through refreshSuccess, loadMoreSuccess or loadFailed,
 * which move currentPage and turn load-more on or off. Unlike the activity version, an empty or
 * short refresh also clears or replaces the adapter data and disables load-more, so pulling up
 * stays off until a refresh returns a full page.
 */
package com.draravia.commlib.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b6.ListDataView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.draravia.commlib.R;
import com.draravia.commlib.widget.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 描述：加载列表数据（布局中存在RecyclerView+LoadingLayout+SmartRefreshLayout）,直接使用getAdapter\getRecyclerView即可
 */
public abstract class BaseListFragment<T> extends BaseFragment implements ListDataView<T> {
    
    public static final int DEFAULT_PAGE_SIZE = 16;
    
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    public BaseListFragment<T>.ListViews listViews;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingLayout loadingLayout;
    
    /**
     * 1-based index of the last page loaded successfully; refreshSuccess resets it and
     * loadMoreSuccess advances it.
     */
    public int currentPage = 1;
    
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onChildItemClicked(this.adapter.getItem(position), view, position);
    }
    
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onItemClicked(this.adapter.getItem(position), view, position);
    }
    
    private void onRefresh(RefreshLayout e) {
        // 刷新操作
        currentPage = 1;
        loadData(currentPage, getPageSize());
    }
    
    private void onLoadMore(RefreshLayout e) {
        // 加载更多操作
        loadData(currentPage + 1, getPageSize());
    }
    
    private void onRetry(View v) {
        // 重试操作
        loadData(1, getPageSize());
    }
    
    public void onItemClicked(T item, View view, int position) {
    }
    
    public void onChildItemClicked(T item, View view, int position) {
    }
    
    @Override
    public int getPageSize() {
        return DEFAULT_PAGE_SIZE;
    }
    
    public abstract void loadData(int currentPage, int pageSize);
    
    @Override
    public void refreshSuccess(List<T> entities) {
        // 刷新成功的业务处理
        currentPage = 1;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (entities == null || entities.size() == 0) {
            // RecyclerView显示空布局，展示数据为空
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setNoMoreData(true);
            refreshLayout.setEnableLoadMore(false);
            showEmpty();
        } else {
            // Short page: with 16 per page, 5 items replace the list and turn load-more off, while
            // 16 items turn it back on only when isLoadMoreEnabled allows it.
            if (entities.size() < getPageSize()) {
                adapter.replaceData(entities);
                refreshLayout.setNoMoreData(true);
                refreshLayout.setEnableLoadMore(false);
            } else {
                if (isLoadMoreEnabled()) {
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.setEnableLoadMore(true);
                }
                adapter.replaceData(entities);
            }
        }
    }
    
    @Override
    public abstract void showEmpty();
    
    @Override
    public void loadMoreSuccess(List<T> entities) {
        // 加载更多成功的业务处理
        currentPage++;
        refreshLayout.finishRefresh();
        // The page counter moves before these checks, so an empty page still advances it; empty
        // and short pages end in the no-more-data state.
        if (entities == null || entities.size() == 0) {
            // 全部加载完成
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            if (entities.size() < getPageSize()) {
                // 全部加载完成
                adapter.addData(entities);
                refreshLayout.setNoMoreData(true);
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // 本次加载完成
                adapter.addData(entities);
                refreshLayout.finishLoadMore();
            }
        }
    }
    
    @Override
    public void loadFailed() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // An empty adapter shows the failure page, whose retry reloads page 1; a list that already
        // has items keeps them and only gets a toast.
        if (adapter.getItemCount() == 0) {
            // 列表显示错误页面
            showLoadingFailed(R.drawable.not_data_icon, loadingLayout, this::onRetry, "数据加载失败");
        } else {
            // 显示错误消息
            ToastUtils.showShortToast(getActivity(), "加载数据失败");
        }
    }
    
    @Override
    public void init() {
        // initView runs first, so any views it prepares are in place before the ListViews getters
        // are called.
        initView();
        
        listViews = createListViews();
        // createListViews is called again here and for the adapter below, so these values come
        // from new ListViews instances rather than from listViews.
        loadingLayout = createListViews().getLoadingLayout();
        
        recyclerView = listViews.getRecyclerView();
        // Multi-item mode needs getMultiItemAdapter overridden, since the default returns null and
        // the listener calls below need an adapter.
        if (isMultiItemMode()) {
            adapter = createListViews().getMultiItemAdapter();
        } else {
            adapter = createListViews().getAdapter();
        }
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        
        // 设置下拉刷新和加载更多
        refreshLayout = listViews.getRefreshLayout();
        // The switches are read once here; afterwards refreshSuccess and loadMoreSuccess drive the
        // load-more state.
        refreshLayout.setEnableRefresh(isRefreshEnabled());
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        
    }
    
    public int getPageCount() {
        // Headers and footers are left out before rounding up: 32 data items at 16 per page give
        // exactly 2 pages, and 33 give 3.
        int totalItemCount = adapter.getItemCount() - adapter.getHeaderLayoutCount() - adapter.getFooterLayoutCount();
        
        int pageCount = totalItemCount % getPageSize() == 0 ? totalItemCount / getPageSize() : totalItemCount / getPageSize() + 1;
        return pageCount;
    }
    
    public boolean isMultiItemMode() {
        return false;
    }
    
    public boolean isRefreshEnabled() {
        return true;
    }
    
    public boolean isLoadMoreEnabled() {
        return true;
    }
    
    public void loadCurrentPage() {
        loadData(currentPage, getPageSize());
    }
    
    @NonNull
    public RecyclerView.LayoutManager createLayoutManager() {
        // Uses the host activity as context, so the fragment must be attached, as it is when init
        // runs from onCreateView.
        return new LinearLayoutManager(getActivity());
    }
    
    public abstract void initView();
    
    public abstract BaseListFragment<T>.ListViews createListViews();
    
    public abstract class ListViews {
        public abstract SmartRefreshLayout getRefreshLayout();
        
        public abstract RecyclerView getRecyclerView();
        
        public abstract BaseQuickAdapter getAdapter();
        
        public BaseMultiItemQuickAdapter getMultiItemAdapter() {
            return null;
        }
        
        public abstract LoadingLayout getLoadingLayout();
        
    }
    
}
