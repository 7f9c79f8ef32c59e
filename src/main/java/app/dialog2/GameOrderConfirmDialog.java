/*
 * Bottom sheet that shows a game order's icon, name, time, fee and optional duration. The first
 * constructor carries an order id, so confirming also posts an order-finish request. The second
 * carries a fee, a duration and a listener instead. confirmResult records whether confirm was
 * pressed, and the dismiss listener reads it to choose onPrimary or onSecondary. The close button,
 * an outside touch and back all leave it at 0.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.bean.JavaCommonBean;
import com.draravia.fruit.bean.LimitStateOrderBean;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.qcloud.tim.uikit.utils.OrderInfoUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import callback.HttpClient;

import com.flyco.dialog.widget.base.BaseDialog;
import app.json.JsonUtils;

import java.util.HashMap;
import java.util.Objects;

import app.network.ApiService;
import api.AppConfig;
import callback.HttpCallback2;

/**
 * Bottom sheet summarising a game order. Confirm requests order finish when an order id is set,
 * and closes. The listener hears the outcome only on dismissal.
 */
public class GameOrderConfirmDialog extends BaseDialog<GameOrderConfirmDialog> {
    /**
     * 0 until the confirm button is pressed, then 1. onDismissed reads it to pick the callback.
     */
    public int confirmResult = 0;
    public Long orderType;

    public final String gameName;
    public final String gameTime;
    public String fee;
    public String duration;
    public int gameIconRes;
    public ImageView gameIconView;
    public View confirmButton;
    public View closeButton;
    public DialogCallback listener;
    public String orderId;

    /**
     * Leaves fee, duration and listener unset, so the fee text is blank, the duration row is
     * hidden, and dismissal notifies no one.
     */
    public GameOrderConfirmDialog(Context context, int gameType, String gameName, String price, String time,
                                  String orderId) {
        super(context);
        this.gameIconRes = OrderInfoUtils.getGameIcon(gameType);
        this.gameName = gameName;
        this.gameTime = time;
        this.orderId = orderId;
    }

    /**
     * Leaves orderId null, so confirm skips finishOrder and only reports onPrimary to the
     * listener.
     */
    public GameOrderConfirmDialog(Context context, Long orderType, int gameType, String gameName, String time,
                                  String fee, String duration, DialogCallback listener) {
        super(context);
        this.orderType = orderType;
        this.gameIconRes = OrderInfoUtils.getGameIcon(gameType);
        this.gameName = gameName;
        this.gameTime = time;
        this.fee = fee;
        this.duration = duration;
        this.listener = listener;
    }

    /**
     * The order's game type supplies both the icon resource and, through getGameType, the
     * displayed game name.
     */
    public static void showForOrder(Context context, LimitStateOrderBean.ResBean order) {
        new GameOrderConfirmDialog(context, order.getGameType(), OrderInfoUtils.getGameType(order.getGameType()),
                order.getPrice(), order.getServiceStartTime(), order.getId())
                .show();
    }

    /**
     * Shows the dialog with fixed sample values and no listener.
     */
    public static void showSample(Context context) {
        new GameOrderConfirmDialog(
                context,
                1L,
                1,
                "五子棋",
                "12:00",
                "10",
                "服务2小时",
                null)
                .show();
    }

    /**
     * Reads gameIconView, so it must run after onCreateView has assigned that field.
     */
    private void loadGameIcon() {
        ImageLoader2.loadResource(gameIconRes, gameIconView, R.drawable.ic_default_image, R.drawable.ic_default_image);
    }

    /**
     * Posts the order id to the finish endpoint and reports the outcome only through a toast. The
     * dialog is dismissed right after this call, so the response arrives after it has closed and
     * does not affect the listener.
     */
    public final void finishOrder() {
        HashMap map = new HashMap();
        map.put("orderId", orderId);
        String info = JsonUtils.toJson(map);
        HttpCallback2 callback2 = new HttpCallback2() {
            @Override
            public void httpSuccess(String response, int code) {
                JavaCommonBean bean = JsonUtils.fromJson(response, JavaCommonBean.class);
                if (bean != null && "ok".equals(bean.getStatus())) {
                    ToastUtil.toastLongMessage("确认成功");
                } else {
                    ToastUtil.toastLongMessage(bean == null ? "订单信息获取失败" : bean.getMsg());
                }
            }

            @Override
            public void httpFail(String msg, int code) {
                ToastUtil.toastLongMessage(msg);
            }
        };
        HttpClient.request(ApiService.getInstance()
                .postToUrl(AppConfig.guoyuanHost + "game/order/finish", ApiService.createBody(info)), callback2);
    }

    @Override
    public View onCreateView() {
        mLlTop.setGravity(Gravity.BOTTOM);
        mLlControlHeight.setGravity(Gravity.BOTTOM);
        Window window = getWindow();
        Objects.requireNonNull(window)
                .setGravity(Gravity.BOTTOM);
        View rootView = View.inflate(mContext, R.layout.dialog_game_order_confirm, null);
        gameIconView = rootView.findViewById(R.id.iv_game_icon);
        TextView gameName = rootView.findViewById(R.id.tv_game_name);
        TextView gameTime = rootView.findViewById(R.id.tv_game_time);
        TextView gameFee = rootView.findViewById(R.id.tv_game_fee);
        TextView gameLong = rootView.findViewById(R.id.tv_game_long);
        this.confirmButton = rootView.findViewById(com.fruitgarden.qiqiwan.R.id.btn_ok);
        this.closeButton = rootView.findViewById(R.id.btn_close);
        // gameIconView was assigned a few lines above, so the queued loadGameIcon finds it set.
        YddApp.postToMain(GameOrderConfirmDialog.this::loadGameIcon);
        gameName.setText(this.gameName);
        gameTime.setText(this.gameTime);
        gameFee.setText(fee);
        // An empty or null duration hides the row instead of showing blank text.
        if (TextUtils.isEmpty(duration)) {
            gameLong.setVisibility(View.GONE);
        } else {
            gameLong.setText(duration);
            gameLong.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.confirmButton.setOnClickListener(this::onConfirmClicked);
        this.closeButton.setOnClickListener(this::onCloseClicked);
        // Reporting from the dismiss listener covers every way the dialog can close, not just the
        // two buttons.
        setOnDismissListener(this::onDismissed);
    }

    private void onConfirmClicked(View confirm) {
        // Set before dismiss, because dismiss triggers onDismissed, which reads this value.
        this.confirmResult = 1;
        if (orderId != null) {
            finishOrder();
        }
        this.dismiss();
    }

    private void onCloseClicked(View close) {
        this.dismiss();
    }

    /**
     * Example: confirm sets confirmResult to 1 and the listener gets onPrimary. The close button
     * or an outside tap leaves it at 0 and gives onSecondary. With no listener, nothing is
     * reported.
     */
    private void onDismissed(DialogInterface i) {
        if (this.listener == null) {
            return;
        }
        if (confirmResult == 1) {
            this.listener.onPrimary();
        } else {
            this.listener.onSecondary();
        }
    }
}
