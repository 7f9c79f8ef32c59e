/*
 * Asks the user to confirm or decline the start of a service for an order message, showing the
 * planned start time and an optional title. Either button sends the message id with operation 1 or
 * 0 to a callback URL and closes the dialog at once. On a successful reply it posts
 * UpdateNoticeEventBus and tells the optional OperationListener. On confirm it also opens a chat
 * through ChatLauncher with the message's god user id, order id and opponent nickname, and a
 * failed reply shows a toast.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.draravia.fruit.bean.JavaCommonBean;
import com.draravia.fruit.eventbus.UpdateNoticeEventBus;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;

import app.account.ChatLauncher;
import app.dialog5.LoadingDialog;
import app.json.JsonUtils;
import app.network.ApiService;

import api.AppConfig;

import callback.HttpCallback2;
import callback.HttpClient;

import com.draravia.commlib.utils.EmptyUtils;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtils2;

import com.flyco.dialog.widget.base.BaseDialog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStartDialog extends BaseDialog<ServiceStartDialog> {
    public TextView confirmButton, cancelButton;
    public TextView serviceTimeView;
    public String messageId;
    public OperationListener listener;
    public CustomMsgStringBean.MessageDataBean messageData;

    /**
     * messageData must not be null: its message id is read here, and its extra message is read
     * later in onCreateView and on success.
     */
    public ServiceStartDialog(Context context, CustomMsgStringBean.MessageDataBean messageData) {
        super(context);
        this.messageData = messageData;
        messageId = messageData.getMessageId();
    }

    public ServiceStartDialog(Context context, CustomMsgStringBean.MessageDataBean messageData, String title) {
        super(context);
        this.messageData = messageData;
        messageId = messageData.getMessageId();
        // A non-empty title replaces the layout's own title text in onCreateView.
        this.title = title;
    }

    public String title;

    /**
     * The listener is notified in sendOperation's success callback. The dialog is dismissed right
     * away, before the request finishes.
     */
    private void onConfirmClick(View v) {
        sendOperation(messageId, 1);
        dismiss();

    }

    /**
     * Follows the same flow as confirm, with operation 0, so a success calls onReject and opens no
     * chat.
     */
    private void onCancelClick(View v) {
        sendOperation(messageId, 0);
        dismiss();
    }

    public static void showDialog(Context context, CustomMsgStringBean.MessageDataBean data) {
        new ServiceStartDialog(context, data).show();
    }

    public static void showDialogWithTitle(Context context, CustomMsgStringBean.MessageDataBean data, String title) {
        new ServiceStartDialog(context, data, title).show();
    }
    

    /**
     * 提交对该消息的操作，1 为确认，0 为取消
     */
    public final void sendOperation(String messageId, int operation) {
        // The loading overlay is closed in both callbacks, and both callbacks also call dismiss
        // whatever the outcome.
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.showWithText("请求中...");
        JSONObject requestBuilder = new JSONObject();
        try {
            requestBuilder.put("messageId", messageId);
            requestBuilder.put("operation", operation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.executeWithCode(
                ApiService.getApi().postToUrl(AppConfig.gameGobangCallbackUrl, ApiService.createBody(requestBuilder.toString())),
                new HttpCallback2() {
                    @Override
                    public void httpFail(String url, int requestCode) {
                        loadingDialog.dismiss2();
                        ToastUtils2.show("网络请求失败");
                        dismiss();
                    }

                    @Override
                    public void httpSuccess(String url, int requestCode) {
                        loadingDialog.dismiss2();
                        JavaCommonBean javaCommonBean = JsonUtils.fromJson(url, JavaCommonBean.class);
                        // Success needs a non-null reply, status "ok" and isSuccess true. Anything
                        // else shows the failure toast with the server message, or with nothing
                        // after it when the reply could not be parsed.
                        if (javaCommonBean != null && ("ok".equals(javaCommonBean.getStatus())) && javaCommonBean.isSuccess()) {
                            //响应新的系统消息列表通知外层处理UI
                            EventBus.getDefault().post(new UpdateNoticeEventBus());
                            // The listener is optional and read only here, so setting it after
                            // show works as long as it is set before the reply arrives.
                            if (listener != null) {
                                if (operation == 1) {
                                    listener.onAccept();
                                } else {
                                    listener.onReject();
                                }
                            }
                            // The chat opens only on confirm, after the listener has run.
                            if (operation == 1) {
                                ChatLauncher.openChatWithName(messageData.getExtraMessage().getGodUserId(), messageData.getExtraMessage().getOrderId(), messageData.getExtraMessage().getOpponentNickName());
                            }
                        } else {
                            ToastUtils2.show(String.format(Locale.CHINA, "操作失败！%s", javaCommonBean != null ? javaCommonBean.getMsg() : ""));
                        }
                        dismiss();
                    }
                }, 0);

    }

    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_service_start, null);
        serviceTimeView = view.findViewById(R.id.service_time);
        confirmButton = view.findViewById(R.id.confirmTvSure);
        cancelButton = view.findViewById(R.id.confirmTvCancel);
        TextView titleView = view.findViewById(R.id.service_title);
        // The start time from the message's extra data is shown as given, with no formatting.
        serviceTimeView.setText("订单原计划于" + messageData.getExtraMessage().getServiceStartTime() + "开始");
        if (!EmptyUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Back press and outside touches are both disabled, so the user closes the dialog only
        // with the two buttons; the width is scaled by 0.8.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        widthScale(0.8f);
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    /**
     * Called from sendOperation after a successful reply: onAccept for operation 1 and onReject
     * otherwise.
     */
    public interface OperationListener {
        void onAccept();

        void onReject();
    }
}
