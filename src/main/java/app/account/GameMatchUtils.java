/*
 * Static helpers for a game-matching flow. They cancel a match quietly, start a match and open the
 * match screen when the server confirms it, answer a game message with operation 1, and turn
 * voice-type and score codes into display text. Each network call POSTs JSON to a URL from
 * AppConfig through requestWithType and parses a JavaCommonBean, where status "ok" marks success.
 * For the cancel and start calls, the res field must also be Boolean true. cancelMatch only logs,
 * while requestMatch and acceptMessage show a loading dialog and show a toast on failure.
 */
package app.account;

import android.content.Context;

import com.draravia.fruit.activity.GameMatchFreeChargeActivity;
import com.draravia.fruit.bean.JavaCommonBean;
import com.draravia.ydd.utils.GameDateStatiscs;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;

import callback.HttpClient;
import callback.HttpCallback2;

import api.AppConfig;

import app.json.JsonUtils;

import app.dialog5.LoadingDialog;

import app.network.ApiService;

import app.ui.RouteHelper;

import toast.ToastUtils2;

import log.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 游戏匹配相关工具
 */
public class GameMatchUtils {

    // ==================== 匹配模式常量 ====================

    public static final int MODE_DEFAULT = 0;

    public static final int MODE_ALTERNATE = 1;

    /**
     * 静态方法，静默取消匹配
     * @param context
     */
    public static void cancelMatch(Context context) {
        // The cancel request posts an empty body to gameOutMatchUrl and shows no dialog or toast;
        // each outcome is only logged, tagged with the context's simple class name, and only when
        // context is non-null.
        HttpClient.requestWithType(ApiService.getApi().postToUrl(AppConfig.gameOutMatchUrl, ApiService.toBody("")), new HttpCallback2() {
            @Override
            public void httpFail(String msg, int code) {
                if(null != context) {
                    LogUtils.log(context.getClass().getSimpleName(),"GAME_CANCEL_MATCH net error");
                }
            }

            @Override
            public void httpSuccess(String result, int code) {
                JavaCommonBean javaCommonBean = JsonUtils.fromJson(result, JavaCommonBean.class);
                // A null bean, a non-"ok" status, a non-Boolean res or res false all log "fail";
                // only a Boolean true res logs "Success".
                if (null == javaCommonBean) {
                    if(null != context) {
                        LogUtils.log(context.getClass().getSimpleName(),"GAME_CANCEL_MATCH fail");
                    }
                    return;
                }

                if (!"ok".equals(javaCommonBean.getStatus())) {
                    if(null != context) {
                        LogUtils.log(context.getClass().getSimpleName(),"GAME_CANCEL_MATCH fail");
                    }
                    return;
                }

                // res is checked with instanceof before the cast, so a non-Boolean value falls
                // into the failure branch instead of throwing.
                if (javaCommonBean.getRes() instanceof Boolean) {
                    if (true == (Boolean) javaCommonBean.getRes()) {
                        if(null != context) {
                            LogUtils.log(context.getClass().getSimpleName(),"GAME_CANCEL_MATCH Success");
                        }
                    } else {
                        if(null != context) {
                            LogUtils.log(context.getClass().getSimpleName(),"GAME_CANCEL_MATCH fail");
                        }
                    }
                } else {
                    if(null != context) {
                        LogUtils.log(context.getClass().getSimpleName(),"GAME_CANCEL_MATCH fail");
                    }
                }
            }
        }, 0);
    }

    /**
     * 开始匹配（使用默认参数）
     * @param context 上下文
     */
    public static void startMatch(Context context) {
        // Equivalent to requestMatch with the watch-video reporting turned off.
        requestMatch(context, false);
    }

    /**
     * 请求匹配
     * @param context 上下文
     * @param isWatchVideoMatch 是否为看视频匹配场景
     */
    public static void requestMatch(final Context context, final boolean isWatchVideoMatch) {
        LoadingDialog dg = new LoadingDialog(context);
        dg.showWithText("请求中...");
        // 构建请求参数
        Map<String, Object> params = new HashMap<>(2);
        // Both coordinates are always sent as 0, so the body holds the keys longitude and
        // latitude, each with the value 0.
        params.put("longitude", 0);
        params.put("latitude", 0);
        String requestBody = JsonUtils.toJson(params);

        // 发送请求
        HttpClient.requestWithType(ApiService.getApi().postToUrl(AppConfig.gameMatchUrl, ApiService.toBody(requestBody)), new HttpCallback2() {

            @Override
            public void httpFail(String msg, int code) {
                // On a transport failure the dialog closes and a generic toast is shown; the match
                // screen is not opened.
                dg.dismiss2();
                ToastUtils2.showToast("网络请求失败");
            }

            @Override
            public void httpSuccess(String result, int code) {
                dg.dismiss2();
                JavaCommonBean javaCommonBean = JsonUtils.fromJson(result, JavaCommonBean.class);
                if (null != javaCommonBean && "ok".equals(javaCommonBean.getStatus())) {
                    // Only a Boolean true res opens GameMatchFreeChargeActivity; a res of false or
                    // of another type under status "ok" shows "操作失败！" followed by the server msg.
                    if (javaCommonBean.getRes() instanceof Boolean && true == (Boolean) javaCommonBean.getRes()) {
                        GameMatchFreeChargeActivity.startDefault(context);
                        // 如果是看视频场景，需要埋点统计
                        if (isWatchVideoMatch) {
                            // The entry report runs after the activity is started, and only when
                            // isWatchVideoMatch is true, with the Gobang game name and the
                            // Watchvideo mode name.
                            RouteHelper.reportGameEntry(GameDateStatiscs.GameDateStatiscsEnum.Gobang.getName(),
                                    GameDateStatiscs.GameDateStatiscsModeEnum.Watchvideo.getName());
                        }
                    } else {
                        ToastUtils2.showToast(String.format(Locale.CHINA, "操作失败！%s", javaCommonBean.getMsg()));
                    }
                } else {
                    // For a null bean an empty string is substituted, so the format call never
                    // reads from a null bean.
                    ToastUtils2.showToast(String.format(Locale.CHINA, "操作失败！%s", null == javaCommonBean ? "" : javaCommonBean.getMsg()));
                }
            }
        }, 0);
    }

    /**
     * 处理游戏消息（operation = 1）
     * @param context 上下文
     * @param item 消息信息
     */
    public static void acceptMessage(final Context context, CustomMsgStringBean.MessageDataBean.ExtraMessageBean.MessageListBean item) {
        // A null context returns before anything else, so no dialog is shown and no request is
        // sent.
        if (null == context) {
            return;
        }
        LoadingDialog dg = new LoadingDialog(context);
        dg.showWithText("请求中...");
        // The body is {"messageId": item's id, "operation": 1}, built with org.json and sent as
        // its string form.
        JSONObject checkIsExistRequestJO = new JSONObject();
        try {
            checkIsExistRequestJO.put("messageId", item.getMessageId());
            checkIsExistRequestJO.put("operation", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            dg.dismiss2();
        }

        HttpClient.requestWithType(ApiService.getApi().postToUrl(AppConfig.gameGobangCallbackUrl, ApiService.toBody(checkIsExistRequestJO.toString())), new HttpCallback2() {

            @Override
            public void httpFail(String msg, int code) {
                dg.dismiss2();
                ToastUtils2.showToast("网络请求失败");
            }

            @Override
            public void httpSuccess(String result, int code) {
                dg.dismiss2();
                JavaCommonBean javaCommonBean = JsonUtils.fromJson(result, JavaCommonBean.class);
                // Success is silent; only an unparseable or non-"ok" response shows the failure
                // toast, with the server msg when one is present.
                if (null == javaCommonBean || !"ok".equals(javaCommonBean.getStatus())) {
                    ToastUtils2.showToast(String.format(Locale.CHINA, "操作失败！%s", null == javaCommonBean ? "" : javaCommonBean.getMsg()));
                }
            }
        }, 0);
    }

    /**
     * 获取音色类型名称
     *
     * @param voiceType 音色类型ID
     * @return 音色类型名称
     */
    public static String getVoiceTypeName(int voiceType) {
        // Codes 1 to 8 each map to a fixed label; any other value, including 0 or a negative
        // number, gives "未知".
        switch (voiceType) {
            case 1:
                return "软萌萝莉";
            case 2:
                return "元气少女";
            case 3:
                return "知性御姐";
            case 4:
                return "可爱正太";
            case 5:
                return "温润青年";
            case 6:
                return "超撩青叔";
            case 7:
                return "稳重老练";
            case 8:
                return "多变声线";
            default:
                return "未知";
        }
    }

    /**
     * 获取分数范围文本
     *
     * @param score 分数级别
     * @return 分数范围文本
     */
    public static String getScoreRange(int score) {
        // score is a discrete level code, not a score: 0 and -1 both give "一般", 5 and 10 give
        // ranges, and any other value, for example 7, gives "未知".
        switch (score) {
            case 0:
            case -1:
                return "一般";
            case 5:
                return "70-80分";
            case 10:
                return "80-90分";
            default:
                return "未知";
        }
    }
}
