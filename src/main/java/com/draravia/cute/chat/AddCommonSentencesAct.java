/*
 * Screen for typing one common chat sentence and adding it on the server. init builds the title
 * bar with a right-side add action and finds the input and counter views, and setListeners keeps
 * the counter in step with the text. Submitting validates the trimmed text and sends it. On
 * success it posts the sentence on EventBus so listeners can show it, then closes.
 */
package com.draravia.cute.chat;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.ChangePayTypeBean;

import callback.HttpCallback2;
import callback.HttpClient;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtils2;

import app.network.ApiService;

import app.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 常用语
 */
public class AddCommonSentencesAct extends BaseActivity {

    public EditText sentenceEdit;
    public TextView countText;

    @Override
    public void init() {
        initTitleBar("添加常用语句", true);
        // The right-side text acts as the submit button and calls submitSentence.
        addRightTextView("添加", ContextCompat.getColor(this, R.color.color_FF526C), this::submitSentence);
        sentenceEdit = (EditText) findView(R.id.commonsentences_edit);
        countText = (TextView) findView(R.id.commonsentences_edit_num);

    }


    @Override
    public void setListeners() {
        // Dereferences sentenceEdit, so it relies on init having assigned it first.
        sentenceEdit.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                String text = sentenceEdit.getText().toString().trim();
                // Counts the trimmed text, so leading and trailing spaces do not count toward the
                // 50 shown.
                countText.setText(text.length()+"/50");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
    }

    private void submitSentence(View view) {
        SystemUtils.hideKeyboard(this);
        // The trimmed text is what gets validated and sent; input made only of spaces counts as
        // empty.
        String sentence = sentenceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(sentence)) {
            ToastUtils2.show(this, "请输入要添加的常用语");
            return;
        }
        // The 50 limit matches the counter, and longer text is refused before any request is made.
        if(sentence.length()>50){
            toastShort("常用语超出最大字数");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("sentence", sentence);
        HttpClient.request(ApiService.getService().addSentence(ApiService.toRequestBody(map)), new HttpCallback2() {
            @Override
            public void httpFail(String msg, int code) {
                // Falls back to a fixed failure message when the server gives none.
                toastShort(msg==null?"添加常用语失败":msg);
            }

            @Override
            public void httpSuccess(String result, int code) {
                // Only the status and message of the parsed response are read; an unparsable
                // result counts as failure.
                ChangePayTypeBean payTypeBean = JsonUtils.fromJson(result, ChangePayTypeBean.class);
                if (payTypeBean == null) {
                    toastShort("添加常用语失败");
                    return;
                }
                if ("ok".equals(payTypeBean.getStatus())) {
                    toastShort("添加常用语成功");
                    //通知更新
                    Map<String, Object> map = new HashMap<>();
                    map.put("sentence", sentence);
                    EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Chat_AddSentences,map));
                    // Closes only after the event is posted and only on an ok status; other
                    // statuses show the server message and keep the screen open.
                    finishActivity();

                } else {
                    toastShort(payTypeBean.getMsg());
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_add_commonsentences;
    }
}
