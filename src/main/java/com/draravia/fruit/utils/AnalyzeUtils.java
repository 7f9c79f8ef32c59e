/*
 * Collects page-view analytics records, posts them as JSON to the track/put endpoint under
 * AppConfig.biHost, and reacts to IM connection events. onResume builds one RequestBean holding
 * the common fields, the page's simple class name and, when the map has entries and no page
 * parameters are held yet, the map as JSON. onPause sets Et on that bean, adds it to the list and
 * uploads, then clears the fields, so a second onPause with no onResume in between does nothing.
 * uploadData sends a bean built by the caller at once, outside that resume/pause cycle. A static
 * listener shared by all instances handles forced logout and expired user signatures.
 */
package com.draravia.fruit.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.bean.RequestBean;
import com.draravia.commlib.service.AnalyzeService;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.fruit.eventbus.ExitLoginEventBus;
import com.draravia.fruit.eventbus.ImReLoginEventBus;
import com.draravia.ydd.YddApp;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import callback.HttpCallback2;

import callback.HttpClient;

import api.ApiService;

import api.AppConfig;

import app.network.ApiFactory;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.AppSession;

import log.LogUtils;

import toast.ToastUtils2;

/**
 * Registered with ARouter under this path so callers can obtain it as an AnalyzeService by path.
 */
@Route(path = "/utils/AnalyzeUtils")
public class AnalyzeUtils implements AnalyzeService {

    /**
     * Created fresh in each onResume and set to null by recycleData after upload, so it only ever
     * holds the current page's bean when sent.
     */
    private List<RequestBean> mRequestList;
    /**
     * Non-null only between onResume and the upload triggered by the next onPause.
     */
    private RequestBean mRequestBean;
    /**
     * Only written while empty, so it keeps its value across onResume calls until recycleData
     * clears it after an upload.
     */
    private String mPagePara;

    /**
     * Static, so every instance and every addIMEventListener call hands TUIKit the same listener
     * object.
     */
    private static IMEventListener mIMEventListener = new IMEventListener() {
        @Override
        public void onDisconnected(int code, String desc) {
            super.onDisconnected(code, desc);
            LogUtils.debug("IMEventListener", "连接断开");
        }

        @Override
        public void onForceOffline() {
            super.onForceOffline();

            ToastUtil.toastLongMessage("您的帐号已在其它终端登录");

            // The listener holds no context, so the app instance is used; false is saved as
            // auto_login before ExitLoginEventBus is posted.
            logout(YddApp.getAppInstance(), false);
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            // Only posts ImReLoginEventBus; the listener does not log in again itself, so a
            // subscriber must handle the event.
            EventBus.getDefault().post(new ImReLoginEventBus());
            ToastUtil.toastLongMessage("用户票据过期");
        }
    };

    @Override
    public void init(Context context) {

    }

    @Override
    public void addIMEventListener() {
        TUIKit.addIMEventListener(mIMEventListener);
    }

    public static void initData(Application context) {

    }

    /**
     * 获取class名字
     */
    private String getClassName(String className) {
        // A null name returns an empty string. lastIndexOf gives -1 when there is no dot, so
        // firstIndex becomes 0 and the whole name is kept; for "com.a.MainActivity" the last dot
        // is at 5, firstIndex is 6 and the result is "MainActivity".
        if (className == null) return "";

        int firstIndex = className.lastIndexOf(".") + 1;
        if (firstIndex > className.length() || firstIndex < 0) return className;
        String str = className.substring(firstIndex);

        return str;
    }

    /**
     * 获取page名字
     */
    private String getPageName(String className) {
        String pageName = getClassName(className);

        if (EmptyUtils.isEmpty(pageName)) return "";
        return pageName;
    }

    @Override
    public void onResume(String name, Map<String, Object> map) {
        // A new list on each resume drops any bean left from a resume that was never followed by
        // onPause.
        mRequestList = new ArrayList<>();
        mRequestBean = new RequestBean();

        // Common fields are set first; setP, setPa and setT below add the page-specific values.
        setCommonData(mRequestBean);

        mRequestBean.setP(getPageName(name));
        // A null or empty map leaves Pa unset on this bean.
        if (EmptyUtils.isEmpty(mPagePara) && map != null && !map.isEmpty()) {
            mPagePara = JsonUtils.toJson(map);
            mRequestBean.setPa(mPagePara);
        }
        // Current epoch millis; onPause stores the same clock in Et, so the pair brackets the time
        // between resume and pause.
        mRequestBean.setT(System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        // Both fields are null before any onResume and after recycleData, so only the first
        // onPause after an onResume uploads.
        if (mRequestBean != null && mRequestList != null) {
            mRequestBean.setEt(System.currentTimeMillis());
            mRequestList.add(mRequestBean);
            uploadPageData();
        }
    }

    @Override
    public void test(String msg) {
        ToastUtils2.show(BaseApplication.getInstance(), "msg = " + msg);
    }

    @Override
    public void uploadData(RequestBean requestBean) {
        List<RequestBean> requestList = new ArrayList<>();
        // requestBean must be non-null, since setCommonData calls its setters directly;
        // setCommonData sets A to 1, which the next line overwrites with 2.
        setCommonData(requestBean);
        requestBean.setA(2);
        requestBean.setT(System.currentTimeMillis());
        requestList.add(requestBean);

        Map<String, Object> request = new HashMap<>();
        // Same body shape as uploadPageData: an object whose requestsList key holds a list, here
        // of one bean.
        request.put("requestsList", requestList);
        String data = JsonUtils.toJson(request);

        // The reply is only logged; on failure the bean is not kept or resent.
        HttpClient.request(ApiFactory.getInstance().create(ApiService.class)
                .postToUrl(AppConfig.biHost + "track/put", ApiFactory.getInstance().createBody(data)), new HttpCallback2() {
            @Override
            public void httpFail(String msg, int errorCode) {
                LogUtils.debug("AnalyzeUtils", "httpFail = " + msg);
            }

            @Override
            public void httpSuccess(String msg, int errorCode) {
                LogUtils.debug("AnalyzeUtils", "httpSuccess = " + msg);
            }
        });
    }

    /**
     * 清除数据
     */
    private void recycleData() {
        mRequestList = null;
        mRequestBean = null;
        mPagePara = null;
    }

    /**
     * 设置通用参数
     */
    private RequestBean setCommonData(RequestBean bean) {
        // Fills the fields shared by every record from AppSession and fixed values, and returns
        // the same instance it was given.
        bean.setU(AppSession.getUidString());
        bean.setPt(2);
        bean.setA(1);
        bean.setC(1);
        bean.setTo(AppSession.getToken2());

        return bean;
    }

    /**
     * 上传数据
     */
    private void uploadPageData() {
        Map<String, Object> request = new HashMap<>();
        request.put("requestsList", mRequestList);
        // Serialization must come before recycleData; in the reverse order the list would already
        // be null and the record would be lost.
        String data = JsonUtils.toJson(request);
        LogUtils.debug("AnalyzeUtils", "data length = " + data.length());

        // Cleared before the request is sent, so a failed upload is not retried and its record is
        // gone.
        recycleData();

        HttpClient.request(ApiFactory.getInstance().create(ApiService.class)
                .postToUrl(AppConfig.biHost + "track/put", ApiFactory.getInstance().createBody(data)), new HttpCallback2() {
            @Override
            public void httpFail(String msg, int errorCode) {
                LogUtils.debug("AnalyzeUtils", "httpFail = " + msg);
            }

            @Override
            public void httpSuccess(String msg, int errorCode) {
                LogUtils.debug("AnalyzeUtils", "httpSuccess = " + msg);
            }
        });
    }

    /**
     * commit writes auto_login to the userInfo preferences synchronously, so the value is stored
     * before ExitLoginEventBus subscribers run.
     */
    public static void logout(Context context, boolean isAutoLogin) {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("auto_login", isAutoLogin);
        editor.commit();
        EventBus.getDefault().post(new ExitLoginEventBus());
    }

}
