/*
 * Bottom sheet that lets the user pick VIP balance, WeChat or Alipay for an existing order and
 * then continue paying. Checking one of three boxes unchecks the other two, sets the local payType
 * and calls changePayType. changePayType posts the order id and a server-side type code to
 * order/changePayType. The reply arrives in httpSuccess, which puts the returned amount on the pay
 * button, or in httpFail, which clears the choice. The pay button then asks the user to choose a
 * method, routes a non-member who picked VIP to the recharge page, or passes payType to
 * PayTypeListener and closes.
 */
package app.dialog5;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.ChangePayTypeBean;

import api.ApiService;
import api.AppConfig;
import app.json.JsonUtils;
import app.network.ApiFactory;
import toast.ToastUtils2;
import app.ui.AppSession;
import app.ui.RouteHelper;
import callback.HttpCallback2;
import callback.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeDialog extends com.flyco.dialog.widget.base.BottomBaseDialog<PayTypeDialog> implements CompoundButton.OnCheckedChangeListener, DialogInterface.OnDismissListener, View.OnClickListener, HttpCallback2 {

    public String address;
    public ImageView closeImage;
    public TextView addressText;
    public CheckBox vipCheckBox;
    public CheckBox wechatCheckBox;
    public CheckBox alipayCheckBox;
    public CheckBox remindCheckBox;
    public TextView remindText;
    public RadiusTextView payButton;
    public LinearLayout vipLayout;
    public LinearLayout wechatLayout;
    public LinearLayout alipayLayout;
    /**
     * Local code handed to the listener: 0 none, 1 VIP, 2 WeChat, 3 Alipay. It differs from the
     * code sent to the server in changePayType.
     */
    public int payType;
    /**
     * Amount from the latest successful changePayType reply, the same value that updatePayButton
     * formats.
     */
    public int realOrderMoney;
    public PayTypeListener payTypeListener;
    public String unionOrderId;
    public Activity activity;

    /**
     * 1 vip 2 微信 3支付宝
     */
    public interface PayTypeListener {

        void onPayTypeSelected(int payType);
    }

    public PayTypeDialog(String unionOrderId, Context context, PayTypeListener payTypeListener, String address) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; the activity is
        // used later to open the recharge page.
        activity = (Activity) context;
        this.payTypeListener = payTypeListener;
        this.address = address;
        this.unionOrderId = unionOrderId;
    }

    @Override
    public View onCreateView() {
        setCanceledOnTouchOutside(true);
        View inflate = View.inflate(mContext, R.layout.dialog_ydd_order_details_payment, null);
        closeImage = inflate.findViewById(R.id.dialog_ydd_order_details_payment_close_im);
        addressText = inflate.findViewById(R.id.dialog_ydd_order_details_payment_address_tv);
        vipCheckBox = inflate.findViewById(R.id.dialog_ydd_order_details_payment_vip_cb);
        wechatCheckBox = inflate.findViewById(R.id.dialog_ydd_order_details_payment_wecat_cb);
        alipayCheckBox = inflate.findViewById(R.id.dialog_ydd_order_details_payment_alipay_cb);
        remindCheckBox = inflate.findViewById(R.id.dialog_ydd_order_details_payment_remind_cb);
        remindText = inflate.findViewById(R.id.dialog_ydd_order_details_payment_remind_tv);
        payButton = inflate.findViewById(R.id.dialog_ydd_order_details_payment_pay_tv);
        vipLayout = inflate.findViewById(R.id.payLlVip);
        wechatLayout = inflate.findViewById(R.id.payLlWx);
        alipayLayout = inflate.findViewById(R.id.payLlZfb);

        vipCheckBox.setOnCheckedChangeListener(this);
        wechatCheckBox.setOnCheckedChangeListener(this);
        alipayCheckBox.setOnCheckedChangeListener(this);
        remindCheckBox.setOnCheckedChangeListener(this);
        payButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        remindText.setOnClickListener(this);
        addressText.setText(address);
        // Starts with the plain label, because no method is chosen and no amount is known yet.
        updatePayButton(0);

        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows only ever check their box; setChecked on an already checked box fires
                // no change, so tapping a selected row sends no new request.
                vipCheckBox.setChecked(true);
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatCheckBox.setChecked(true);
            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheckBox.setChecked(true);
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        setOnDismissListener(this);
    }

    /**
     * Builds a JSON body with the order id and the server code for the method, encrypts it through
     * ApiFactory and posts it to the backup-URL endpoint. The result comes back to httpSuccess or
     * httpFail with task tag 1. If a put throws JSONException, the trace is printed and no request
     * is sent, so the box stays checked.
     */
    public final void changePayType(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unionOrderId", unionOrderId);
            jsonObject.put("payType", type);
            HttpClient.request(
                    ApiFactory.getInstance().create(ApiService.class)
                            .postToBackupUrl(AppConfig.BASE_URL + "order/changePayType", ApiFactory.getInstance().encryptBody(jsonObject.toString())),
                    this, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * price is passed to CommonUtils.formatFenToYuan with two decimals; 0 or any negative value
     * keeps the label without an amount.
     */
    public final void updatePayButton(int price) {
        String text = "继续支付";
        if (price > 0) {
            text = "继续支付¥" + CommonUtils.formatFenToYuan(price, 2);
        }
        payButton.setText(text);
    }

    @Override
    public void httpSuccess(String response, int taskTag) {
        ChangePayTypeBean baseBean = JsonUtils.parseObject(response, ChangePayTypeBean.class);
        // A null parse result, or any status other than "ok", leaves the button text unchanged and
        // shows a data-error toast.
        if (null != baseBean && baseBean.getStatus().equals("ok")) {
            updatePayButton(baseBean.getRes().getRealOrderMoney());
            realOrderMoney = baseBean.getRes().getRealOrderMoney();

        }else {
            ToastUtils2.showToast(mContext, "数据错误");
        }
    }

    @Override
    public void httpFail(String message, int taskTag) {
        // The server did not accept the new method, so no method stays selected.
        vipCheckBox.setChecked(false);
        wechatCheckBox.setChecked(false);
        alipayCheckBox.setChecked(false);
        payType = 0;
        updatePayButton(0);
        ToastUtils2.showToast(mContext, "请求失败");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a box from code fires this listener again for that box with isChecked false,
        // and that pass resets payType to 0. This is why payType is set only after the other two
        // boxes are cleared.
        switch (buttonView.getId()) {
            case R.id.dialog_ydd_order_details_payment_alipay_cb:
                vipCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                if (isChecked) {
                    payType = 3;
                    // The nested passes triggered by clearing a previously checked box also clear
                    // this box, so it is checked again here before the request.
                    alipayCheckBox.setChecked(true);
                    // Alipay is sent to the server as 2, while payType keeps 3 locally.
                    changePayType(2);
                } else {
                    payType = 0;
                    alipayCheckBox.setChecked(false);
                }
                break;
            case R.id.dialog_ydd_order_details_payment_remind_cb:
                // Setting the box to its own new state changes nothing; the remind choice lives
                // only in the box itself.
                remindCheckBox.setChecked(isChecked);
                break;
            case R.id.dialog_ydd_order_details_payment_vip_cb:
                wechatCheckBox.setChecked(false);
                alipayCheckBox.setChecked(false);
                if (isChecked) {
                    payType = 1;
                    vipCheckBox.setChecked(true);
                    // VIP is sent to the server as 4.
                    changePayType(4);
                } else {
                    payType = 0;
                    vipCheckBox.setChecked(false);
                }
                break;
            case R.id.dialog_ydd_order_details_payment_wecat_cb:
                vipCheckBox.setChecked(false);
                alipayCheckBox.setChecked(false);
                if (isChecked) {
                    payType = 2;
                    wechatCheckBox.setChecked(true);
                    // WeChat is sent to the server as 3.
                    changePayType(3);
                } else {
                    payType = 0;
                    wechatCheckBox.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ydd_order_details_payment_pay_tv:
                // VIP: a member pays from the balance (the listener's page asks for the pay
                // password); anyone else gets the VIP page, and this dialog stays open. WeChat and
                // Alipay pass the local payType (2 or 3) to the listener and close the dialog.
                if (0 == payType) {
                    ToastUtils2.showToast(mContext, "请选择支付类型");
                } else if (1 == payType && AppSession.getUserInfo().getIs_vip() != 1) {
                    RouteHelper.openMemberRecharge(activity);
                } else {
                    payTypeListener.onPayTypeSelected(payType);
                    dismiss();
                }
                break;
            case R.id.dialog_ydd_order_details_payment_remind_tv:
                // The text beside the box toggles it, so tapping either one flips the same state.
                if (remindCheckBox.isChecked()) {
                    remindCheckBox.setChecked(false);
                } else {
                    remindCheckBox.setChecked(true);
                }
                break;
            case R.id.dialog_ydd_order_details_payment_close_im:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
