/*
 * Shows the shared refresh layout with a blue background and, each time its view is created,
 * requests the invite user list with the session token. The JSON body goes through
 * HttpClient.request with request code 0; the reply is logged and parsed as BaseReseponseBean, and
 * a status other than ok, or a failed request, shows a toast with the server or error message.
 */
package com.draravia.fruit.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draravia.ydd.R;
import com.draravia.ydd.bean.BaseReseponseBean;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import app.ui.AppSession;
import app.network.ApiService;
import app.json.JsonUtils;
import callback.HttpCallback2;
import callback.HttpClient;
import toast.ToastUtils2;

public class AllInvitationUserFragment extends BaseFragment {



    /**
     * Page and limit are fixed, so only the first 10 entries are requested; the token is read from
     * AppSession.getToken2 at call time.
     */
    public final void loadInvitationList(){
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppSession.getToken2());
        params.put("page",1);
        params.put("limit",10);
        String jsonStr=JsonUtils.toJson(params);
        HttpClient.request(ApiService.getApi().getInviteUserList(ApiService.createBody(jsonStr)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int what) {
                BaseReseponseBean reseponseBean = JsonUtils.fromJson(data,BaseReseponseBean.class);
                Log.e("getData  -----tt1111---", data);
                // A null parse result or an ok status shows nothing; any other status shows the
                // server's msg.
                if (reseponseBean != null && !"ok".equals(reseponseBean.getStatus())) {
                    ToastUtils2.showToast(reseponseBean.getMsg());
                }

            }

            @Override
            public void httpFail(String message, int what) {
                ToastUtils2.showToast(message);
            }
        }, 0);

    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rec_common_smart_refresh,container,false);
        view.findViewById(R.id.rec_common_smart_refresh).setBackgroundResource(R.color.font_blue);
        loadInvitationList();
        return view;
    }
}
