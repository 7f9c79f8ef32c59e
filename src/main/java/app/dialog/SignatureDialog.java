/*
 * Lets the user edit a signature text in a bottom-anchored dialog and passes it on only after a
 * server text check accepts it. onCreateView builds the input prefilled with the default text, and
 * the complete button runs submit, which posts the trimmed text and waits for the asynchronous
 * reply behind a loading dialog. The listener hears only an accepted text. A rejected or failed
 * check leaves the dialog open with a toast, so the user can edit and retry.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.draravia.fruit.bean.VerifyAvatarBean;
import com.draravia.ydd.R;

import app.dialog5.LoadingDialog;

import com.flyco.dialog.widget.base.BaseDialog;

import toast.ToastUtils2;

import app.json.JsonUtils;

import callback.HttpCallback2;
import callback.HttpClient;

import app.network.ApiService;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SignatureDialog extends BaseDialog<SignatureDialog> implements View.OnClickListener {
    
    public EditText inputView;
    
    public String defaultText;

    public interface OnSignListener{
        void onSuccess(String text);
    }

    public OnSignListener listener;

    public SignatureDialog(Context context, String defaultTxt, @NonNull OnSignListener listener) {
        super(context);
        this.defaultText = defaultTxt;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_title_cancel:
                dismiss();
                break;
            case R.id.sign_title_complete:
                //提交签名
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * An empty or all-space input is not sent: it shows a toast and closes the dialog without
     * calling the listener.
     */
    public final void submit(){
        String content = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showToast("签名不能为空！");
            dismiss();
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(getContext());
        dialog.showWithText("正在验证...");
        // The request body is a one-entry JSON object mapping text to the trimmed input.
        Map<String, String> params = new HashMap<>(1);
        params.put("text", content);
        String json = JsonUtils.toJson(params);
        HttpCallback2 httpCallback = new HttpCallback2() {
            @Override
            public void httpFail(String msg, int code) {
                // The loading dialog is closed on every reply path before any toast or callback.
                dialog.dismiss2();
                ToastUtils2.showToast("网络请求失败");
            }

            @Override
            public void httpSuccess(String data, int code) {
                dialog.dismiss2();
                //数据回调
                VerifyAvatarBean bean = JsonUtils.fromJson(data,
                        VerifyAvatarBean.class);
                // Accepts only when the parsed reply has status ok, a non-null res and a stat of
                // 1. Any other stat shows a verification-failed toast, and a missing or non-ok
                // reply shows a verification-error toast; both keep the dialog open.
                if (bean != null && "ok".equals(bean.getStatus())
                        && bean.getRes() != null) {
                    if (bean.getRes().getStat() == 1) {
                        if (listener != null) {
                            listener.onSuccess(content);
                        }
                        dismiss();
                    } else {
                        ToastUtils2.showToast("签名验证失败！");
                    }
                } else {
                    ToastUtils2.showToast("签名验证错误！");
                }
            }
        };
        HttpClient.execute(ApiService.getInstance()
                        .checkText(ApiService.createJsonBody(json)),
                httpCallback);
    }

    @Override
    public View onCreateView() {
        mLlTop.setGravity(Gravity.BOTTOM);
        mLlControlHeight.setGravity(Gravity.BOTTOM);
        Window dialogWindow = getWindow();
        Objects.requireNonNull(dialogWindow);
        Window mWindow = dialogWindow;
        mWindow.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_user_completematerial_sign, null);

        inflate.findViewById(R.id.sign_title_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.sign_title_complete).setOnClickListener(this);

        inputView = inflate.findViewById(R.id.sign_content);
        // Prefills only a non-empty default, so null or empty leaves the field blank.
        if(!TextUtils.isEmpty(defaultText)){
            inputView.setText(defaultText);
        }
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }
}
