/*
 * Shows a waiting dialog that sends a match request and counts elapsed seconds toward a 30 second
 * timeout. showDialogWithParams keeps one current dialog in a static field and dismisses any
 * earlier one first. setUiBeforShow fires requestMatch, while onCreateView starts a once-a-second
 * timer on the shared static handler. The timer and the HTTP callbacks share the static responded
 * flag. A successful response ends in openMatchRoom; an error response or a timeout ends in
 * dismiss and Callback2.onFailed.
 */
package app.dialog2;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draravia.fruit.bean.GameMatchFilterBean;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import api.AppConfig;

import app.json.JsonUtils;
import app.network.ApiService;

import callback.HttpCallback2;
import callback.HttpClient;

import com.flyco.dialog.widget.base.BaseDialog;

import toast.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配中...
 */
public class MatchWaitDialog2 extends BaseDialog<MatchWaitDialog2> {
    public static final String TAG = MatchWaitDialog2.class.getSimpleName();
    public final JSONObject params;
    /**
     * This is the dialog that dismissCurrent and showDialogWithParams act on; a dismiss from the
     * timer or the callbacks does not clear it.
     */
    public static MatchWaitDialog2 currentDialog;
    public TextView contentText;
    public final Callback2 callback;
    public long startTime;
    public TextView timerText;
    public ProgressBar progressBar;
    /**
     * Shared by every instance. It is set once a match request answers or dismissCurrent runs, and
     * the timer then stops rescheduling. Each new dialog sets it back to false.
     */
    public static boolean responded = false;
    public static Handler handler = new Handler();

    public interface Callback2 {
        void onFailed();
    }

    public MatchWaitDialog2(Context context, JSONObject params, Callback2 callback) {
        super(context);
        this.callback = callback;
        this.params = params;
        // Clears any earlier match id, so requestMatch adds matchId only if YddApp.lastActiveTime
        // is set again between construction and the request.
        YddApp.lastActiveTime = 0;
        responded = false;
    }

    public static void dismissCurrent() {
        responded = true;
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    public static void showDialog(Context context, Callback2 callback) {
        MatchWaitDialog2.showDialogWithParams(context, null, callback);
    }

    public static void showDialogWithParams(Context context, JSONObject params, Callback2 callback) {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        currentDialog = new MatchWaitDialog2(context, params, callback);
        currentDialog.show();
    }


    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_game_match_waitting, null);
        widthScale(0.95f);
        contentText = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.tv_content);
        timerText = inflate.findViewById(R.id.tv_timer);
        progressBar = inflate.findViewById(R.id.pb_game_wait);
        // Timer origin; elapsedRealtime is monotonic, so changes to the wall clock do not shift
        // the count.
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(new Runnable() {
            public static final int TIMEOUT_SECONDS = 30;

            @Override
            public void run() {
                // Whole seconds since start: for example 15400 ms gives 15, and the progress bar
                // gets 15 * 100 / 30 = 50.
                int secondSinceStart = (int) (SystemClock.elapsedRealtime() - startTime) / 1000;
                if (timerText != null) {
                    timerText.setText(String.format(Locale.CHINA, "%d秒", secondSinceStart));
                }
                progressBar.setProgress(secondSinceStart * 100 / TIMEOUT_SECONDS);
                if (responded) {
                    // 匹配已结束，停止计时
                } else {
                    // Ticking continues through second 30; the first tick at 31 seconds or later
                    // shows the timeout toast, dismisses and reports onFailed.
                    if (secondSinceStart <= TIMEOUT_SECONDS) {
                        handler.postDelayed(this, 1000);
                    } else {
                        ToastUtils2.show("匹配超时，请稍后重试！");
                        dismiss();
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                }
            }
        }, 1000);
        return inflate;
    }

    @Override
    public void onStop() {
        // Unregisters this dialog from the default EventBus when the dialog stops.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void setUiBeforShow() {
        // The back key cancels the dialog but touches outside it do not; the request starts just
        // before the dialog is shown.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        requestMatch();
    }

    public final void requestMatch() {
        // With no params no request is sent, so only the timeout, a dismiss or dismissCurrent ends
        // the dialog.
        if (this.params == null) return;
        if (YddApp.lastActiveTime != 0) {
            try {
                this.params.put("matchId", YddApp.lastActiveTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpClient.request(ApiService.getInstance().postToUrl(AppConfig.gameOrderMatchUrl, ApiService.createBody(this.params.toString())), new HttpCallback2() {
            @Override
            public void httpFail(String msg, int code) {
                MatchWaitDialog2.responded = true;
                ToastUtils2.show("网络请求失败");
                dismiss();
                if (MatchWaitDialog2.this.callback != null)
                    MatchWaitDialog2.this.callback.onFailed();
            }

            @Override
            public void httpSuccess(String s, int i) {
                // The flag is set before parsing, so the timer stops rescheduling whatever the
                // outcome.
                MatchWaitDialog2.responded = true;
                GameMatchFilterBean ret = JsonUtils.fromJson(s, GameMatchFilterBean.class);
                // Success needs a parsed bean, status "ok" and a non-null res; otherwise the
                // server msg, or a fallback text when parsing failed, is toasted and onFailed
                // fires.
                if (ret != null && "ok".equals(ret.getStatus()) && ret.getRes() != null) {
                    // onResult runs through the shared handler, the same one that drives the
                    // timer.
                    MatchWaitDialog2.handler.post(() -> {
                        onResult(ret);
                    });
                } else {
                    ToastUtils2.show(String.format(Locale.CHINA, "%s", ret != null ? ret.getMsg() : "未知错误！"));
                    dismiss();
                    if (MatchWaitDialog2.this.callback != null) {
                        MatchWaitDialog2.this.callback.onFailed();
                    }
                }
            }
            private void onResult(GameMatchFilterBean ret) {
                // Stores the server's match id; later requests send it as matchId while it stays
                // non-zero.
                YddApp.lastActiveTime = ret.getRes().getMatchId();
                openMatchRoom(ret.getRes());
            }
        }, 0);
    }

    public final void openMatchRoom(GameMatchFilterBean.ResBean res) {
        // Hands the params and the match result to MatchWaitDialog, then closes this waiting
        // dialog.
        MatchWaitDialog.showDialog(mContext, this.params, res);
        this.dismiss();
    }
}
