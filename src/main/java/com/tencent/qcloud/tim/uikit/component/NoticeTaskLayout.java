/*
 * A chat banner for a timed chat task: a description line counts up how much of the required chat
 * time has passed and names the reward. startCount builds a one-second CountDownTimer that carries
 * the required seconds, the reward text and a group-chat flag. Each tick rewrites the description
 * from those values. On finish it shows a "not yet complete" message for group or one-to-one chat
 * and calls an optional listener.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.INoticeTaskLayout;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

public class NoticeTaskLayout extends LinearLayout implements INoticeTaskLayout {

    private TimeCountDown mTimeCountDown;
    private ICountFinishListener mICountFinishListener;

    private ImageView mNoticeTaskIcon;
    private TextView mNoticeTaskDesc;

    public NoticeTaskLayout(Context context) {
        super(context);
        init();
    }

    public NoticeTaskLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoticeTaskLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.chat_notice_task_layout, this);
        // Hidden at start; this class never makes itself visible, so a caller must show it.
        setVisibility(GONE);
        mNoticeTaskIcon = findViewById(R.id.notice_task_icon);
        mNoticeTaskDesc = findViewById(R.id.notice_task_desc);
    }

    @Override
    public TextView getDescView() {
        return mNoticeTaskDesc;
    }

    /**
     * countTime is the time left and seconds is the full requirement, so a task that is already
     * partly done can resume. Any earlier timer is cancelled first so two timers never write to
     * the same line.
     */
    public void startCount(long countTime, int seconds, String award,boolean isQun) {
        if (mTimeCountDown != null) {
            mTimeCountDown.cancel();
        }
        mTimeCountDown = new TimeCountDown(countTime, 1000, seconds, award,isQun);
        mTimeCountDown.start();
    }

    public void stopCount() {
        if (mTimeCountDown != null) {
            mTimeCountDown.cancel();
        }
    }

    public void setOnCountFinishListener(ICountFinishListener ICountFinishListener) {
        mICountFinishListener = ICountFinishListener;
    }

    public class TimeCountDown extends CountDownTimer {
        /**
         * Required chat length in seconds, used both for the whole minutes in the text and for
         * working out elapsed time.
         */
        private int need_len;
        private String award;
        private boolean isQun;

        public TimeCountDown(long millisInFuture, long countDownInterval, int seconds, String award,boolean isQun) {
            super(millisInFuture, countDownInterval);
            this.need_len = seconds;
            this.award = award;
            this.isQun = isQun;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onFinish() {//计时完毕时触发
            // If the description view is missing, the timer is cancelled and nothing is written.
            if (mNoticeTaskDesc == null) {
                stopCount();
                return;
            }
            if(isQun){
                mNoticeTaskDesc.setText("您的拉新互动未完成，请继续积极互动");
            }else {
                mNoticeTaskDesc.setText("您与对方互动未完成，请继续互动可获得银币奖励哦，");
            }
            if (mICountFinishListener != null) {
                mICountFinishListener.onCountFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (mNoticeTaskDesc == null) {
                stopCount();
                return;
            }
            if(isQun){
                // Elapsed time is need_len × 1000 minus the time left. For example, seconds = 300
                // and countTime = 120,000 ms: the first tick passes about 180,000 ms, and the text
                // says "聊天5分钟" (chat 5 minutes). The minutes come from integer division, so 90
                // seconds reads as 1 minute. The group and one-to-one strings differ only in the
                // verb before the reward.
                String tick = "聊天" + need_len / 60 + "分钟，可得" + award + " 已完成 " + DateTimeUtil.millsecondToMinuteSecond(need_len * 1000 - millisUntilFinished);
                mNoticeTaskDesc.setText(tick);
            }else {
                String tick = "聊天" + need_len / 60 + "分钟，可获" + award + " 已完成 " + DateTimeUtil.millsecondToMinuteSecond(need_len * 1000 - millisUntilFinished);
                mNoticeTaskDesc.setText(tick);
            }
        }
    }

    public interface ICountFinishListener {
        void onCountFinish();
    }

}
