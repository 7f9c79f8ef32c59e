/*
 * Shows a bottom dialog with the current user's nickname, avatar and gender icon from AppSession,
 * plus a 60-second countdown. The constructor takes the top activity and calls show, which builds
 * the DialogLayer once and attaches show and dismiss listeners. onShowing creates a Countdown of
 * 60 s with 1 s ticks, onShown starts it, and each tick writes the whole seconds left into
 * countdownText. When the timer finishes the dialog is dismissed; onDismissed then reports
 * secondsLeft to countListener and cancels and drops the timer.
 */
package app.dialog2;

import android.animation.Animator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import model.ModelCallback2;

import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.anylayer.AnyLayer;
import com.draravia.fruit.anylayer.Layer;
import com.draravia.fruit.anylayer.dialog.DialogLayer;
import com.draravia.ydd.R;

import log.LogUtils;

import app.account.DialogUtils;
import app.activity.ActivityStackManager;
import app.ui.AppSession;

import org.jetbrains.annotations.NotNull;

import anim.AnimatorHelper;

public class InvitationSkillsDialog {

    public TextView countdownText;
    public int secondsLeft;
    public ModelCallback2<Integer> countListener;
    public Countdown countdown;
    public Activity activity;
    public TextView orderStateText;


    public InvitationSkillsDialog() {
        // The activity on top of the stack at construction hosts the dialog and is used for the
        // gender drawable.
        activity = ActivityStackManager.getInstance().getTopActivity();
        show();
    }

    private void bindViews(Layer anyLayer) {
        orderStateText=anyLayer.getView(R.id.tv_order_state);
        TextView tvName = anyLayer.getView(com.fruitgarden.qiqiwan.R.id.tv_nick_name);
        countdownText = anyLayer.getView(R.id.tv_countdown_time);
        ImageView avatar = anyLayer.getView(R.id.iv_mes_head);
        tvName.setText(AppSession.getNickname2());
        ImageLoader2.loadImage(avatar, AppSession.getAvatarUrl(), android.R.color.transparent, -1);

        // When isGenderKnown() is true the boy drawable is used; otherwise isFemale() selects the
        // girl drawable, and failing both, 0 clears the left drawable.
        if (AppSession.isGenderKnown()) {
            DialogUtils.setLeftDrawable(activity, tvName, R.drawable.gender_boy);
        } else if (AppSession.isFemale()) {
            DialogUtils.setLeftDrawable(activity, tvName, R.drawable.gender_girl);
        } else {
            DialogUtils.setLeftDrawable(activity, tvName, 0);
        }
    }



    /**
     * Field initializers run before the constructor body, so this is assigned by the time the
     * constructor calls show().
     */
    public Layer.AnimatorCreator animationProvider =
        new Layer.AnimatorCreator() {
            @Override
            public Animator createInAnimator(@NonNull View view) {
                return AnimatorHelper.createEnterAnimator(view);
            }

            @Override
            public Animator createOutAnimator(@NonNull View view) {
                return AnimatorHelper.createExitAnimator(view);

            }
        };

    /**
     * An inner class, so ticks and steps read and write the outer secondsLeft, countdownText,
     * countListener and dialog.
     */
    public class Countdown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Step 1 reports the remaining seconds to the listener. Every other value goes to
         * dialog.dismiss(), the same call dismiss() makes.
         */
        public void notifyStep(int step){
            if (step==1){
                if (countListener!=null){
                    countListener.onResult(secondsLeft);
                }
            }else {
                dialog.dismiss();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(countdownText!=null){
                // Integer division drops the remainder: 59400 ms left gives 59 and "59s". The
                // whole update is skipped until bindViews has set countdownText.
                secondsLeft=(int) (millisUntilFinished /1000);
                countdownText.setText(secondsLeft +"s");
            }
        }

        @Override
        public void onFinish() {
            LogUtils.e("DSddd"+ secondsLeft);
            // Any value other than 1 takes the branch that calls dialog.dismiss().
            notifyStep(2);
        }
    }

    public DialogLayer dialog;

    public void dismiss() {
        dialog.dismiss();
    }

    public DialogLayer getDialog() {
        return dialog;
    }

    public void show() {
        // The layer is built and bound only once and later calls reuse it, while the listeners
        // below are attached on every call.
        if (dialog == null) {
            dialog = AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_invitation_skills)
                .backgroundDimDefault()
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .contentAnimator(animationProvider);
            dialog.onClickToDismiss(com.fruitgarden.qiqiwan.R.id.iv_close_dialog)
                .bindData((anyLayer) -> {
                    bindViews(anyLayer);
                });
        }

        dialog.onShowListener(new Layer.OnShowListener() {
            @Override
            public void onShowing(@NonNull Layer layer) {
                // A fresh timer is made on each showing.
                countdown=new Countdown(60 * 1000, 1000);
            }
            @Override
            public void onShown(@NonNull Layer layer) {
                if (countdown!=null){
                    // Before the first tick, secondsLeft still holds 0 on a first show, or the
                    // last value from an earlier show.
                    countdownText.setText(secondsLeft +"s");
                    countdown.start();
                }
            }
        }).onDismissListener( new Layer.OnDismissListener() {
            @Override
            public void onDismissing(@NonNull Layer layer) { }
            @Override
            public void onDismissed(@NonNull Layer layer) {
                if (countdown!=null){
                    // Reports the seconds left at the moment of dismissal before the timer is
                    // cancelled and nulled; with a null countdown this block is skipped on later
                    // dismissals.
                    countdown.notifyStep(1);
                    countdown.cancel();
                    countdown=null;
                }
            }
        });
        dialog.show();
    }

    public boolean isShowing() {
        // False when show never built a layer; otherwise the layer's own state.
        if (dialog == null) return false;
        return dialog.isShow();
    }

    public void setCountListener(ModelCallback2<Integer> listener) {
        this.countListener = listener;
    }

    //订单状态
    public void setStateMessage(@NotNull String msg){
        // Needs orderStateText from bindViews or setStateText; called earlier, the field is still
        // null.
        orderStateText.setText(msg);
    }
    
    public void setStateText(TextView orderStateText){
        this.orderStateText = orderStateText;
    }
}
