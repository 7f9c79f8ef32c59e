/*
 * Shows one order's details and runs the actions its current state allows: paying, cancelling,
 * refunding, confirming receipt, calling, evaluating and changing a gift address. init reads the
 * order id from the intent and calls loadOrderDetail. httpSuccess then binds the parsed detail
 * into orderDetails, and the click handlers read that field to choose an action from the order
 * status and main type. Every network call reports back through httpSuccess or httpFail, told
 * apart by the REQUEST_ constants. Payment goes through a second request that returns wallet or
 * third-party pay data, and each successful payment ends in navigatePayResult, which reloads the
 * detail.
 */
package com.draravia.ydd.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.aries.ui.view.radius.RadiusTextView;
import com.fruitgarden.qiqiwan.wxapi.WXPayEntryActivity;
import com.draravia.commlib.base.BaseDataBingdingAdapter;
import com.draravia.commlib.base.DataBingBaseActivity;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.EncryptUtils;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.corelib.annotation.ClassAnnotation;
import com.draravia.corelib.annotation.ParaAnnotation;
import com.draravia.fruit.activity.PayResultActivity;
import com.draravia.fruit.bean.SkuBean;
import com.draravia.fruit.eventbus.OrderDetailEventBus;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.mine.ObligationOrderActivity;
import com.draravia.ydd.bean.BaseReseponseBean;
import com.draravia.ydd.bean.GoodsPayBean;
import com.draravia.corelib.bean.ApiResponse;
import com.draravia.ydd.bean.PayInfoBean;
import com.draravia.ydd.bean.PublicBean;
import com.draravia.ydd.bean.YddOrderDetailsBean;
import com.draravia.ydd.bean.mine.PayPassWordBean;
import com.draravia.ydd.bean.setting.AddressManagementBean;
import com.draravia.ydd.bean.sms.WXPayBean;
import com.draravia.ydd.databinding.ActivityYddOrderDetailsBinding;
import com.draravia.ydd.evenbus.UpUserEvenBus;

import callback.HttpCallback2;

import api.AppConfig;
import api.ApiService;

import app.dialog5.CancelReasonDialog;
import dialog.PayPasswordDialog;
import app.dialog5.PayTypeDialog;

import app.network.ApiFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pay.AliPayHelper;
import pay.WxPayHelper;

import app.ui.RouteHelper;
import app.ui.AppSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.CommonDialog;
import toast.ToastUtils2;
import app.json.JsonUtils;
import callback.HttpClient;

/**
 * Implements HttpCallback2 so every request can pass this activity as its callback, and
 * AliPayHelper.AliPayCallback so the Alipay SDK result comes back to onPayCallbackInterface.
 */
@ClassAnnotation(required = true)
public class YddOrderDetailsActivity extends DataBingBaseActivity<ActivityYddOrderDetailsBinding> implements HttpCallback2, AliPayHelper.AliPayCallback {
    /**
     * Request codes that route network responses in httpSuccess and httpFail. REQUEST_LOAD_DETAIL
     * and REQUEST_CANCEL_ORDER are also reused as startActivityForResult codes in
     * onActivityResult, so their values must stay unique and keep matching those launches.
     */
    public static final int REQUEST_LOAD_DETAIL = 1;
    public static final int REQUEST_CANCEL_ORDER = 2;
    public static final int REQUEST_CONFIRM_RECEIPT = 4;
    public static final int REQUEST_PAY_WITH_PASSWORD = 5;
    public static final int REQUEST_WECHAT_PAY = 6;
    public static final int REQUEST_ALIPAY = 7;
    public static final int REQUEST_REFUND = 8;
    public static final int REQUEST_VERIFY_PAY_PASSWORD = 9;
    public static final int REQUEST_UPDATE_GIFT_ADDRESS = 10;

    /**
     * Created only when the balance option is picked; the REQUEST_VERIFY_PAY_PASSWORD response
     * dismisses it on success or calls showError on failure.
     */
    public PayPasswordDialog payPasswordDialog;
    @ParaAnnotation
    @Keep
    private String mOrderId;
    public RecyclerView goodsRecyclerView;
    public BaseDataBingdingAdapter goodsAdapter;
    public LoadingLayout loadingLayout;
    public CountdownView countdownView;
    public WxPayHelper payManager;

    public RadiusTextView primaryButton;
    public RadiusTextView secondaryButton;
    public RadiusTextView payButton;
    public RadiusTextView logisticsButton;
    /**
     * Null until the first successful detail response, so every click handler that reads it
     * returns early while it is null.
     */
    public YddOrderDetailsBean orderDetails;
    /**
     * Read from the intent extra "type" (default 1) and copied into the response bean through
     * setType before binding; it is not the order main type used by the click handlers.
     */
    public int type;
    public CancelReasonDialog cancelReasonDialog;

    /**
     * Runs from the dialog's confirm button and sends the father order id, not mOrderId, to
     * finishOrder.
     */
    private void confirmReceipt(CommonDialog dialog) {
        dialog.dismiss();
        requestFinishOrder(orderDetails.getRes().getFatherOrderId());
    }

    /**
     * Maps the dialog's choice to the server pay_type: choice 2 sends pay_type 3 under
     * REQUEST_WECHAT_PAY, and choice 3 sends pay_type 2 under REQUEST_ALIPAY. Both send an empty
     * pay key. Any other value does nothing.
     */
    private void onPayTypeSelected(int payType) {
        if (payType == 2) {
            requestPay(buildPayParams(orderDetails.getRes().getFatherOrderId(), 3, ""), REQUEST_WECHAT_PAY);
        } else if (payType == 3) {
            requestPay(buildPayParams(orderDetails.getRes().getFatherOrderId(), 2, ""), REQUEST_ALIPAY);
        } else if (payType == 1) {
            // The balance: paid once the pay password is verified (REQUEST_VERIFY_PAY_PASSWORD).
            payPasswordDialog = new PayPasswordDialog(this).setOnPasswordListener(password -> verifyPayPassword(password, 0));
            payPasswordDialog.show();
        }
    }

    private void handlePaySuccess() {
        navigatePayResult();
    }

    /**
     * Falls back to a generic message when the response could not be parsed at all.
     */
    private void showPayFailure(PayInfoBean bean) {
        ToastUtils2.show(YddOrderDetailsActivity.this, bean != null ? bean.getMsg() : "未知错误");
    }

    /**
     * Acts only when the order main type is 1. Status 0 opens pay type selection, status 4
     * reorders the same goods, and statuses 10 and 3 ask to confirm receipt; every other status is
     * ignored.
     */
    private void onPrimaryClick(View view) {
        if (orderDetails == null) {
            return;
        }
        int status = orderDetails.getRes().getOrderStatus();
        if (orderDetails.getRes().getOrderMainType() == 1) {
            if (status == 0) {
                showPayTypeDialog();
            } else if (status == 4) {
                openObligationOrder();
            } else if (status == 10 || status == 3) {
                showConfirmReceiptDialog();
            }
        }
    }

    /**
     * Returns RESULT_OK so the caller can refresh, whatever happened on this screen.
     */
    private void onBackClick(View view) {
        setResult(RESULT_OK);
        finish();
    }

    private void onCopyOrderId(View view) {
        if (orderDetails == null) {
            return;
        }
        ToastUtils2.show(YddOrderDetailsActivity.this, "复制成功");
        AppSession.copyToClipboard(orderDetails.getRes().getFatherOrderId());
    }

    /**
     * Shows a toast instead of dialing when the deliverer phone is null or empty.
     */
    private void onCallDeliverClick(View view) {
        if (orderDetails == null) {
            return;
        }
        if (TextUtils.isEmpty(orderDetails.getRes().getDeliverPhone())) {
            ToastUtils2.show(YddOrderDetailsActivity.this, "暂无配送员电话");
        } else {
            dialPhone(orderDetails.getRes().getDeliverPhone());
        }
    }

    /**
     * Uses mOrderId straight from the intent, so it works before the detail has loaded.
     */
    private void onLogisticsClick(View view) {
        RouteHelper.showLogisticsDialog(YddOrderDetailsActivity.this, mOrderId);
    }

    /**
     * Opens the same reorder flow that status 4 uses in onPrimaryClick.
     */
    private void onPayClick(View view) {
        if (orderDetails == null) {
            return;
        }
        openObligationOrder();
    }

    /**
     * The action depends on main type first and status second. The same status can mean different
     * things: status 3 starts a refund for type 1 but dials the deliverer for type 3. Pairs with
     * no branch do nothing.
     */
    private void onSecondaryClick(View view) {
        if (orderDetails == null) {
            return;
        }
        int status = orderDetails.getRes().getOrderStatus();
        int type = orderDetails.getRes().getOrderMainType();
        if (type == 1) {
            if (status == 0) {
                showCancelReasonDialog(YddOrderDetailsActivity.this);
            } else if (status == 1) {
                // For status 1 the refund is sent at once with fixed values; no refund screen is
                // shown.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", mOrderId);
                    jsonObject.put("reason", "未接单退款");
                    jsonObject.put("refundType", 1);
                    jsonObject.put("applyPreview", 2);
                    jsonObject.put("userId", AppSession.getUidString());
                    jsonObject.put("autoRefund", 2);
                    requestRefund(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (status == 3) {
                // Starts the refund screen under REQUEST_LOAD_DETAIL, so a RESULT_OK return
                // reloads the detail in onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("extras.orderId", mOrderId);
                jumpActivityForResult(ApplyRefundActivity.class, bundle, REQUEST_LOAD_DETAIL);
            } else if (status == 4) {
                // Takes only the first goods entry. The null check covers a null list but not an
                // empty one, where get(0) would throw.
                YddOrderDetailsBean.ResBean.GoodsInfoBean info = orderDetails.getRes().getGoodsInfo() != null && orderDetails.getRes().getGoodsInfo().get(0) != null ?
                        orderDetails.getRes().getGoodsInfo().get(0) : null;
                if (info != null) {
                    RouteHelper.showAnnouncementDialog(YddOrderDetailsActivity.this, info.getGoodsSpuId());
                } else {
                    toastShort("商品信息错误");
                }

            } else if (status == 10) {
                Bundle bundle = new Bundle();
                bundle.putString("extras.orderId", mOrderId);
                jumpActivityForResult(ApplyRefundActivity.class, bundle, REQUEST_LOAD_DETAIL);
            } else if (status == 14) {
                // No action for this status
            } else if (status == 17) {
                // Request code 1 equals REQUEST_LOAD_DETAIL, so an OK result from the arbitration
                // screen reloads the detail. Status 19 does the same with type 2.
                Intent intent = new Intent(this, ArbitrationApplyActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("order_id", mOrderId);
                startActivityForResult(intent, 1);

            } else if (status == 19) {
                Intent intent = new Intent(this, ArbitrationApplyActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("order_id", mOrderId);
                startActivityForResult(intent, 1);

            }
        } else if (type == 2) {
            if (status == 1 || status == 10 || status == 4) {
                dialPhone(orderDetails.getRes().getServicePhone());
            }
        } else if (type == 3) {
            if (status == 0) {
                showCancelReasonDialog(YddOrderDetailsActivity.this);
            } else if (status == 3) {
                dialPhone(orderDetails.getRes().getDeliverPhone());
            } else if (status == 4) {
                // Uses the key "orderId" here, while the refund screen above uses
                // "extras.orderId".
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mOrderId);
                jumpActivityForResult(OrderEvaluationActivity.class, bundle, 1);
            }
        }
    }

    /**
     * Callback for WeChat Pay, registered in startWechatPay; a failure shows a fixed text and
     * ignores msg.
     */
    private void onPayResult(boolean success, String msg) {
        if (success) {
            navigatePayResult();
        } else {
            toastShort("支付失败");
        }
    }

    /**
     * Dismisses the reason dialog before the request is sent; a failed cancel leaves the user on
     * this screen without the dialog.
     */
    private void onCancelReasonSelected(String reason) {
        cancelReasonDialog.dismiss();
        requestCancelOrder(reason);

    }

    /**
     * Handler for the dialog's cancel button; it only closes the dialog.
     */
    public static void closeConfirmDialog(CommonDialog dialog) {
        dialog.dismiss();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_ydd_order_details;
    }

    /**
     * The EventBus registration is guarded so a second init on the same instance does not register
     * twice; onDestroy undoes it.
     */
    @Override
    public void init() {
        initTitleBar("", true);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Overwrites mOrderId with the "orderId" extra, even if it was already set another way.
        mOrderId = getIntent().getStringExtra("orderId");
        type = getIntent().getIntExtra("type", 1);
        payManager = new WxPayHelper();
        payManager.init(this);
        goodsRecyclerView = binding.orderGoodsList;
        primaryButton = binding.primaryButton;
        secondaryButton = binding.secondaryButton;
        payButton = binding.payButton;
        logisticsButton = binding.logisticsButton;
        countdownView = binding.countdownView;
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new BaseDataBingdingAdapter(R.layout.item_order_details, 13);
        goodsRecyclerView.setAdapter(goodsAdapter);
        // The loading frame starts spinning here and is stopped in httpSuccess or swapped for an
        // empty view on failure.
        loadingLayout = findView(R.id.loading_frame);
        loadingLayout.startLoading();
        loadOrderDetail();

    }

    /**
     * Turns each goods entry into a SkuBean holding its spu id, sku id and amount, then opens the
     * order screen with that list. It throws if the goods list is null.
     */
    public final void openObligationOrder() {
        ArrayList<SkuBean> list = new ArrayList<>();
        for (YddOrderDetailsBean.ResBean.GoodsInfoBean goods : orderDetails.getRes().getGoodsInfo()) {
            SkuBean bean = new SkuBean();
            bean.setSpuId(goods.getGoodsSpuId());
            bean.setSkuId(goods.getGoodsSkuId());
            bean.setSkuAmount(goods.getGoodsNum());
            list.add(bean);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("extras.skuList", list);
        jumpActivity(ObligationOrderActivity.class, bundle);
    }

    /**
     * REQUEST_LOAD_DETAIL reloads after a child screen returns OK. REQUEST_CANCEL_ORDER expects an
     * address item under "addressItme" and sends it as the gift address update. A missing extra is
     * skipped, but a null data intent would throw.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOAD_DETAIL && resultCode == RESULT_OK) {
            loadOrderDetail();
        } else if (requestCode == REQUEST_CANCEL_ORDER && resultCode == RESULT_OK) {
            AddressManagementBean.ResBean.ListBean listBean =
                    (AddressManagementBean.ResBean.ListBean) data.getSerializableExtra("addressItme");
            if (listBean != null) {
                updateGiftAddress(listBean.getAddress(), listBean.getUser_name(), listBean.getPhone_number());
            }
        }

    }

    /**
     * Stops the countdown so it no longer ticks against a destroyed view, then unregisters from
     * EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countdownView.stop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any OrderDetailEventBus post, for example from another screen that changed this order,
     * reloads the detail.
     */
    @Subscribe
    public void onEvent(OrderDetailEventBus orderDetailEventBus) {
        loadOrderDetail();
    }


    /**
     * Back sets RESULT_OK and finishes, then still hands the event to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; a null number gives "tel:null".
     */
    public final void dialPhone(String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    /**
     * Keeps the dialog in a field so onCancelReasonSelected can dismiss it.
     */
    public final void showCancelReasonDialog(Activity activity) {

        cancelReasonDialog = new CancelReasonDialog(activity, this::onCancelReasonSelected);
        cancelReasonDialog.show();

    }

    /**
     * Sends only the order id; the result is routed as REQUEST_LOAD_DETAIL. A JSONException is
     * printed and no request is sent, so the loading view keeps spinning.
     */
    public final void loadOrderDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", mOrderId);
            HttpClient.request(ApiFactory.getInstance().create(ApiService.class).postToUrl(AppConfig.baseUrl + "order/xhbOrderDetail", ApiFactory.getInstance().toRequestBody(jsonObject.toString())), this, REQUEST_LOAD_DETAIL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes any loading dialog first. A failed detail load shows the empty view, and any other
     * failed request shows a network error toast.
     */
    @Override
    public void httpFail(String msg, int requestCode) {
        dismissDialog();
        if (requestCode == REQUEST_LOAD_DETAIL) {
            if (loadingLayout != null) {
                showEmptyView(R.drawable.not_data_icon, loadingLayout, "获取数据失败");
            }
        } else {
            toastShort("网络异常");
        }
    }

    /**
     * Shows a loading dialog that the REQUEST_VERIFY_PAY_PASSWORD response closes.
     */
    public final void verifyPayPassword(String pwd, int pass_noneed) {
        showLoadingDialog("请求中...");
        Map<String, Object> parms = new HashMap<>();
        // The password is passed through EncryptUtils.encrypt before it goes into the request body.
        parms.put("pwd", EncryptUtils.encrypt(pwd));
        // Sent as the caller gives it; onPayTypeSelected passes 0.
        parms.put("pass_noneed", pass_noneed);
        String paramsStr = JsonUtils.toJson(parms);
        HttpClient.request(ApiFactory.getInstance().create(ApiService.class).verifyPayPassword(ApiFactory.getInstance().toRequestBody(paramsStr)), this, REQUEST_VERIFY_PAY_PASSWORD);

    }

    /**
     * Each request code parses its own bean type. Most branches finish the screen with RESULT_OK
     * on an "ok" status, so the caller can refresh.
     */
    @Override
    public void httpSuccess(String json, int requestCode) {
        if (requestCode == REQUEST_LOAD_DETAIL) {
            if (loadingLayout != null) {
                loadingLayout.stopLoading();
            }
            // The field is replaced on every load, so the click handlers always act on the latest
            // response.
            orderDetails = JsonUtils.parseObject(json, YddOrderDetailsBean.class);
            if (orderDetails != null && orderDetails.getRes() != null) {
                // The title is set whenever res is present, even if the status is not "ok".
                titleView.setText(orderDetails.getRes().getOrderContnetStatus());
            }
            if (orderDetails != null && orderDetails.getStatus().equals("ok") && orderDetails.getRes() != null) {
                // The type from the intent must be set on res before binding, so the layout sees
                // it.
                orderDetails.getRes().setType(type);
                binding.setOrderInfo(orderDetails.getRes());
                goodsAdapter.setNewData(orderDetails.getRes().getGoodsInfo());
                // Only status 0 starts the payment countdown; every other status hides it.
                if (orderDetails.getRes().getOrderStatus() == 0) {
                    startCountdown(orderDetails.getRes().getCreatTime());
                } else if (orderDetails.getRes().getOrderStatus() == 3) {
                    countdownView.setVisibility(View.GONE);
                } else {
                    countdownView.setVisibility(View.GONE);
                }
            } else {
                if (loadingLayout != null) {
                    showEmptyView(R.drawable.not_data_icon, loadingLayout, "获取数据失败");
                }
            }
        } else if (requestCode == REQUEST_CANCEL_ORDER) {
            // A parsed response with a non-ok status shows the server message, and an unparsable
            // one shows nothing.
            PublicBean publicBean = JsonUtils.parseObject(json, PublicBean.class);
            if (publicBean != null && publicBean.getStatus().equals("ok")) {
                toastShort("取消成功");
                setResult(RESULT_OK);
                finish();

            } else if (publicBean != null) {
                toastShort(publicBean.getMsg());
            }
        } else if (requestCode == REQUEST_CONFIRM_RECEIPT) {

            PublicBean publicBean = JsonUtils.parseObject(json, PublicBean.class);
            if (publicBean != null && publicBean.getStatus().equals("ok")) {
                toastShort("收货成功");
                setResult(RESULT_OK);
                finish();
            } else if (publicBean != null) {
                toastShort(publicBean.getMsg());
            }

        } else if (requestCode == REQUEST_PAY_WITH_PASSWORD) {
            // The balance payment result arrives here after the password was verified and
            // requestPay was sent with pay_type 4.
            handlePayInfo(json);
        } else if (requestCode == REQUEST_ALIPAY) {
            dismissDialog();
            GoodsPayBean goodsPayBean = JsonUtils.parseObject(json, GoodsPayBean.class);
            if (goodsPayBean != null && goodsPayBean.getStatus().equals("ok")) {
                // The Alipay order string goes to the SDK, which reports back through
                // onPayCallbackInterface.
                new AliPayHelper().pay(this, goodsPayBean.getRes().getApp_ali().getAlipaystr(), this);
            }
        } else if (requestCode == REQUEST_WECHAT_PAY) {
            dismissDialog();
            GoodsPayBean goodsPayBean = JsonUtils.parseObject(json, GoodsPayBean.class);
            // Also checks that res is non-null before reading the WeChat pay data; any failed
            // check shows a pay failure toast.
            if (goodsPayBean != null && ("ok".equals(goodsPayBean.getStatus())) && (goodsPayBean.getRes() != null)) {
                startWechatPay(goodsPayBean.getRes().getApp_wechat());
            } else {
                ToastUtils2.show(YddOrderDetailsActivity.this, "支付失败");
            }
        } else if (requestCode == REQUEST_REFUND) {
            dismissDialog();
            // The refund response finishes the screen and then shows the toast, which can still
            // appear after finish.
            BaseReseponseBean baseReseponseBean = JsonUtils.parseObject(json, BaseReseponseBean.class);
            if (baseReseponseBean != null && ("ok".equals(baseReseponseBean.getStatus()))) {
                setResult(RESULT_OK);
                finish();
                ToastUtils2.show(YddOrderDetailsActivity.this, "退款成功");
            } else {
                ToastUtils2.show(YddOrderDetailsActivity.this, baseReseponseBean != null ? baseReseponseBean.getMsg() : "未知错误");
            }
        } else if (requestCode == REQUEST_VERIFY_PAY_PASSWORD) {
            dismissDialog();
            PayPassWordBean payPassWordBean = JsonUtils.parseObject(json, PayPassWordBean.class);
            if (payPassWordBean != null && ("ok".equals(payPassWordBean.getStatus()))) {
                // The pay key from the verification response is what authorizes the balance
                // payment. Example: choosing balance sends pay_type 4 with this key under
                // REQUEST_PAY_WITH_PASSWORD.
                String s = buildPayParams(orderDetails.getRes().getFatherOrderId(), 4, payPassWordBean.getRes().getPay_key());
                payPasswordDialog.dismiss();
                requestPay(s, REQUEST_PAY_WITH_PASSWORD);
            } else {
                // Leaves the password dialog open and marks its input as wrong so the user can
                // retry.
                payPasswordDialog.showError();
                ToastUtils2.show(YddOrderDetailsActivity.this, payPassWordBean != null ? payPassWordBean.getMsg() : "未知错误");
            }
        } else if (requestCode == REQUEST_UPDATE_GIFT_ADDRESS) {
            // Only success finishes the screen; a failed address update shows nothing.
            ApiResponse baseBean = JsonUtils.parseObject(json, ApiResponse.class);
            if (baseBean != null && baseBean.getStatus().equals("ok")) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * The left button only closes the dialog; the right one confirms receipt.
     */
    public final void showConfirmReceiptDialog() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.widthScale(0.8f);
        commonDialog.setTitleColor(Color.parseColor("#000000"));
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContent("是否确认收货？");
        commonDialog.setContentColor(Color.parseColor("#000000"));
        commonDialog.setContentSize(14f);
        commonDialog.setTitleSize(16f);
        commonDialog.setTitleLineColor(Color.parseColor("#00000000"));
        commonDialog.setRadius(10f);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentGravity(Gravity.CENTER);
        commonDialog.setButtonText("取消", "确定");
        commonDialog.setButtonCount(2);
        commonDialog.setButtonColors(Color.parseColor("#498eec"), Color.parseColor("#f93b3b"));
        commonDialog.setOnButtonClickListener(() -> closeConfirmDialog(commonDialog), () -> confirmReceipt(commonDialog));
        commonDialog.show();
    }

    /**
     * Needs the button fields that init assigns, so it must run after init.
     */
    @Override
    public void setListeners() {
        leftImageView.setOnClickListener(this::onBackClick);
        binding.copyOrderIdView.setOnClickListener(this::onCopyOrderId);
        binding.callDeliverView.setOnClickListener(this::onCallDeliverClick);
        logisticsButton.setOnClickListener(this::onLogisticsClick);
        payButton.setOnClickListener(this::onPayClick);
        secondaryButton.setOnClickListener(this::onSecondaryClick);
        primaryButton.setOnClickListener(this::onPrimaryClick);

    }

    /**
     * Packs the father order id, pay type and pay key into JSON together with the fixed soft_id
     * and os values. The same builder serves WeChat, Alipay and balance payments.
     */
    public final String buildPayParams(String orderId, int payType, String payKey) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("union_order_id", orderId);
        parms.put("soft_id", 300);
        parms.put("pay_type", payType);
        parms.put("pay_key", payKey);
        parms.put("os", 1);
        String paramsStr = JsonUtils.toJson(parms);
        return paramsStr;
    }

    /**
     * Routed as REQUEST_CONFIRM_RECEIPT, whose success finishes the screen.
     */
    public final void requestFinishOrder(String orderNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNumber", orderNumber);
            HttpClient.request(ApiFactory.getInstance().create(ApiService.class).postToProxyUrl(AppConfig.baseUrl + "order/finishOrder", ApiFactory.getInstance().toRequestBody(jsonObject.toString())), YddOrderDetailsActivity.this, REQUEST_CONFIRM_RECEIPT);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels by mOrderId together with the reason picked in CancelReasonDialog.
     */
    public final void requestCancelOrder(String reason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unionOrderId", mOrderId);
            jsonObject.put("reason", reason);
            HttpClient.request(ApiFactory.getInstance().create(ApiService.class).postToAltUrl(AppConfig.baseUrl + "order/orderOff", ApiFactory.getInstance().toRequestBody(jsonObject.toString())), YddOrderDetailsActivity.this, REQUEST_CANCEL_ORDER);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reqCode decides which httpSuccess branch reads the pay response, so the same endpoint
     * serves all three payment methods.
     */
    public final void requestPay(String params, int reqCode) {
        showLoadingDialog("正在支付中");
        HttpClient.request(ApiFactory.getInstance().create(ApiService.class).beginGoodsPay(ApiFactory.getInstance().toRequestBody(params)), YddOrderDetailsActivity.this, reqCode);
    }

    /**
     * Posts its result to the UI thread with runOnUiThread; success goes to the pay result screen
     * and failure to a toast.
     */
    public final void handlePayInfo(String json) {
        dismissDialog();
        PayInfoBean bean = JsonUtils.parseObject(json, PayInfoBean.class);
        if (bean != null && "ok".equals(bean.getStatus())) {
            runOnUiThread(this::handlePaySuccess);
        } else {
            runOnUiThread(() -> {
                showPayFailure(bean);
            });
        }
    }

    /**
     * Passes the father order id and the order address to the dialog, whose choice comes back
     * through onPayTypeSelected.
     */
    public final void showPayTypeDialog() {
        new PayTypeDialog(orderDetails.getRes().getFatherOrderId(), this, this::onPayTypeSelected, orderDetails.getRes().getAddress()).show();
    }

    /**
     * The callback is registered before pay starts so the WeChat result activity can report back
     * to this screen.
     */
    public final void startWechatPay(WXPayBean.ResBean resBean) {
        WXPayEntryActivity.setPayCallback((success, msg) -> this.onPayResult(success, msg));
        payManager.pay(resBean);
    }

    /**
     * Opens the result screen, reloads the detail for the new status, and posts UpUserEvenBus so
     * subscribers can refresh user data.
     */
    public final void navigatePayResult() {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("is_suc", true);
        startActivity(intent);
        loadOrderDetail();
        EventBus.getDefault().post(new UpUserEvenBus());
    }

    /**
     * Alipay result; an empty message falls back to a generic failure text.
     */
    @Override
    public void onPayCallbackInterface(boolean success, String message) {
        if (success) {
            navigatePayResult();
        } else {
            ToastUtils2.show(this, EmptyUtils.isEmpty(message) ? "支付失败" : message);
        }
    }

    /**
     * Routed as REQUEST_REFUND; the body is the JSON built in onSecondaryClick.
     */
    public final void requestRefund(String jsonStr) {
        showLoadingDialog("操作中...");
        HttpClient.request(ApiFactory.getInstance().create(ApiService.class).postToFallbackUrl(AppConfig.baseUrl + "refund/v2/apply", ApiFactory.getInstance().toRequestBody(jsonStr)), this, REQUEST_REFUND);
    }

    /**
     * creatTime is in seconds and the deadline is 30 minutes later. Example: creatTime 1000 gives
     * 1,000,000 + 1,800,000 = 2,800,000 ms, and at 2,000,000 ms now the countdown starts with
     * 800,000 ms left.
     */
    public final void startCountdown(long creatTime) {
        long orderLimitTime = creatTime * 1000 + 30 * 60 * 1000;
        try {
            long systemTime = new Date().getTime();
            // Once the deadline has passed, the view is shown but the countdown is not started.
            if (orderLimitTime < systemTime) {
                countdownView.setVisibility(View.VISIBLE);
            } else {
                long timeInterval = orderLimitTime - systemTime;
                countdownView.start(timeInterval);
                countdownView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sent after the address picker returns under REQUEST_CANCEL_ORDER. Its success finishes the
     * screen with RESULT_OK.
     */
    public final void updateGiftAddress(String address, String receiveName, String phoneNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unionOrderId", mOrderId);
            jsonObject.put("address", address);
            jsonObject.put("receiveName", receiveName);
            jsonObject.put("phoneNumber", phoneNumber);
            HttpClient.request(ApiFactory.getInstance().create(ApiService.class).postToOriginUrl(AppConfig.baseUrl + "order/updateGiftOrderAddress", ApiFactory.getInstance().toRequestBody(jsonObject.toString())), YddOrderDetailsActivity.this, REQUEST_UPDATE_GIFT_ADDRESS);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
