/*
 * Keeps the dictionary configuration that the server returns for the label in
 * AppConfig.globalConfigName. Every request posts a JSON body {"label": ...} to the getDict
 * endpoint. saveDict is the single gate that parses a response, persists the raw text under the
 * global shared-preference key sp_dict_info and publishes the parsed bean through
 * YddApp.setDictInfo. fetchDict and hasLocalDict first replay the cached copy through saveDict, so
 * a dictionary is installed before any network reply. fetchDict and requestDict hand the reply to
 * the caller's callback, while refreshDict stores it itself.
 */
package app.account;

import android.text.TextUtils;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.bean.DictBean;
import com.draravia.ydd.YddApp;

import api.AppConfig;

import app.json.JsonUtils;
import app.log.LogFilter;
import app.network.ApiClient;

import callback.HttpCallback2;
import callback.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class DictHelper {


    /**
     * Installs the cached dictionary first, then always issues a fresh request. The reply goes to
     * call with msgID, so the caller decides whether to pass it to saveDict.
     */
    public static void fetchDict(HttpCallback2 call, int msgID) {
        String dict = (String) SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), "sp_dict_info", "");
        if (!TextUtils.isEmpty(dict)) {
            saveDict(dict);
        }
        {
            JSONObject jo = new JSONObject();
            try {
                jo.put("label", AppConfig.globalConfigName);
                HttpClient.requestWithId(ApiClient.getApi().getDict(ApiClient.createJsonBody(jo.toString())), call, msgID);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fire-and-forget refresh: the response is stored only when the callback's msgId is 1, so any
     * other msgID means the reply is discarded. Failures are only logged.
     */
    public static void refreshDict(int msgID) {

        {
            JSONObject jo = new JSONObject();
            try {
                jo.put("label", AppConfig.globalConfigName);
                HttpClient.requestWithId(ApiClient.getApi().getDict(ApiClient.createJsonBody(jo.toString())), new HttpCallback2() {
                    @Override
                    public void httpFail(String fail, int code) {
                        LogFilter.logDebug("" + fail, "httpFail", "DictHelper", "dev", "2020/9/4");
                    }

                    @Override
                    public void httpSuccess(String content, int msgId) {
                        if (msgId == 1) {
                            saveDict(content);
                            LogFilter.logDebug("" + content, "httpSuccess", "DictHelper", "dev", "2020/9/4");
                        }

                    }
                }, msgID);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    public static void requestDict(HttpCallback2 call, int msgID) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("label", AppConfig.globalConfigName);
            HttpClient.requestWithId(ApiClient.getApi().getDict(ApiClient.createJsonBody(jo.toString())), call, msgID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测ＳＰ里面是否具有字典信息
     */
    public static boolean hasLocalDict() {
        String dict = (String) SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), "sp_dict_info", "");
        LogFilter.logDebug("" + dict, "hasLocalDict", "DictHelper", "dev", "2020/9/4");

        // An empty or absent cache returns false without parsing. A cached string that no longer
        // parses as an ok response also yields false.
        if (!TextUtils.isEmpty(dict)) {
            return saveDict(dict);
        }
        return false;
    }


    public static boolean saveDict(String dict) {
        DictBean dictBean = JsonUtils.fromJson(dict, DictBean.class);
        // Accepted only when parsing succeeds, res is present and status is exactly "ok". Anything
        // else leaves both the preference and the in-memory dictionary unchanged, so a bad reply
        // never replaces an accepted cache.
        if (dictBean != null && dictBean.getRes() != null && "ok".equals(dictBean.getStatus())) {
            SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "sp_dict_info", dict);
            YddApp.setDictInfo(dictBean);
            return true;
        }
        return false;
    }


}
