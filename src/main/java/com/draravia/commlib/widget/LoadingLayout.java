/*
 * Shows one of three states over other content: a looping progress animation with a loading tip, a
 * failure image with tip text and a reload button, or nothing at all. The child views are looked
 * up in onFinishInflate, so the layout must be inflated from XML that holds those ids before any
 * state method is called. Each state method sets mStatus and starts or stops the animation on the
 * calling thread, then queues its visibility changes through runCallBack onto the UI thread.
 * Because of this, getStatus can report the new state before the screen shows it. The failure
 * methods differ only in which view gets the reload click and how the button is styled.
 */
package com.draravia.commlib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.draravia.commlib.R;

/**
 * 加载中布局
 */

public class LoadingLayout extends LinearLayout {

    private final Context context;

    public LoadingLayout(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public enum Status {
        NOT_LOADED, LOADING, FAILED
    }

    private ImageView mProgressView;
    private Button mReloadButton;
    private TextView mTipsView;
    private AnimationDrawable animation;
    private ImageView mProgressBk;

    /**
     * Volatile because the state methods may be called from a background thread while getStatus is
     * read elsewhere; it is written before the matching UI work is queued.
     */
    private volatile Status mStatus = Status.NOT_LOADED;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Each lookup needs a child with that id in the inflated XML; every state method uses
        // these views without checking them.
        mProgressView = findViewById(R.id.loading_progress);
        mReloadButton = findViewById(R.id.loading_reload);
        mTipsView = findViewById(R.id.loading_tips);
        mProgressBk = findViewById(R.id.loading_bk);

        mProgressView.setImageResource(R.drawable.common_loading_animation);
        // The cast needs common_loading_animation to be a frame animation drawable; this one
        // instance is started and stopped by every state method.
        animation = (AnimationDrawable) mProgressView.getDrawable();
    }

    /**
     * 加载中
     */
    public void startLoading() {
        mStatus = Status.LOADING;
        // A clickable view consumes touches, so taps during loading stop here instead of reaching
        // views beneath the layout.
        setClickable(true);
        animation.start();
        // Visibility and text changes go through runCallBack so that startLoading can be called
        // from any thread.
        runCallBack(() -> {
            setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.VISIBLE);
            mProgressBk.setVisibility(View.GONE);
            mTipsView.setVisibility(VISIBLE);
            mTipsView.setText(R.string.data_loading);
            mReloadButton.setVisibility(View.GONE);
        });
    }

    public void setText(@DrawableRes int back, String... strings) {
        // Shows the failure state with no reload action attached. strings[0] becomes the tip and
        // the optional strings[1] replaces the button label, so at least one string must be
        // passed.
        mStatus = Status.FAILED;
        animation.stop();
        runCallBack(() -> {
            setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
            mTipsView.setVisibility(View.VISIBLE);
            mProgressBk.setVisibility(View.VISIBLE);
            mProgressBk.setBackgroundResource(back);
            mReloadButton.setVisibility(View.VISIBLE);
            mTipsView.setText(strings[0]);
            if (strings.length > 1) {
                mReloadButton.setText(strings[1]);
            }
        });
        // Runs at once on the caller's thread, while the visual changes above may still be waiting
        // in the UI queue.
        setClickable(false);
    }

    /**
     * 加载失败（点击文字重新加载）
     */
    public void failedLoading(@DrawableRes int back, onClickListener listener, String... strings) {
        // The tip text itself triggers the reload. The listener is attached only when strings[0]
        // is not empty; otherwise the tip keeps whatever click listener an earlier call gave it. A
        // null listener leaves a click that does nothing.
        mStatus = Status.FAILED;
        animation.stop();
        runCallBack(() -> {
            setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
            mProgressBk.setVisibility(View.VISIBLE);
            mProgressBk.setBackgroundResource(back);
            mTipsView.setVisibility(View.VISIBLE);
            mReloadButton.setVisibility(View.VISIBLE);
            mTipsView.setText(strings[0]);
            if (strings.length > 1) {
                mReloadButton.setText(strings[1]);
            }
            if (!strings[0].isEmpty()) {
                mTipsView.setOnClickListener((v) -> {
                    if (listener != null) {
                        listener.onClick();
                    }
                });
            }
        });
    }

    /**
     * 加载失败（按钮重新加载）
     */
    public void failedLoadingWithButton(@DrawableRes int back, onClickListener listener, String... texts) {
        // Same as failedLoading, but the reload click goes to the button instead of the tip text;
        // an empty texts[0] leaves the button's previous listener in place.
        mStatus = Status.FAILED;
        animation.stop();
        runCallBack(() -> {
            setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
            mProgressBk.setVisibility(View.VISIBLE);
            mProgressBk.setBackgroundResource(back);
            mTipsView.setVisibility(View.VISIBLE);
            mReloadButton.setVisibility(View.VISIBLE);
            mTipsView.setText(texts[0]);
            if (texts.length > 1) {
                mReloadButton.setText(texts[1]);
            }
            if (!texts[0].isEmpty()) {
                mReloadButton.setOnClickListener((v) -> {
                    if (listener != null) {
                        listener.onClick();
                    }
                });
            }
        });
    }

    /**
     * 加载失败（自定义按钮背景）
     */
    public void failedLoadingWithButton(@DrawableRes int back, onClickListener listener, @DrawableRes int buttonBg, String... texts) {
        // Adds a custom button background. The background, the fixed 14sp text size and the
        // listener are all applied only when texts[0] is not empty.
        mStatus = Status.FAILED;
        animation.stop();
        runCallBack(() -> {
            setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
            mProgressBk.setVisibility(View.VISIBLE);
            mProgressBk.setBackgroundResource(back);
            mTipsView.setVisibility(View.VISIBLE);
            mReloadButton.setVisibility(View.VISIBLE);
            mTipsView.setText(texts[0]);
            if (texts.length > 1) {
                mReloadButton.setText(texts[1]);
            }
            if (!texts[0].isEmpty()) {
                mReloadButton.setBackgroundResource(buttonBg);
                mReloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mReloadButton.setOnClickListener((v) -> {
                    if (listener != null) {
                        listener.onClick();
                    }
                });
            }
        });
    }

    /**
     * 加载失败（自定义按钮颜色）
     */
    public void failedLoadingWithButton(@DrawableRes int back, onClickListener listener, @DrawableRes int buttonBg, @ColorInt int buttonColor, String... texts) {
        // Like the background overload, plus a button text colour; the styling is again skipped
        // entirely when texts[0] is empty.
        mStatus = Status.FAILED;
        animation.stop();
        runCallBack(() -> {
            setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
            mProgressBk.setVisibility(View.VISIBLE);
            mProgressBk.setBackgroundResource(back);
            mTipsView.setVisibility(View.VISIBLE);
            mReloadButton.setVisibility(View.VISIBLE);
            mTipsView.setText(texts[0]);
            if (texts.length > 1) {
                mReloadButton.setText(texts[1]);
            }
            if (!texts[0].isEmpty()) {
                mReloadButton.setBackgroundResource(buttonBg);
                mReloadButton.setTextColor(buttonColor);
                mReloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mReloadButton.setOnClickListener((v) -> {
                    if (listener != null) {
                        listener.onClick();
                    }
                });
            }
        });
    }

    /**
     * 停止并隐藏
     */
    public void stopLoading() {
        // Hides the whole layout and its children. Clickability is left as the last state set it,
        // which is harmless while the layout is GONE.
        mStatus = Status.NOT_LOADED;
        animation.stop();
        runCallBack(() -> {
            setVisibility(View.GONE);
            mProgressBk.setVisibility(GONE);
            mProgressView.setVisibility(View.GONE);
            mTipsView.setVisibility(GONE);
            mReloadButton.setVisibility(View.GONE);
        });
    }

    /**
     * Activity.runOnUiThread runs the task immediately when already on the UI thread and posts it
     * otherwise. For a non-Activity context, View.post always queues it on the view's message
     * queue.
     */
    private void runCallBack(@NonNull Runnable runnable) {
        Context activity = getContext();
        if (activity instanceof Activity) {
            ((Activity) activity).runOnUiThread(runnable);
        } else {
            post(runnable);
        }
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * Callback with no arguments, invoked by a reload tap on the tip text or the button, depending
     * on which failure method set it up.
     */
    public interface onClickListener {
        void onClick();
    }
}
