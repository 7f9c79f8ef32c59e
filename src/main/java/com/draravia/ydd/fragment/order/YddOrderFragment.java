/*
 * Shows one tab of the user's order list, filtered by the order status and main type passed to
 * newInstance, and lets the user pay, cancel, confirm receipt, buy again or add a delivery address
 * for a gift order. Every network call goes through HttpClient with this fragment as the callback
 * and an integer tag, so all replies come back into httpSuccess or httpFail and are routed by that
 * tag. Paging state lives in pageNum, which loadOrderList reads, fillOrderList advances and every
 * refresh path resets to 1. Payment runs in two steps: a pay request to the server, then WeChat,
 * Alipay or a balance payment that needs the pay password checked first. Success of any mutating
 * action ends in refreshLayout.autoRefresh, which reloads the first page.
 */
package com.draravia.ydd.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fruitgarden.qiqiwan.wxapi.WXPayEntryActivity;
import com.draravia.commlib.base.BaseDataBingdingAdapter;
import com.draravia.commlib.base.DataBingBaseFragment;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.EncryptUtils;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.fruit.activity.PayResultActivity;
import com.draravia.fruit.bean.SkuBean;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.mine.ObligationOrderActivity;
import com.draravia.ydd.activity.order.YddOrderDetailsActivity;
import com.draravia.ydd.activity.setting.AddressManagementActivity;
import com.draravia.ydd.bean.GoodsPayBean;
import com.draravia.corelib.bean.ApiResponse;
import com.draravia.ydd.bean.PayInfoBean;
import com.draravia.ydd.bean.PublicBean;
import com.draravia.ydd.bean.YddOrderBean;
import com.draravia.ydd.bean.mine.PayPassWordBean;
import com.draravia.ydd.bean.setting.AddressManagementBean;
import com.draravia.ydd.bean.sms.WXPayBean;
import com.draravia.ydd.databinding.FragmentYddOrderBinding;
import com.draravia.ydd.evenbus.BuySuccessEventBus;
import com.draravia.ydd.evenbus.LoginEventBus;
import com.draravia.ydd.evenbus.UpUserEvenBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import callback.HttpCallback2;
import callback.HttpClient;

import api.AppConfig;

import dialog.PayPasswordDialog;
import app.dialog5.CancelReasonDialog;
import app.dialog5.PayTypeDialog;

import app.network.ApiFactory;

import api.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pay.AliPayHelper;
import pay.WxPayHelper;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.json.JsonUtils;

import app.dialog.CommonDialog;

import toast.ToastUtils2;

import log.LogUtils;

/**
 * Acts both as the HTTP callback for every request it sends and as the Alipay result callback, so
 * one instance handles all replies for its tab.
 */
public class YddOrderFragment extends DataBingBaseFragment<FragmentYddOrderBinding> implements HttpCallback2, AliPayHelper.AliPayCallback {
    public BaseDataBingdingAdapter mAdapter;
    /**
     * Next page to request; it only moves past 1 when fillOrderList receives a full page of 16
     * orders.
     */
    public int pageNum = 1;
    public SmartRefreshLayout refreshLayout;
    public LoadingLayout loadingLayout;
    public RecyclerView recyclerView;
    /**
     * Filled from the "position" argument in onCreate and sent unchanged as the orderStatus filter
     * of the list request.
     */
    public int orderStatus;
    public int orderMainType = 1;
    /**
     * These values are the tags passed to HttpClient.request and switched on in httpSuccess;
     * REQUEST_ORDER_LIST is also the activity request code for the details screen, while the
     * address picker uses the literal 2.
     */
    public static final int REQUEST_ORDER_LIST = 1;
    public static final int REQUEST_CANCEL_ORDER = 3;
    public static final int REQUEST_FINISH_ORDER = 4;
    public static final int REQUEST_PAY_INFO = 5;
    public static final int REQUEST_WECHAT_PAY = 6;
    public static final int REQUEST_ALIPAY_PAY = 7;
    public static final int REQUEST_PAY_PASSWORD = 9;
    public static final int REQUEST_UPDATE_ADDRESS = 10;

    public PayTypeDialog payTypeDialog;
    /**
     * Set on every button click and read later by requestPayByType and by the pay password reply,
     * so it must still point at the order being paid when those run.
     */
    public YddOrderBean.ResBean.ListBean currentOrder;
    public PayPasswordDialog payPasswordDialog;
    //待完善订单ID（礼品完善收货地址）
    public String pendingOrderId;
    /**
     * Holds the CancelReasonDialog built in showPasswordDialog, so onCancelReasonSelected can
     * dismiss it.
     */
    public CancelReasonDialog passwordDialog;
    public WxPayHelper payHelper;//微信

    /**
     * The tab position is stored under "position" and later becomes orderStatus, so the position
     * number doubles as the status filter.
     */
    public static YddOrderFragment newInstance(int position, int orderMainType) {
        YddOrderFragment fragment = new YddOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("orderMainType", orderMainType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The dialog is closed before the request goes out; the reply is handled under
     * REQUEST_CANCEL_ORDER.
     */
    private void onCancelReasonSelected(String orderId, String cancelReason) {
        passwordDialog.dismiss();
        cancelOrder(orderId, cancelReason);
    }

    public static void closeConfirmDialog(CommonDialog dialog) {
        dialog.dismiss();
    }

    private void onReceiptConfirmed(CommonDialog dialog, String orderId) {
        dialog.dismiss();
        //确认收货
        finishOrder(orderId);
    }

    private void onRetryFailure(View v) {
        //重新请求
        loadOrderList();
    }

    private void onRetryMessage(View v) {
        loadOrderList();
    }

    private void onRetryDefault(View v) {
        loadOrderList();
    }

    /**
     * Load-more stays off while page 1 is in flight and is switched back on in httpSuccess once
     * the first page arrives, so a scroll cannot request page 2 against stale data.
     */
    private void onRefresh(RefreshLayout r) {
        refreshLayout.setEnableLoadMore(false);
        pageNum = 1;
        loadOrderList();
    }

    /**
     * Uses pageNum as it stands, since fillOrderList already advanced it after the last full page.
     */
    private void onLoadMore(RefreshLayout r) {
        loadOrderList();
    }

    /**
     * Opened for a result so that a RESULT_OK from the details screen reloads the list in
     * onActivityResult.
     */
    private void onItemClick(BaseQuickAdapter a, View view, int position) {
        YddOrderBean.ResBean.ListBean listBean = (YddOrderBean.ResBean.ListBean) mAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", listBean.getOrderId());
        bundle.putInt("type", listBean.getReceiveType());
        jumpActivityForResult(YddOrderDetailsActivity.class, bundle, REQUEST_ORDER_LIST);
    }

    // 支付逻辑
    private void requestPayByType(int payType) {
        // The dialog's choice 2 is sent as pay_type 3 and answered under REQUEST_WECHAT_PAY.
        // Choice 3 is sent as pay_type 2 and answered under REQUEST_ALIPAY_PAY. Choice 1 (VIP) asks
        // for the pay password first.
        if (payType == 2) {
            String postData = buildPayParams(currentOrder.getOrderId(), 3, "");
            requestPay(postData, REQUEST_WECHAT_PAY);
        } else if (payType == 3) {
            String postData = buildPayParams(currentOrder.getOrderId(), 2, "");
            requestPay(postData, REQUEST_ALIPAY_PAY);
        } else if (payType == 1) {
            // The balance: paid once the pay password is verified (REQUEST_PAY_PASSWORD).
            payPasswordDialog = new PayPasswordDialog(getActivity()).setOnPasswordListener(password -> verifyPassword(password, 0));
            payPasswordDialog.show();
        }
    }

    /**
     * Dispatches by button id and order status: status 0 offers payment or cancellation, 10 and 3
     * offer receipt confirmation, 4 offers buying again, and gift orders (main type 2) in status
     * 18 go to address selection. Any other case opens the order details.
     */
    private void onOrderButtonClick(BaseQuickAdapter adapter,View view, int position) {
        YddOrderBean.ResBean.ListBean listBean = (YddOrderBean.ResBean.ListBean) mAdapter.getData().get(position);
        currentOrder = listBean;
        int orderStatus = listBean.getOrderStatus();
        if (view.getId() == R.id.adapter_ydd_order_type_tv) {
            if (listBean.getOrderMainType() == 1 || listBean.getOrderMainType() == 3) {
                if (orderStatus == 0) {
                    // The dialog is given the order id and address; the choice it reports goes to
                    // requestPayByType, which reads currentOrder set just above.
                    payTypeDialog = new PayTypeDialog( currentOrder.getOrderId(),getActivity(),payType -> {
                        requestPayByType(payType);
                    }, listBean.getAddress());
                    payTypeDialog.show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", listBean.getOrderId());
                    bundle.putInt("type", listBean.getReceiveType());
                    jumpActivityForResult(YddOrderDetailsActivity.class, bundle, REQUEST_ORDER_LIST);
                }
            } else if (listBean.getOrderMainType() == 2) {
                //礼品订单 18：待完善收货地址
                if (orderStatus == 18) {
                    // Kept in a field because the address picker's result arrives later in
                    // onActivityResult, and updateGiftAddress sends this id with the chosen
                    // address.
                    pendingOrderId = listBean.getOrderId();
                    Bundle bundle = new Bundle();
                    bundle.putLong("extras.storeId", 0L);
                    bundle.putBoolean("isSelectAddress", true);
                    // Request code 2 is what onActivityResult checks for the address picker's
                    // reply.
                    jumpActivityForResult(AddressManagementActivity.class, bundle, 2);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", listBean.getOrderId());
                    bundle.putInt("type", listBean.getReceiveType());
                    jumpActivityForResult(YddOrderDetailsActivity.class, bundle, REQUEST_ORDER_LIST);
                }
            }

        }
        if (view.getId() == R.id.adapter_ydd_order_type1_tv) {
            if (orderStatus == 0) {//待付款
                //直接取消付款
                showPasswordDialog(listBean.getOrderId());
            } else if (orderStatus == 10 || orderStatus == 3) {
                //确认收货
                showReceiveConfirm(listBean.getOrderId());
            } else if (orderStatus == 4) {
                //再次购买
                buyAgain(listBean);
            } else {
                //查看详情
                Bundle bundle = new Bundle();
                bundle.putString("orderId", listBean.getOrderId());
                bundle.putInt("type", listBean.getReceiveType());
                jumpActivityForResult(YddOrderDetailsActivity.class, bundle, REQUEST_ORDER_LIST);
            }

        } else if (view.getId() == R.id.adapter_ydd_order_type2_tv) {
            // 再次购买
            ArrayList<SkuBean> skuBeans = new ArrayList<>();
            // Builds the same SkuBean list as buyAgain, one entry per order line with its
            // quantity, and opens the order screen with it.
            for (YddOrderBean.ResBean.ListBean.DetailBean skuListBean : listBean.getDetailList()) {
                SkuBean skuBean = new SkuBean();
                skuBean.setSpuId(skuListBean.getGoodsSpuId());
                skuBean.setSkuId(skuListBean.getGoodsSkuId());
                skuBean.setSkuAmount(skuListBean.getGoodsSkuNumber());
                skuBeans.add(skuBean);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("extras.skuList", skuBeans);
            jumpActivity(ObligationOrderActivity.class,bundle);
        }
    }

    /**
     * The pay type dialog only exists once a payment has been started from the list, hence the
     * null check.
     */
    private void onPayComplete() {
        openPayResult();
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
        }
    }

    /**
     * A reply that did not parse falls back to the fixed failure text instead of the server
     * message.
     */
    private void showPayError(PayInfoBean payInfoBean) {
        ToastUtils2.show(getActivity(), payInfoBean == null ? "支付失败" : payInfoBean.getMsg());
    }

    private void onWechatPayResult(boolean paySuccess, String message) {
        if (paySuccess) {
            openPayResult();
        } else {
            ToastUtils2.show(getActivity(), "支付失败");
        }
    }

    /**
     * Copies each order line's spu id, sku id and quantity into a SkuBean, so an order with two
     * lines of 1 and 3 items yields two entries with amounts 1 and 3. The ArrayList goes under
     * "extras.skuList" as a Serializable extra.
     */
    public final void buyAgain(YddOrderBean.ResBean.ListBean listBean) {
        ArrayList<SkuBean> skuBeans = new ArrayList<>();
        for (YddOrderBean.ResBean.ListBean.DetailBean skuListBean : listBean.getDetailList()) {
            SkuBean skuBean = new SkuBean();
            skuBean.setSpuId(skuListBean.getGoodsSpuId());
            skuBean.setSkuId(skuListBean.getGoodsSkuId());
            skuBean.setSkuAmount(skuListBean.getGoodsSkuNumber());
            skuBeans.add(skuBean);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("extras.skuList", skuBeans);
        jumpActivity(ObligationOrderActivity.class, bundle);
    }


    /**
     * 取消原因弹窗
     */
    public final void showPasswordDialog(String orderId) {
        passwordDialog = new CancelReasonDialog(getActivity(), cancelReason -> {
            onCancelReasonSelected(orderId, cancelReason);
        });
        passwordDialog.show();
    }

    /**
     * 密码
     */
    public final void verifyPassword(String pwd, int pass_noneed) {
        showLoadingDialog("请求中...");
        Map<String, Object> parms = new HashMap<>();
        // The password is passed through EncryptUtils.encrypt before it goes into the request
        // body.
        parms.put("pwd", EncryptUtils.encrypt(pwd));
        parms.put("pass_noneed", pass_noneed);
        String postData = JsonUtils.toJson(parms);
        HttpClient.request(ApiFactory.getInstance().create(ApiService.class).verifyPayPassword(ApiFactory.getInstance().toRequestBody(postData)), this, REQUEST_PAY_PASSWORD);
    }

    /**
     * The left button only closes the dialog; the right one closes it and sends finishOrder, whose
     * reply arrives under REQUEST_FINISH_ORDER.
     */
    public final void showReceiveConfirm(String orderId) {
        final CommonDialog dialog = new CommonDialog(
                getActivity());
        dialog.widthScale(0.8f);
        dialog.setTitleColor(Color.parseColor("#000000"));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContent("是否确认收货？");
        dialog.setContentColor(Color.parseColor("#000000"));
        dialog.setContentSize(14f);
        dialog.setTitleSize(16f);
        dialog.setTitleLineColor(Color.parseColor("#00000000"));
        dialog.setRadius(10f);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentGravity(Gravity.CENTER);
        dialog.setButtonText("取消", "确定");
        dialog.setButtonCount(2);
        dialog.setButtonColors(Color.parseColor("#498eec"),
                Color.parseColor("#f93b3b"));
        dialog.setOnButtonClickListener(() -> {
            closeConfirmDialog(dialog);
        }, () -> {
            //确认收货
            onReceiptConfirmed(dialog, orderId);
        });
        dialog.show();
    }

    /**
     * Serialises the pay request body. Callers pass type 3 for WeChat, 2 for Alipay and 4 for the
     * balance, and an empty string as password except for the balance, where it is the pay_key
     * from the password check, giving for example union_order_id, pay_type 4 and pay_key from that
     * reply.
     */
    public final String buildPayParams(String orderId, int type, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("union_order_id", orderId);
        params.put("soft_id", 300);
        params.put("pay_type", type);
        params.put("pay_key", password);
        params.put("os", 1);
        return JsonUtils.toJson(params);
    }

    /**
     * Only JSONObject.put can throw here, so the catch also skips the request when building the
     * body fails.
     */
    public final void finishOrder(String orderNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNumber", orderNum);
            HttpClient.request(ApiFactory.getInstance().create(ApiService.class).postToUrl(AppConfig.BASE_URL + "order/finishOrder", ApiFactory.getInstance().toRequestBody(jsonObject.toString())), this, REQUEST_FINISH_ORDER);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading dialog is shown only once the body is built; it is closed in the
     * REQUEST_CANCEL_ORDER branch of httpSuccess or in httpFail.
     */
    public final void cancelOrder(String orderNo, String reason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unionOrderId", orderNo);
            jsonObject.put("reason", reason);
            showLoadingDialog("加载中...");
            HttpClient.request(ApiFactory.getInstance().create(ApiService.class).postToUrl(AppConfig.BASE_URL + "order/orderOff", ApiFactory.getInstance().toRequestBody(jsonObject.toString())), this, REQUEST_CANCEL_ORDER);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The page size of 16 must match the 16 used in fillOrderList, which treats a reply of exactly
     * that size as "more pages may follow".
     */
    public final void loadOrderList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 0);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", 16);
            jsonObject.put("orderStatus", orderStatus);
            jsonObject.put("orderMainType", orderMainType);
            HttpClient.request(ApiFactory.getInstance().create(ApiService.class).postToUrl(AppConfig.BASE_URL + "order/xhbOrderList", ApiFactory.getInstance().toRequestBody(jsonObject.toString())), this, REQUEST_ORDER_LIST);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by AliPayHelper with the outcome of the Alipay payment; an empty message is replaced
     * by the fixed failure text.
     */
    @Override
    public void onPayCallbackInterface(boolean paySuccess, String r) {
        if (paySuccess) {
            openPayResult();
        } else {
            ToastUtils2.show(getActivity(), EmptyUtils.isEmpty(r)?"支付失败":r);
        }
    }

    /**
     * All pay types use the same endpoint; the requestCode chosen by the caller decides whether
     * httpSuccess parses the reply as a WeChat order, an Alipay order or a finished balance
     * payment.
     */
    public final void requestPay(String params, int requestCode) {
        showLoadingDialog("正在支付中");
        HttpClient.request(ApiFactory.getInstance().create(ApiService.class).beginGoodsPay(ApiFactory.getInstance().toRequestBody(params)), this, requestCode);
    }

    /**
     * Used for the balance payment reply; status "ok" means the payment is done, and both outcomes
     * run their UI work through runOnUiThread.
     */
    public final void handlePayResponse(String data) {
        dismissDialog();
        PayInfoBean payInfoBean = JsonUtils.fromJson(data, PayInfoBean.class);
        if (payInfoBean != null && "ok".equals(payInfoBean.getStatus())) {
            getActivity().runOnUiThread(() -> {
                onPayComplete();
            });
        } else {
            getActivity().runOnUiThread(() -> {
                showPayError(payInfoBean);
            });
        }
    }

    /**
     * autoRefresh fires onRefresh, which resets pageNum and reloads page 1 so the paid order shows
     * its new status; UpUserEvenBus lets other subscribers update user data.
     */
    public final void openPayResult() {
        Intent intent = new Intent(getActivity(), PayResultActivity.class);
        intent.putExtra("is_suc", true);
        startActivity(intent);
        refreshLayout.autoRefresh();
        org.greenrobot.eventbus.EventBus.getDefault().post(new UpUserEvenBus());
    }

    // 填充订单列表，满一页时页码加一
    public final void fillOrderList(boolean isRefresh, List<YddOrderBean.ResBean.ListBean> orderList) {
        int size = orderList == null ? 0 : orderList.size();
        if (size >= 16) {
            pageNum++;
        }
        if (isRefresh) {
            mAdapter.setNewData(orderList);
        } else if (size > 0) {
            mAdapter.addData(orderList);
        }
        if (size < 16) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Sends pendingOrderId with the chosen address; an ok reply reloads the list and any other
     * reply is ignored.
     */
    public final void updateGiftAddress(String address, String receiveName, String receivePhone) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unionOrderId", pendingOrderId);
            jsonObject.put("address", address);
            jsonObject.put("receiveName", receiveName);
            jsonObject.put("phoneNumber", receivePhone);
            HttpClient.request(ApiFactory.getInstance().create(ApiService.class)
                    .postToUrl(AppConfig.BASE_URL + "order/updateGiftOrderAddress", ApiFactory.getInstance().toRequestBody(jsonObject.toString())), this, REQUEST_UPDATE_ADDRESS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is registered on WXPayEntryActivity before the payment starts, so the WeChat
     * result is routed back to onWechatPayResult; payHelper is created in init.
     */
    public final void startWechatPay(WXPayBean.ResBean appWechat) {
        WXPayEntryActivity.setPayCallback((paySuccess, message) -> {
            onWechatPayResult(paySuccess, message);
        });
        payHelper.pay(appWechat);
    }

    /**
     * Applies to every tag, not just the list: it closes the loading dialog and both refresh
     * spinners and shows the failure layout whose retry reloads the list.
     */
    @Override
    public void httpFail(String r, int flag) {
        dismissDialog();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        showLoadingFailed(R.drawable.not_data_icon,
                loadingLayout, this::onRetryFailure, "获取数据失败");
    }

    /**
     * Routes each reply by the tag its request was sent with; tags with no branch are ignored.
     */
    @Override
    public void httpSuccess(String data, int tag) {
        if (tag == REQUEST_ORDER_LIST) {
            YddOrderBean dataBean = JsonUtils.fromJson(data, YddOrderBean.class);
            if (dataBean != null && dataBean.getStatus().equals("ok")) {
                if (loadingLayout != null) {
                    loadingLayout.stopLoading();
                }
                // pageNum still at 1 means this is the first page, because fillOrderList is what
                // moves it on.
                if (pageNum == 1) {
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishRefresh();
                    if (!dataBean.getRes().getList().isEmpty()) {
                        // 在加载第一页数据时调用填充方法
                        fillOrderList(true, dataBean.getRes().getList());
                    } else {
                        showEmptyView(R.drawable.not_data_icon, loadingLayout,
                                "暂无订单", "");
                    }
                } else {
                    // Later pages are appended; an empty later page just ends load-more in
                    // fillOrderList.
                    fillOrderList(false, dataBean.getRes().getList());
                }
            } else {
                // A failed list reply shows the failure layout with the server message when one
                // was parsed, and both retry handlers reload the list.
                String msg;
                if (dataBean != null) {
                    msg = dataBean.getMsg();
                    showLoadingFailed(R.drawable.not_data_icon, loadingLayout,
                            this::onRetryMessage, msg);
                } else {
                    msg = "获取数据失败";
                    showLoadingFailed(R.drawable.not_data_icon, loadingLayout,
                            this::onRetryDefault, msg);
                }
            }
        } else if (tag == REQUEST_UPDATE_ADDRESS) {
            ApiResponse publicBean = JsonUtils.fromJson(data, ApiResponse.class);
            if (publicBean != null && publicBean.getStatus().equals("ok")) {
                refreshLayout.autoRefresh();
            }
        } else if (tag == REQUEST_CANCEL_ORDER) {
            // Closes the dialog shown by cancelOrder before reading the reply.
            dismissDialog();
            PublicBean publicBean = JsonUtils.fromJson(data, PublicBean.class);
            if (publicBean != null && publicBean.getStatus().equals("ok")) {
                ToastUtils2.show(getActivity(), "取消成功");
                refreshLayout.autoRefresh();
            } else if (publicBean != null) {
                ToastUtils2.show(getActivity(), publicBean.getMsg());
            }
        } else if (tag == REQUEST_FINISH_ORDER) {
            PublicBean publicBean = JsonUtils.fromJson(data, PublicBean.class);
            if (publicBean != null && publicBean.getStatus().equals("ok")) {
                ToastUtils2.show(getActivity(), "收货成功");
                refreshLayout.autoRefresh();
            } else if (publicBean != null) {
                ToastUtils2.show(getActivity(), publicBean.getMsg());
            }
        } else if (tag == REQUEST_PAY_INFO) {
            handlePayResponse(data);
        } else if (tag == REQUEST_ALIPAY_PAY) {
            // A non-ok Alipay order response closes the loading dialog without any message. A
            // successful payment comes back through onPayCallbackInterface.
            dismissDialog();
            GoodsPayBean goodsPayBean = JsonUtils.fromJson(data, GoodsPayBean.class);
            if (goodsPayBean != null && goodsPayBean.getStatus().equals("ok")) {
                new AliPayHelper().pay(getActivity(), goodsPayBean.getRes().getApp_ali().getAlipaystr(), this);
            }
        } else if (tag == REQUEST_WECHAT_PAY) {
            dismissDialog();
            GoodsPayBean goodsPayBean = JsonUtils.fromJson(data, GoodsPayBean.class);
            // Also requires getRes to be present, since startWechatPay reads the WeChat parameters
            // from it.
            if (goodsPayBean != null && "ok".equals(goodsPayBean.getStatus()) && goodsPayBean.getRes() != null) {
                startWechatPay(goodsPayBean.getRes().getApp_wechat());
            } else {
                ToastUtils2.show(getActivity(), "支付失败");
            }
        } else if (tag == REQUEST_PAY_PASSWORD) {
            // On ok the balance payment goes out with pay_type 4 and the server's pay_key under
            // REQUEST_PAY_INFO, handled by handlePayResponse. On any other reply the password
            // dialog stays open and shows its error state.
            dismissDialog();
            PayPassWordBean bean = JsonUtils.fromJson(data, PayPassWordBean.class);
            if (bean != null && "ok".equals(bean.getStatus())) {
                String postData = buildPayParams(currentOrder.getOrderId(), 4, bean.getRes().getPay_key());
                payPasswordDialog.dismiss();
                requestPay(postData, REQUEST_PAY_INFO);
            } else {
                payPasswordDialog.showError();
                ToastUtils2.show(getActivity(),bean==null?"数据有误":bean.getMsg());
            }
        }
    }


    /**
     * Supplies the layout the base class inflates before init runs.
     */
    @Override
    public int getLayoutId() {
        LogUtils.debug("DataTaskListenerImpl---%s", "setContentView");
        return R.layout.fragment_ydd_order;
    }

    /**
     * The isRegistered check keeps EventBus from registering this instance twice, which EventBus
     * rejects with an exception. The child view ids must be registered on the adapter, or
     * onOrderButtonClick is never called for them. The first page is loaded at the end, after the
     * listeners are in place.
     */
    @Override
    public void init() {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        payHelper = new WxPayHelper();
        payHelper.init(getActivity());
        loadingLayout = (LoadingLayout) findView(R.id.loading_frame);
        refreshLayout = (SmartRefreshLayout) findView(R.id.fragment_order_refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.fragment_order_recyclerView);
        //设置一个布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseDataBingdingAdapter(R.layout.adapter_ydd_order, 21);
        recyclerView.setAdapter(mAdapter);

        loadingLayout.startLoading();
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        mAdapter.addChildClickViewIds(R.id.adapter_ydd_order_type_tv, R.id.adapter_ydd_order_type1_tv, R.id.adapter_ydd_order_type2_tv);

        mAdapter.setOnItemClickListener(this::onItemClick);

        mAdapter.setOnItemChildClickListener(this::onOrderButtonClick);
        loadOrderList();

    }

    /**
     * RESULT_OK from the details screen reloads page 1; code 2 is the address picker, whose result
     * arrives under the extra key "addressItme" as spelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A details screen that reports a change reloads the list from the first page.
        if (requestCode == REQUEST_ORDER_LIST && resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            loadOrderList();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                AddressManagementBean.ResBean.ListBean addressItme = (AddressManagementBean.ResBean.ListBean) data.getSerializableExtra("addressItme");
                if (addressItme != null) {
                    updateGiftAddress(addressItme.getAddress(), addressItme.getUser_name(), addressItme.getPhone_number());
                }
            }
        }
    }

    /**
     * Runs before init, so orderStatus and orderMainType are set before the first loadOrderList.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderStatus = getArguments().getInt("position");
            orderMainType = getArguments().getInt("orderMainType");
        }

    }

    /**
     * Pairs with the registration in init so EventBus holds no reference to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts to a purchase result posted elsewhere in the same way as openPayResult, or shows the
     * failure text.
     */
    @Subscribe
    public void onEvent(BuySuccessEventBus busEventBusBean) {
        if (busEventBusBean.isSuccess) {
            Intent intent = new Intent(getActivity(), PayResultActivity.class);
            intent.putExtra("is_suc", true);
            startActivity(intent);
            refreshLayout.autoRefresh();
            org.greenrobot.eventbus.EventBus.getDefault().post(new UpUserEvenBus());
        } else {
            ToastUtils2.show(getActivity(), "支付失败");
        }
    }

    /**
     * A login changes which orders the server returns, so the list is reloaded from page 1.
     */
    @Subscribe
    public void onLoginSuccess(LoginEventBus loginEventBus) {
        pageNum = 1;
        loadOrderList();
    }

    /**
     * The hint can arrive before the view exists, hence the getView check; once it does, each time
     * the tab becomes visible it reloads page 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            if (isVisibleToUser) {
                pageNum = 1;
                loadOrderList();
            }

        }
    }
}
