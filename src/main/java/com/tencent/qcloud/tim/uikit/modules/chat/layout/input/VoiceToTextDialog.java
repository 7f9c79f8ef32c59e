/*
 * A modal dialog that records up to 60 seconds of voice while showing elapsed seconds and a
 * progress bar. It then uploads the recording for speech-to-text and hands the text to a Callback.
 * Recording starts in onCreate, and a self-rescheduling one-second tick drives the display and
 * stops recording at the limit. When AudioPlayer reports that recording ended, the tick is
 * removed. Unless a cancel path set isCancel, the file at AudioPlayer's path is uploaded as
 * multipart, and the result or error closes the dialog. The finish button only stops recording, so
 * it reaches the upload through that same completion path.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.VoiceToTextBean;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpService;

import app.json.JsonUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VoiceToTextDialog extends Dialog {

    /**
     * Seconds left. It starts at 60 and drops by one on each tick.
     */
    private Integer countDown = 60;

    private TextView voiceTimerTv;
    private ProgressBar progressBar;
    private TextView cancelTv;
    private TextView finishTv;
    private LinearLayout loadingLL;

    /**
     * Set by the cancel button and the back-key cancel listener before they stop recording. The
     * completion callback then returns without uploading. startRecordVoice resets it.
     */
    private boolean isCancel = false;

    private final Callback callback;

    /**
     * Created with the looper of the thread that constructs the dialog. The tick and its view
     * updates run on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Each tick computes elapsed seconds as 60 minus countDown. For example, the third tick leaves
     * countDown at 57, shows "3秒" and sets progress to 3*100/60 = 5 by integer division. At zero
     * it shows "60秒" and progress 100, and it stops recording.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The tick reposts itself before doing its work, so an exception later in the body
                // does not end the ticking. Only removeCallbacks in the recording callback ends
                // it.
                handler.postDelayed(this, 1000);
                countDown--;

                int countProcess = 60 - countDown;

                voiceTimerTv.setText(countProcess + "秒");
                progressBar.setProgress(countProcess * 100 / 60);
                if (countDown <= 0) {
                    // 停止录音
                    AudioPlayer.getInstance().stopRecord();
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Constructor.
     *
     * @param context A context to use
     */
    public VoiceToTextDialog(@NonNull Context context, int themeResId, Callback callback) {
        super(context, themeResId);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before startRecordVoice, because the tick writes to the timer text
        // and the progress bar.
        setContentView(R.layout.voice_to_text_layout);

        findViews();
        setClicks();
        // Outside touches cannot dismiss the dialog. Recording ends only through cancel (the
        // button or the back key), finish or the time limit.
        setCanceledOnTouchOutside(false);
        // Runs when the dialog is cancelled, for example by the back key. The flag is set before
        // stopRecord so the completion callback skips the upload.
        setOnCancelListener(dialog -> {
            isCancel = true;
            AudioPlayer.getInstance().stopRecord();
        });
        startRecordVoice();
    }

    private void findViews() {
        progressBar = findViewById(R.id.voice_pb);
        voiceTimerTv = findViewById(R.id.time_second_tv);
        cancelTv = findViewById(R.id.voice_cancel);
        finishTv = findViewById(R.id.voice_complete);
        loadingLL = findViewById(R.id.to_text_loading_ll);
    }

    private void setClicks() {
        // Sets the flag, then stops recording so the callback returns early, then closes. dismiss
        // does not trigger the cancel listener, so the flag is set here as well.
        cancelTv.setOnClickListener(v -> {
            isCancel = true;
            AudioPlayer.getInstance().stopRecord();
            dismiss();
        });

        // Only ends recording. The completion callback then decides whether to upload.
        finishTv.setOnClickListener(v -> {
            AudioPlayer.getInstance().stopRecord();
        });
    }

    private void startRecordVoice() {
        isCancel = false;
        // The callback first removes the pending tick so the timer freezes. The cancel check comes
        // next. On failure it shows a toast and closes the dialog.
        AudioPlayer.getInstance().startRecord(success -> {
            // 停止倒计时
            handler.removeCallbacks(runnable);
            if (isCancel) {
                return;
            }
            if (success) {
                // 语音转文字
                voiceToText();
            } else {
                Toast.makeText(getContext().getApplicationContext(), "转换失败", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        // The first tick runs one second after recording starts, so the display reads "1秒" at one
        // second.
        handler.postDelayed(runnable, 1000);
    }

    private void toLoadingStatus() {
        loadingLL.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading view, then sends the recorded file as a multipart part named "file" with
     * its own file name. The service is looked up by its route path.
     */
    private void voiceToText() {
        toLoadingStatus();
        // 构造 RequestBody
        File file = new File(AudioPlayer.getInstance().getPath());
        RequestBody requestFile =
                RequestBody.create(file, MediaType.parse("multipart/form-data"));
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ((HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation()).uploadVoiceToText(body, new HttpCallback() {
            @Override
            public void httpFail(String message, int errorCode) {
                // Shows the server's message and closes the dialog.
                Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void httpSuccess(String response, int requestCode) {
                // If the response does not parse, the method returns here. The dialog stays open
                // with the loading view shown and the callback is not called.
                VoiceToTextBean voiceToTextBean = JsonUtils.fromJson(response, VoiceToTextBean.class);
                if (null == voiceToTextBean) {
                    return;
                }

                String result = voiceToTextBean.getRes().getResult();
                // The text reaches the caller before the dialog closes.
                callback.callback(result);

                dismiss();

            }
        });
    }

    /**
     * Receives the recognized text from a successful upload.
     */
    public interface Callback {
        void callback(String res);
    }
}
