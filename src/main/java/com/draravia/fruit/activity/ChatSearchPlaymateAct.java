/*
 * Lets the user search for users by keyword and open a one-to-one chat with a result. Typing only
 * records the keyword. The search button and pull-to-refresh run search(true), which restarts at
 * page 1 and replaces the list, while load-more runs search(false), which asks for the next page
 * and appends. The shared page counter advances after each non-empty successful response, and a
 * page shorter than 20 rows ends load-more. Tapping a result stores the user's id and nickname in
 * UikitHttp's static fields and starts ChatActivity.
 */
package com.draravia.fruit.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.widget.ClearEditText;
import com.draravia.corelib.bean.BaseResponse;
import com.draravia.fruit.adapter.ChatSearchPlaymateAdapter;
import com.draravia.fruit.bean.ChatSearchPlaymateBean;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import callback.HttpCallback3;
import callback.HttpClient;

import toast.ToastUtils2;

import app.network.ApiService;

import java.util.HashMap;
import java.util.Map;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 搜索
 */
public class ChatSearchPlaymateAct extends BaseActivity {


    public SmartRefreshLayout refreshLayout;
    public ClearEditText searchEdit;
    public ChatSearchPlaymateAdapter playmateAdapter;

    /**
     * Next page to request; reset to 1 by a refresh and advanced after each non-empty successful
     * reply.
     */
    public int page = 1;
    /**
     * Last non-empty trimmed text from the search field; search refuses to run while it is empty.
     */
    public String keyword;

    @Override
    public int getLayoutId() {
        return R.layout.act_chat_search_playmate;
    }

    @Override
    public void init() {
        hideTitleBarView();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.playmate_refreshLayout);
        RecyclerView playmateList = findView(R.id.playmate_list);
        playmateList.setLayoutManager(new LinearLayoutManager(this));
        playmateList.setAdapter(playmateAdapter = new ChatSearchPlaymateAdapter());
    }

    @Override
    public void setListeners() {
        findView(R.id.playmate_llBack).setOnClickListener(this::onBackClick);
        searchEdit = findView(R.id.playmate_etSearch);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchEdit.getText() == null) {
                    return;
                }
                String keyword = searchEdit.getText().toString().trim();
                // Only non-empty text is stored, so clearing the field leaves the previous keyword
                // in place and a later search still uses it.
                if (!EmptyUtils.isEmpty(keyword)) {
                    ChatSearchPlaymateAct.this.keyword = keyword;
                }
            }
        });
        findView(R.id.playmate_searchbtn).setOnClickListener(this::onSearchClick);
        // onItemClick is static and uses only the adapter and position, so it can be passed as a
        // method reference without an activity instance.
        playmateAdapter.setOnItemClickListener(ChatSearchPlaymateAct::onItemClick);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                search(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                search(true);
            }
        });
    }

    private void onBackClick(View view) {
        finishActivity();
    }

    private void onSearchClick(View view) {
        search(true);
    }

    public static void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChatSearchPlaymateBean.ListBean listBean = (ChatSearchPlaymateBean.ListBean) adapter.getItem(position);
        if (listBean == null) {
            return;
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(String.valueOf(listBean.uid));
        UikitHttp.toUid = String.valueOf(listBean.uid);
        UikitHttp.lastUrl = listBean.nickname;
        chatInfo.setChatName(listBean.nickname);
        // The activity is started from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is added; Android requires a new task when the starting context
        // is not an activity.
        Intent intent = new Intent(YddApp.getAppInstance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YddApp.getAppInstance().startActivity(intent);
    }

    public final void search(final boolean isRefresh) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils2.show("请输入要搜索的星悦ID/昵称");
            return;
        }
        // A refresh restarts paging; a load-more keeps the page left by the previous success.
        if (isRefresh) {
            page = 1;
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("limit", 20);
        maps.put("str", keyword);

        HttpClient.requestResp(ApiService.getService().searchFollowUsers(ApiService.buildBody(maps)), new HttpCallback3<BaseResponse<ChatSearchPlaymateBean>>() {
            @Override
            public void onSuccess(BaseResponse<ChatSearchPlaymateBean> resp, int taginfo) {
                // Both finish calls run whichever action triggered the request, so the header or
                // footer spinner stops in either case.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (resp != null && resp.isSuccess() && resp.getRes() != null) {
                    // An empty page returns before the list is touched or page advances, so a
                    // refresh that finds nothing keeps the old results on screen.
                    if (resp.getRes().getList().size() <= 0) {
                        ToastUtils2.show("没搜索到对应的结果！");
                        return;
                    }
                    if (playmateAdapter != null) {
                        if (isRefresh) {
                            playmateAdapter.setNewData(resp.getRes().getList());
                        } else {
                            playmateAdapter.addData(resp.getRes().getList());
                        }
                    }
                    // For example, a refresh requests page 1 and leaves page at 2, so the next
                    // load-more asks for page 2.
                    page++;
                    // A short page means the server has no more rows: 12 results against the limit
                    // of 20 switches the footer to no-more-data, while exactly 20 leaves load-more
                    // enabled.
                    if (resp.getRes().getList().size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    ToastUtils2.show(resp == null ? "网络请求失败" : resp.getMsg());
                }
            }

            @Override
            public void onFail(BaseResponse<ChatSearchPlaymateBean> resp, int taginfo) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtils2.show(resp == null ? "网络请求失败" : resp.getMsg());
            }
        });
    }
}
