/*
 * A chat header bar that shows one order: a game icon loaded by URL, text fields for name, cost
 * and description, an action button, and a seconds countdown. Callers set the consumer flag, then
 * call setBtnType with a status code; the flag and the code together choose the button's text,
 * background and colour. Two flags control visibility: isShowView turns off all later visibility
 * calls, and the always-show flag forces every visibility call to VISIBLE. The countdown writes
 * whole seconds into its text field and then notifies an optional listener.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.INoticeLayout;

public class NoticeLayout extends RelativeLayout implements INoticeLayout {

    /**
     * Order status codes passed to setBtnType; each code picks one button style.
     * ORDER_WAIT_START_AGAIN (21) is handled only when the viewer is not the consumer.
     */
    public static final int ORDER_NONE = 2;
    public static final int ORDER_HAS_PAY = 3;
    public static final int ORDER_HAS_CHARGE = 4;
    public static final int ORDER_CHARGE_FAIL = 5;
    public static final int ORDER_REFUSED = 6;
    public static final int ORDER_WAIT_TO_START = 7;
    public static final int ORDER_START = 8;
    public static final int ORDER_FINISH = 9;
    public static final int ORDER_CANCEL = 10;
    public static final int ORDER_HAS_REFUND = 11;
    public static final int ORDER_WAIT_FINISH = 12;
    public static final int ORDER_WAIT_START_AGAIN = 21;

    private TimeCountDown mTimeCountDown;
    private ICountFinishListener mICountFinishListener;
    /**
     * When true, every setVisibility call becomes VISIBLE; set only through alwaysShow.
     */
    private boolean mAwaysShow;
    /**
     * When false, both setVisibility and alwaysShow return at once, so the view keeps whatever
     * visibility it had when this flag was cleared.
     */
    private boolean isShowView = true;

    private ImageView mNoticeIvIcon;
    private TextView mGameTypeTv;
    private TextView mNoticeTvCost;
    private TextView mNoticeTvServiceCount;
    private TextView mNoticeTvServiceNum;
    private TextView mNoticeTvStart;
    private ImageView mIvWaitIcon;
    private LinearLayout mLlSecond;
    private TextView mNoticeTvSecond;
    private int mOrderType;
    private boolean mIsConsumer;

    public NoticeLayout(Context context) {
        super(context);
        init();
    }

    public NoticeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoticeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after field initializers, so isShowView is already true and the GONE call below goes
     * through the overridden setVisibility. The bar therefore starts hidden until a caller shows
     * it.
     */
    private void init() {
        inflate(getContext(), R.layout.chat_notice_layout, this);
        setVisibility(GONE);
        mNoticeIvIcon = (ImageView) findViewById(R.id.noticeIvIcon);
        mNoticeTvCost = (TextView) findViewById(R.id.noticeTvCost);
        mNoticeTvServiceCount = (TextView) findViewById(R.id.noticeTvServiceCount);
        mNoticeTvServiceNum = (TextView) findViewById(R.id.noticeTvServiceNum);
        mNoticeTvStart = (TextView) findViewById(R.id.noticeTvStart);
        mIvWaitIcon = (ImageView) findViewById(R.id.ivWaitIcon);
        mLlSecond = (LinearLayout) findViewById(R.id.llSecond);
        mNoticeTvSecond = (TextView) findViewById(R.id.noticeTvSecond);
        mGameTypeTv = (TextView) findViewById(R.id.game_type_tv);
    }

    /**
     * Turning the flag on shows the bar at once through super, which skips the override. Turning
     * it off does not hide anything; the bar stays as it is until the next setVisibility call.
     */
    @Override
    public void alwaysShow(boolean aways) {
        if (!isShowView) return;
        this.mAwaysShow = aways;
        if (aways){
            super.setVisibility(VISIBLE);
        }
    }

    /**
     * Overridden so the two flags hold for every caller, including the framework. For example,
     * with always-show on, setVisibility(GONE) still leaves the bar VISIBLE.
     */
    @Override
    public void setVisibility(int visibility) {
        if (!isShowView) return;
        if (mAwaysShow){
            super.setVisibility(VISIBLE);
        } else {
            super.setVisibility(visibility);
        }
    }

    @Override
    public void setOnNoticeClickListener(View.OnClickListener l) {
        setOnClickListener(l);
    }

    public void setIcon(@DrawableRes int icon) {
    }

    /**
     * Gets its context from the cost text view and returns early when that context has no
     * application context; otherwise Glide loads the URL into the icon view.
     */
    public void setImageUrl(String url) {
        Context context = getContent().getContext();
        if (context.getApplicationContext() == null) {
            return;
        }
        Glide.with(getContent()).load(url).into(mNoticeIvIcon);
    }

    public void setGameName(String content) {
        mGameTypeTv.setText(content);
    }

    public void setCost(String content) {
        mNoticeTvCost.setText(content);
    }

    public void setGameDesc(String content) {
        mNoticeTvServiceCount.setText(content);
    }

    /**
     * Also makes the service-number field visible. Nothing in this class hides it again.
     */
    public void setServiceNum(String content) {
        mNoticeTvServiceNum.setVisibility(VISIBLE);
        mNoticeTvServiceNum.setText(content);
    }

    @Override
    public TextView getContent() {
        return mNoticeTvCost;
    }

    @Override
    public TextView getContentExtra() {
        return mNoticeTvServiceCount;
    }

    /**
     * Cancels any running timer before making a new one, so only one countdown writes to the
     * seconds field at a time. The timer ticks once a second for countTime milliseconds.
     */
    public void startCount(long countTime) {
        if (mTimeCountDown != null) {
            mTimeCountDown.cancel();
        }
        mTimeCountDown = new TimeCountDown(countTime, 1000);
        mTimeCountDown.start();
    }

    /**
     * Leaves the last shown number in place, and the finish listener is not called.
     */
    public void stopCount() {
        if (mTimeCountDown != null) {
            mTimeCountDown.cancel();
        }
    }

    public void setOnCountFinishListener(ICountFinishListener ICountFinishListener) {
        mICountFinishListener = ICountFinishListener;
    }

    /**
     * Inner class, so it writes straight into the enclosing layout's seconds text and listener.
     */
    public class TimeCountDown extends CountDownTimer {

        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mNoticeTvSecond.setText("0");
            if (mICountFinishListener != null) {
                mICountFinishListener.onCountFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the remainder. For example, 59,500 ms left shows "59" and 999
            // ms shows "0".
            mNoticeTvSecond.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }

    public interface ICountFinishListener {
        void onCountFinish();
    }

    /**
     * Records the status code, then hides the wait icon and the seconds row before the switch. The
     * only cases that show them again are ORDER_HAS_PAY for a consumer and ORDER_WAIT_START_AGAIN
     * otherwise. The consumer flag must be set before this call, because it picks which of the two
     * tables below is used. A code that matches no case changes only those two views and leaves
     * the button text and style from the last call.
     */
    public void setBtnType(int orderType, int consumCount) {
        mOrderType = orderType;
        mIvWaitIcon.setVisibility(GONE);
        mLlSecond.setVisibility(GONE);
        // Consumer side: a red solid button is the main action, a red outline is the secondary one
        // (rate, cancel), and a dark background with grey text is a status label.
        if (isConsumer()) {
            switch (orderType) {
                case ORDER_WAIT_TO_START://等待开始
                    mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn_bg);
                    mNoticeTvStart.setText("等待开始");
                    mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
                    break;
                case ORDER_START://确认完成
                case ORDER_WAIT_FINISH://确认完成
                    mNoticeTvStart.setBackgroundResource(R.drawable.order_red_solid_btn_bg);
                    mNoticeTvStart.setText("确认完成");
                    mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    break;
                case ORDER_FINISH://去评价
                    mNoticeTvStart.setBackgroundResource(R.drawable.order_red_stroke_btn_bg);
                    mNoticeTvStart.setText("评价");
                    mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    break;
                case ORDER_CANCEL://订单已取消
                    // A cancelled order offers a new order only when consumCount is 0 or 1 (or
                    // negative). For example, 1 shows "立即下单" (order now), while 2 shows the
                    // "订单已取消" (order cancelled) label. The same rule is used for a failed charge
                    // and for a refund below.
                    if (consumCount <= 1) {
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_red_solid_btn_bg);
                        mNoticeTvStart.setText("立即下单");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    } else {
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn_bg);
                        mNoticeTvStart.setText("订单已取消");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
                    }
                    break;
                case ORDER_NONE://立即下单
                    mNoticeTvStart.setBackgroundResource(R.drawable.order_red_solid_btn_bg);
                    mNoticeTvStart.setText("立即下单");
                    mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    break;
                case ORDER_HAS_PAY://等待接单
                    // The one consumer case that shows the wait icon beside the "等待接单" (waiting
                    // for acceptance) label.
                    mIvWaitIcon.setVisibility(VISIBLE);
                    mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn_bg);
                    mNoticeTvStart.setText("等待接单");
                    mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
                    break;
                case ORDER_HAS_CHARGE://取消订单
                    mNoticeTvStart.setBackgroundResource(R.drawable.order_red_stroke_btn_bg);
                    mNoticeTvStart.setText("取消订单");
                    mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    break;
                case ORDER_CHARGE_FAIL://扣款失败
                    if (consumCount <= 1) {
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_red_solid_btn_bg);
                        mNoticeTvStart.setText("立即下单");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    } else {
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn_bg);
                        mNoticeTvStart.setText("扣款失败");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
                    }
                    break;
                case ORDER_REFUSED://大神拒绝接单
                    mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn_bg);
                    mNoticeTvStart.setText("大神拒绝接单");
                    mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
                    break;
                case ORDER_HAS_REFUND://订单已退款
                    if (consumCount <= 1) {
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_red_solid_btn_bg);
                        mNoticeTvStart.setText("立即下单");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    } else {
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn_bg);
                        mNoticeTvStart.setText("订单已退款");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
                    }
                    break;
                default:
                    break;
            }
        } else {
            // mOrderType was just set to orderType, so this tests the code given in this call.
            // Only code 21 goes to the else branch.
            if(mOrderType!=ORDER_WAIT_START_AGAIN) {
                switch (orderType) {
                    // Non-consumer side: the same codes lead to service actions, such as accept,
                    // start or serve now, or to grey status labels. consumCount is ignored on this
                    // side.
                    case ORDER_WAIT_TO_START://立即服务
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_red_solid_btn_bg);
                        mNoticeTvStart.setText("立即服务");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        break;
                    case ORDER_START://等待老板确认完成
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn_bg);
                        mNoticeTvStart.setText("等待老板\n确认完成");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
                        break;
                    case ORDER_FINISH://查看余额
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_red_solid_btn_bg);
                        mNoticeTvStart.setText("查看余额");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        break;
                    case ORDER_CANCEL://订单已取消
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn_bg);
                        mNoticeTvStart.setText("订单已取消");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
                        break;
                    case ORDER_HAS_REFUND://订单已退款
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn_bg);
                        mNoticeTvStart.setText("订单已退款");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
                        break;
                    case ORDER_WAIT_FINISH://订单等待完成

                        mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn_bg);
                        mNoticeTvStart.setText("订单等待完成");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
                        break;
                    case ORDER_HAS_PAY://立即接单
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_red_solid_btn_bg);
                        mNoticeTvStart.setText("立即接单");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        break;
                    case ORDER_HAS_CHARGE://开始服务
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_red_solid_btn_bg);
                        mNoticeTvStart.setText("开始服务");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        break;
                    case ORDER_CHARGE_FAIL://卖家扣款失败
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn_bg);
                        mNoticeTvStart.setText("扣款失败");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
                        break;
                    case ORDER_REFUSED://卖家已拒绝
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn_bg);
                        mNoticeTvStart.setText("已拒绝");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
                        break;
                    case ORDER_NONE://立即下单
                        mNoticeTvStart.setBackgroundResource(R.drawable.order_red_solid_btn_bg);
                        mNoticeTvStart.setText("立即下单");
                        mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        break;
                    default:
                        break;
                }
            }else {
                // For code 21 the seconds row is shown next to a grey "立即服务" (serve now) button
                // with its own background, so a countdown started with startCount is visible here.
                mLlSecond.setVisibility(VISIBLE);
                mNoticeTvStart.setBackgroundResource(R.drawable.order_dark_solid_btn2_bg);
                mNoticeTvStart.setText("立即服务");
                mNoticeTvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.gray6));
            }
        }
    }

    /**
     * Read by setBtnType on each call; changing it later does not restyle the button until
     * setBtnType runs again.
     */
    public boolean isConsumer() {
        return mIsConsumer;
    }

    public void setIsConsumer(boolean isConsumer) {
        mIsConsumer = isConsumer;
    }

    public int getOrderType() {
        return mOrderType;
    }

    /**
     * Takes effect only on later visibility calls; it does not change the current visibility.
     */
    public void setShowView(boolean showView) {
        this.isShowView = showView;
    }
}
