/*
 * Fetches the invite list for one room, shows the users in a RecyclerView with an empty view as
 * fallback, and opens a one-to-one chat when a row is tapped. onCreate reads roomId and online
 * from the arguments. onCreateView then builds the adapter over the shared users list and sends
 * the request. The response callback appends to that list and refreshes the adapter, or switches
 * to the empty view. It also passes the total count to countListener when one is set.
 */
package com.draravia.fruit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.fruit.adapter.InvitationUserAdapter;
import com.draravia.fruit.bean.InvitationUserBean;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.fruit.im.chat.DialogChatActivity;
import com.draravia.ydd.R;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiService;
import callback.HttpCallback2;
import callback.HttpClient;
import app.json.JsonUtils;
import model.ModelCallback2;
import model.UserInfo;
import app.ui.AppSession;
import toast.ToastUtils2;

public class InvitationUserFragment extends BaseFragment {


    public RecyclerView recyclerView;
    /**
     * The adapter is built over this same list instance, so addAll followed by
     * notifyDataSetChanged is enough to show new rows.
     */
    public List<InvitationUserBean.ResBean.ListBean> users = new ArrayList<>();
    public InvitationUserAdapter adapter;
    /**
     * Sent as request parameters; both stay 0 when there are no arguments or the key is absent,
     * since Bundle.getInt defaults to 0.
     */
    public int online;
    public int roomId;
    public LinearLayout emptyView;

    /**
     * Gets the total from each successful response; it must be set before the response arrives to
     * be told anything.
     */
    public ModelCallback2<Integer> countListener;

    /**
     * Stays 0 until a successful response arrives while countListener is set.
     */
    public int count = 0;




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_rec, container, false);

        recyclerView = view.findViewById(R.id.rec_common);
        emptyView = view.findViewById(R.id.item_recycle_empty);

        // Must come before loadInvitationUsers, because the response callback calls
        // adapter.notifyDataSetChanged and would fail on a null adapter.
        initRecyclerView();
        loadInvitationUsers();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before onCreateView, so roomId and online are already filled in when the request
        // parameters are built.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getInt("roomId");
            online = bundle.getInt("online");
        }
    }

    public final void loadInvitationUsers() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppSession.getToken2());
        params.put("room_id", roomId);
        params.put("online", online);

        String jsonString = JsonUtils.toJson(params);
        HttpCallback2 mHttpCallback2 = new HttpCallback2() {
            @Override
            public void httpFail(String msg, int code) {
                ToastUtils2.show(msg);
            }

            @Override
            public void httpSuccess(String jsonMsg, int code) {
                InvitationUserBean invitationUserBean = JsonUtils.fromJson(jsonMsg, InvitationUserBean.class);
                // Any status other than "ok", or an unparsable body, is shown the same way as an
                // empty list.
                if (invitationUserBean != null && "ok".equals(invitationUserBean.getStatus())) {
                    if (countListener != null){
                        // Count is stored only when a listener exists, so without one getCount2
                        // keeps returning the old value.
                        count = invitationUserBean.getRes().getCount();
                        countListener.onResult(count);
                    }
                    // Returns early, leaving users unchanged, when the list is null or empty.
                    if (invitationUserBean.getRes().getList() == null || invitationUserBean.getRes().getList().isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        return;
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    // Appends rather than replaces: calling loadInvitationUsers again adds the new
                    // page after the existing entries.
                    users.addAll(invitationUserBean.getRes().getList());

                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        };
        HttpClient.requestWithType(ApiService.getInstance().getInviteUserList(ApiService.createBody(jsonString)), mHttpCallback2, 0);

    }


    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new InvitationUserAdapter(users, getActivity());
        recyclerView.setAdapter(adapter);
        // Each tapped row's UserInfo is forwarded through onAdapterClick to openChat.
        adapter.setClickListener(new ModelCallback2<UserInfo>() {
            @Override
            public void onResult(UserInfo user) {
                onAdapterClick(user);
            }
        });
    }


    private void onAdapterClick(UserInfo mUser) {
        openChat(mUser);
    }

    /**
     * Builds a C2C ChatInfo whose id is the user id as a string (id 42 becomes "42"). It also
     * copies the id and name into the static UikitHttp.toUid and UikitHttp.lastUrl before starting
     * DialogChatActivity with the chatInfo extra.
     */
    public final void openChat(UserInfo userItem) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(String.valueOf(userItem.getId()));
        UikitHttp.toUid = userItem.getId()+"";
        UikitHttp.lastUrl = userItem.getName();
        chatInfo.setChatName(userItem.getName());
        Intent intent = new Intent(getActivity(), DialogChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        startActivity(intent);
    }


    public void setCountListener(ModelCallback2<Integer> countListener) {
        this.countListener = countListener;
    }

    /**
     * Returns the count last stored by a successful response, or 0.
     */
    public int getCount2(){
        return  count;
    }
}
