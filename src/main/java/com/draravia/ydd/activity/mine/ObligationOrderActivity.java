/*
 * Runs the order checkout screen: it takes a list of SkuBean from the intent, asks the server for
 * the active delivery address and a price quote, and shows the goods, amounts and lucky-bean
 * deduction. Changing the pay type, the lucky-bean switch or the address asks for a new quote
 * through loadDiscount, and submitting posts the goods list from the latest quote to create the
 * order. Every network reply comes back to httpSuccess or httpFail, which branch on the request
 * code. Unless the created order already has status 1, a second request fetches WeChat or Alipay
 * payment data. Every payment outcome ends in jumpPayResult, which opens PayResultActivity and
 * closes this screen.
 */
package com.draravia.ydd.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fruitgarden.qiqiwan.wxapi.WXPayEntryActivity;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.base.DataBingBaseActivity;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.DebouncedClickListener;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.corelib.annotation.ClassAnnotation;
import com.draravia.corelib.annotation.ParaAnnotation;
import com.draravia.fruit.activity.PayResultActivity;
import com.draravia.fruit.adapter.ObligationFruitAdapter;
import com.draravia.fruit.bean.SkuBean;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.setting.AddressManagementActivity;
import com.draravia.ydd.bean.GoodsPayBean;
import com.draravia.ydd.bean.goods.CreateOrder;
import com.draravia.ydd.bean.goods.GoodsDiscount;
import com.draravia.ydd.bean.mine.ActiveAddrBean;
import com.draravia.ydd.bean.setting.AddressManagementBean;
import com.draravia.ydd.bean.sms.WXPayBean;
import com.draravia.ydd.databinding.ActivityObligationOrderBinding;
import com.draravia.ydd.evenbus.BuySuccessEventBus;

import callback.HttpCallback2;
import callback.HttpClient;

import api.ApiService;
import api.AppConfig;

import app.dialog5.NoAddressDialog;
import app.dialog5.StoreEnsureDialog;

import app.network.ApiFactory;

import app.json.JsonUtils;

import app.ui.AppSession;

import pay.AliPayHelper;
import pay.WxPayHelper;

import toast.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 订单支付页面
 */
@ClassAnnotation(required = true)
public class ObligationOrderActivity extends DataBingBaseActivity<ActivityObligationOrderBinding> implements
    HttpCallback2,
    AliPayHelper.AliPayCallback{

    /**
     * Intent key for the serializable SkuBean list read in init; loadDiscount loops over that
     * list, so the intent must carry it.
     */
    public static final String EXTRA_SKU_LIST = "extras.skuList";
    public static final String EXTRA_COUPON_ID = "extras.couponId";

    /**
     * REQUEST_CREATE_ORDER, REQUEST_DISCOUNT, REQUEST_ADDRESS, REQUEST_ALIPAY and
     * REQUEST_WECHAT_PAY tag HttpClient calls and are matched in httpSuccess; REQUEST_REMARK and
     * REQUEST_ADDRESS_SELECT are startActivityForResult codes matched in onActivityResult.
     */
    public static final int REQUEST_CREATE_ORDER = 2;
    public static final int REQUEST_DISCOUNT = 1;
    /**
     * Pay type values sent as payType to the discount, create-order and begin-pay requests; only
     * PAY_TYPE_ALIPAY (2) and PAY_TYPE_WECHAT (3) are checked when choosing a payment path.
     */
    public static final int PAY_TYPE_ALIPAY = 2;
    public static final int REQUEST_ADDRESS = 3;


    public static final int REQUEST_ALIPAY = 5;
    public static final int REQUEST_WECHAT_PAY = 6;

    public static final int REQUEST_REMARK = 100;
    public static final int REQUEST_ADDRESS_SELECT = 101;

    /** 派送类型 */
    public static final int DISPATCH_PICKUP = 1;
    public static final int DISPATCH_DELIVERY = 2;

    /**
     * Built again by each loadDiscount call from mSkuList, one map per SKU; submitOrder sends
     * whatever list the last quote built, so it is null until loadDiscount has run once.
     */
    public List<Map<String, Object>> goodsList;
    @ParaAnnotation
    @Keep
    public List<SkuBean> mSkuList;
    public long storeId;
    public String regionAddress;
    public String unionOrderId;


    public String receiveName = "";
    public String phoneNumber = "";
    public String detailAddress;

    /**
     * Comes either from the active address loaded at start or from an address picked in
     * AddressManagementActivity.
     */
    public long addressId;

    public int dispatchType = 2;//取货方式 1：自提 2 配送

    public String remark = "";
    public ObligationFruitAdapter adapter;

    /**
     * Set from the latest discount reply and shown as the amount to pay; the value is passed
     * through formatFenToYuan before display.
     */
    public long realOrderMoney;
    public String couponHint = "";


    public static final int PAY_TYPE_ALIPAY_ALT = 1;
    public static final int PAY_TYPE_WECHAT_ALT = 2;
    public static final int STATUS_OTHER = 4;
    public static final int PAY_TYPE_WECHAT = 3;


    /**
     * WeChat is the default; init also sets payType to 3, which is the same value.
     */
    public int payType = PAY_TYPE_WECHAT;

    /**
     * Both are copied from the latest discount reply: the number of beans the order deducts and
     * the money amount of that deduction.
     */
    public long deductLuckyBeans;
    public long deduction;
    /**
     * Sent as the lucky-bean flag, 0 for no and 1 for yes; onLuckyBeanChecked updates it.
     */
    public int luckyBean = 0;
    /**
     * Set when address selection returns no item. The REQUEST_ADDRESS reply then clears it and
     * asks for a new quote once, so the quote runs after the address is reloaded and not before.
     */
    public boolean pendingAddressReload = false;

    public WxPayHelper payHelper;
    public int useRecommendCoupon = 0;

    /**
     * Sent with the order only when AppSession.getIsTeacher() is 1, the same condition that shows
     * the self/other buy row.
     */
    public int selfBuy = 1; //1-自己购买，2 帮人购买

    /**
     * Static, so it is shared by every instance; each init overwrites it from the intent, with 0
     * when the extra is absent.
     */
    public static long couponId;

    /**
     * Checks exactly one of the two pay checkboxes, then stores the type before loadDiscount,
     * because the quote request reads payType. For example, applyPayType(2) checks Alipay,
     * unchecks WeChat and asks for a quote with payType 2.
     */
    public final void applyPayType(int newPayType) {
        binding.cbWechatPay.setChecked(newPayType == PAY_TYPE_WECHAT);
        binding.cbAliPay.setChecked(newPayType == PAY_TYPE_ALIPAY);
        payType = newPayType;
        loadDiscount();
    }

    /**
     * Only the dialog's confirm action submits the order; cancelling leaves the screen as it is
     * and sends nothing.
     */
    public final void showDispatchDialog(final int dispatchType) {
        StoreEnsureDialog storeEnsureDialog = new StoreEnsureDialog(ObligationOrderActivity.this,
            dispatchType,
            couponHint,
            detailAddress);
        storeEnsureDialog.setOnActionListener(new StoreEnsureDialog.OnStoreEnsureListener() {
            @Override
            public void onSure() {

                submitOrder();

            }



            @Override
            public void onCancel() {

            }
        });

        storeEnsureDialog.show();
    }

    /**
     * The callback is set before pay is called so that the result delivered through
     * WXPayEntryActivity reaches jumpPayResult.
     */
    public final void startWechatPay(final WXPayBean.ResBean wechatBean) {
        // 注册支付结果回调后调起微信支付
        WXPayEntryActivity.setPayCallback((boolean isSuccess, String message) -> onPayCallback(isSuccess, message) );
        // 调用支付
        payHelper.pay(wechatBean);
    }

    /**
     * Alipay result callback from AliPayHelper; it uses the same result path as WeChat and the
     * event bus.
     */
    @Override
    public void onPayCallbackInterface(boolean isSuccess, String message) {
        jumpPayResult(isSuccess);
    }

    private void onPayCallback(boolean isSuc, String message) {
        jumpPayResult(isSuc);
    }

    /**
     * Opens the address list in selection mode for the current store; the chosen item comes back
     * under REQUEST_ADDRESS_SELECT.
     */
    private void onSelectAddressClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelectAddress", true);
        bundle.putLong("extras.storeId", storeId);
        jumpActivityForResult(AddressManagementActivity.class, bundle, REQUEST_ADDRESS_SELECT);
    }

    private void onLuckyBeanChecked(CompoundButton button, boolean isChecked) {
        // Ignores changes not made by a touch, such as setChecked calls from code, so only a real
        // user toggle triggers a new quote.
        if (!button.isPressed()) {
            return;
        }
        luckyBean = isChecked ? 1 : 0;
        loadDiscount();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_obligation_order;
    }

    @Override
    public void init() {
        initLeftTitleBar(getString(R.string.obligation_order_title), 0X1E, true);


        payType = 3;
        // The registration check prevents a second register call if init runs again; onDestroy
        // removes the registration.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)){
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        mSkuList = (List<SkuBean>) intent.getSerializableExtra(EXTRA_SKU_LIST);
        storeId = AppSession.getStoreId();
        // Uses the literal key, which matches EXTRA_COUPON_ID.
        couponId = intent.getLongExtra("extras.couponId", 0L);
        // The self/other buy choice is shown only for teacher 1, matching when submitOrder sends
        // selfBuy.
        binding.llSelfBuy.setVisibility(AppSession.getIsTeacher()== 1 ? View.VISIBLE : View.GONE);

        adapter = new ObligationFruitAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        // 微信支付回调
        payHelper = new WxPayHelper();
        payHelper.init(this);
        // The address and quote requests run at the same time, and their replies can arrive in
        // either order; each is handled under its own request code.
        loadAddress();
        loadDiscount();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing, so the remark and address keep their
        // previous values.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_REMARK) {
            // The literal key matches RemarkActivity.REMARK_CONTENT_KEY; an empty remark brings
            // back the optional placeholder text.
            remark = data.getStringExtra("remark_content");
            binding.tvRemark.setText(EmptyUtils.isEmpty(remark) ? getString(R.string.obligation_order_remark_optional): remark);

        }

        if (requestCode == REQUEST_ADDRESS_SELECT) {
            // The item is read under the key "addressItme" as spelled. If it is null, the active
            // address is fetched again and the quote follows once that reply arrives.
            AddressManagementBean.ResBean.ListBean address = (AddressManagementBean.ResBean.ListBean) data.getSerializableExtra("addressItme");
            if (address == null) {
                pendingAddressReload = true;
                loadAddress();
                return;
            }
            phoneNumber = address.getPhone_number();
            receiveName = address.getUser_name();
            addressId = address.getAddr_id();
            // Province, city and county are joined with no separator; the detail text is added
            // after them when displayed.
            regionAddress = address.getProvince() + address.getCity() + address.getCounty();
            detailAddress = "" + address.getDetailInfo();
            binding.tvReceiveName.setText(receiveName);
            binding.tvPhoneNumber.setText(phoneNumber);
            binding.tvAddress.setText(regionAddress + detailAddress);
            binding.tvAddressTip.setText("");
            // Asks for a new quote after the new address is stored and shown.
            loadDiscount();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)){
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fetches the user's active address with getActiveAddr; the reply fills the address fields
     * under REQUEST_ADDRESS.
     */
    public final void loadAddress() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("store_id", storeId);
        HttpClient.request(ApiFactory.getInstance().create(ApiService.class).getActiveAddr(), this, REQUEST_ADDRESS);
    }

    /**
     * Shows a loading dialog that the REQUEST_DISCOUNT branch or httpFail dismisses. It builds one
     * skuAmount/skuId/spuId map per SKU, so two SKUs give a goods list of two entries, then posts
     * the JSON to the order/discount path on guoyuanHost.
     */
    public final void loadDiscount() {
        showLoadingDialog("请求中...");
        goodsList = new ArrayList<Map<String, Object>>();
        HashMap<String, Object> map = new HashMap<>();
        for (SkuBean skuBean : mSkuList) {
            HashMap<String, Object> sku = new HashMap<>();
            sku.put("skuAmount", skuBean.getSkuAmount());
            sku.put("skuId", skuBean.getSkuId());
            sku.put("spuId", skuBean.getSpuId());

            goodsList.add(sku);
        }
        map.put("useRecommendCoupon", useRecommendCoupon);
//        优惠券Id
        map.put("couponId", couponId);
//        派送类型 (1：自提 2：配送)
        map.put("dispatchType", dispatchType);
//        是否使用幸运豆抵扣(0:否,1:是)
        map.put("luckyBean", luckyBean);
        map.put("goods", goodsList);
//        门店id
        map.put("storeId", storeId);
        map.put("payType", payType);
        map.put("loadAddress",1);



        String json = JsonUtils.toJson(map);
        HttpClient.request(ApiFactory.getInstance().create(ApiService.class).postToTargetUrl(AppConfig.guoyuanHost+ "order/discount", ApiFactory.getInstance().toRequestBody(json)),
            this,
            REQUEST_DISCOUNT);

    }

    /**
     * Both preference flags default to true. Pickup with the reminder flag set, or delivery with
     * the delivery flag set, shows the matching confirm dialog first; any other case submits at
     * once. For example, dispatchType 2 with store_dialog_delivery false goes straight to
     * submitOrder.
     */
    public final void checkReminderAndSubmit() {
        boolean isReminder =(Boolean) SharedPrefUtils.getPackageSpValue(BaseApplication.getAppContext(),"store_dialog_reminder",true);
        boolean isDelivery =(Boolean) SharedPrefUtils.getPackageSpValue(BaseApplication.getAppContext(),"store_dialog_delivery",true);

        if (isReminder && dispatchType == DISPATCH_PICKUP){

            showDispatchDialog(DISPATCH_PICKUP);
        }else if (isDelivery && dispatchType == DISPATCH_DELIVERY){

            showDispatchDialog(DISPATCH_DELIVERY);
        }else {
            submitOrder();
        }
    }

    /**
     * The address sent is the text in tvAddress, so it is what the user sees. The goods are the
     * list from the last quote, the remark is left out when empty, and selfBuy is added only for
     * teacher 1. The loading dialog stays open through the payment requests that follow.
     */
    public final void submitOrder() {
        showLoadingDialog("操作中...");
        String address = binding.tvAddress.getText().toString();
        HashMap<String, Object> map1 = new HashMap<>();

        map1.put("address", address);
        //装配客户端类型
        map1.put("clientType", 1);
//        优惠券Id
        map1.put("couponId", couponId);
//        派送类型 (1：自提 2：配送)
        map1.put("dispatchType", dispatchType);
        map1.put("goods", goodsList);
        //是否使用幸运豆抵扣(0:否,1:是)

        map1.put("luckyBean", luckyBean);

        map1.put("payType", payType);
        map1.put("phoneNumber", phoneNumber);
        map1.put("receiveName", receiveName);
//        订单来源类别
        map1.put("orderSourceType", 1);
        map1.put("ekey", flavorConfigService.getApiKey());

        map1.put("addressId", addressId);


        if (!EmptyUtils.isEmpty(remark)) {
            map1.put("remark", remark);
        }
        map1.put("storeId", storeId);
        if (AppSession.getIsTeacher() == 1){
            map1.put("selfBuy",selfBuy);
        }
        String json = JsonUtils.toJson(map1);
        HttpClient.request(ApiFactory.getInstance().create(ApiService.class).postToLastUrl(AppConfig.guoyuanHost + "order/createOrder", ApiFactory.getInstance().toRequestBody(
            json)), this, REQUEST_CREATE_ORDER);
    }

    @Override
    public void setListeners() {

        //提交完成订单
        binding.tvSubmit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
            // An order needs both a phone number and a receiver name; without them the dialog
            // offers a route to address selection, with the same extras as onSelectAddressClicked.
            if (EmptyUtils.isEmpty(phoneNumber) || EmptyUtils.isEmpty(receiveName)){
                NoAddressDialog noAddressDialog = new NoAddressDialog(ObligationOrderActivity.this);
                noAddressDialog.setOnSetAddressListener(()->{
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSelectAddress", true);
                    bundle.putLong("extras.storeId", storeId);
                    jumpActivityForResult(AddressManagementActivity.class,
                        bundle,
                        REQUEST_ADDRESS_SELECT);
                });
                noAddressDialog.show();
            }else {
                checkReminderAndSubmit();
            }

            }
        });

        //写入备注
        binding.tvRemark.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Bundle bundle1 = new Bundle();
                bundle1.putString(RemarkActivity.REMARK_CONTENT_KEY, remark);
                jumpActivityForResult(RemarkActivity.class, bundle1, REQUEST_REMARK);
            }
        });

        binding.rlAddress.setOnClickListener(this::onSelectAddressClicked);

        binding.switchPea.setOnCheckedChangeListener((buttonView, isChecked) -> onLuckyBeanChecked(buttonView, isChecked));

        //选择微信支付
        binding.rlWechatPay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                applyPayType(PAY_TYPE_WECHAT);
            }
        });
        //选择支付宝支付
        binding.rlAliPay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                applyPayType(PAY_TYPE_ALIPAY);
            }
        });

        // The two buy checkboxes act as a radio pair. Checking "for others" sets selfBuy to 2 and
        // unchecks self; unchecking "for others" sets selfBuy to 1 and checks self again.
        binding.cbBuyForOthers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()){
                    return;
                }
                if (!isChecked){
                    selfBuy = 1;
                    binding.cbBuyForSelf.setChecked(true);
                }else {
                    selfBuy = 2;
                    binding.cbBuyForSelf.setChecked(false);
                }
            }
        });
        binding.cbBuyForSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()){
                    return;
                }
                if (!isChecked){
                    // A manual uncheck of "for self" is undone at once, so one of the pair always
                    // stays checked.
                    binding.cbBuyForSelf.setChecked(true);
                }else {
                    selfBuy = 1;
                    binding.cbBuyForOthers.setChecked(false);
                }
            }
        });
    }

    @Override
    public void httpSuccess(String result, int requestCode) {


        if (requestCode == REQUEST_DISCOUNT) {
            dismissDialog();
            GoodsDiscount bean = JsonUtils.fromJson(result, GoodsDiscount.class);

            if (bean != null && "ok".equals(bean.getStatus())) {
                // After the dialog is dismissed, a reply with no SKU list leaves the screen
                // unchanged.
                if (bean.getRes().getSkuList() == null){

                    return;
                }

                // A positive code on an "ok" reply only shows its message as a toast; the quote is
                // still displayed.
                if (bean.getCode() > 0 ){
                    toastShort(bean.getMsg());
                }
                List<GoodsDiscount.ResBean.SkuListBean> skuList = bean.getRes().getSkuList();

                adapter.setNewData(skuList);
                if (bean.getRes().getDiscountAmount() > 0){
                    binding.llDiscount.setVisibility(View.VISIBLE);
                }else {
                    binding.llDiscount.setVisibility(View.GONE);

                }
                binding.tvDeduction.setText(CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(bean.getRes().getDeduction(), 2)));
                binding.tvRealOrderMoney.setText(CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(bean.getRes().getRealOrderMoney(), 2)));
                binding.tvRealProductMoney.setText(CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(bean.getRes().getRealProductMoney(),2)));
                realOrderMoney = bean.getRes().getRealOrderMoney() ;
                binding.tvPayMoney.setText(CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(realOrderMoney, 2)));
                binding.tvCarriage.setText(CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(bean.getRes().getCarriage(), 2)));

                deductLuckyBeans = bean.getRes().getDeductLuckyBeans();
                deduction = bean.getRes().getDeduction();

                //用户可用的萌豆数量
                long mengBlance = AppSession.getUserInfo().getCommon().getMeng_blance();
                //订单抵扣的萌豆数量
                long totalBeans = bean.getRes().getDeductLuckyBeans();
                //订单抵扣的金额
                String totalMoney =CommonUtils.formatFenToYuan(bean.getRes().getDeduction(), 2);
                // The format arguments are the user's bean balance, the beans this order deducts,
                // and that deduction as a two-decimal money string.
                String format = String.format(getResources().getString(R.string.obligation_pea_discount),
                    mengBlance,
                    totalBeans, totalMoney);
                setLuckyBeanToggled(binding.switchPea.isChecked());
                binding.tvPeaDiscount.setText(format);
                //原始订单（未折扣）
                binding.tvRawOrderMoney.setText(CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(bean.getRes().getRawOrderMoney(), 2)));

                // Adds up the quantity of every SKU line; for example, lines with quantities 2 and
                // 3 give a goods count of 5.
                int count = 0;
                for (GoodsDiscount.ResBean.SkuListBean skuListBean : skuList) {
                    count += skuListBean.getSku_amount();
                }
                String goodsCount = String.format(getResources().getString(R.string.obligation_goods_count), count);
                binding.tvGoodsCount.setText(goodsCount);

                // payWay stays empty for any pay type other than WeChat or Alipay, and the summary
                // then ends with a bare comma.
                String payWay = "";
                if (payType == PAY_TYPE_WECHAT){
                    payWay = "微信支付";
                }else if(payType == PAY_TYPE_ALIPAY){
                    payWay = "支付宝支付";
                }

                binding.tvOrderSummary.setText(goodsCount + "," + payWay);

            } else if (bean != null && bean.getCode() == 3011) {
                toastShort(bean.getMsg());
                finish();

            } else {
                toastShort(bean == null ? "未知错误" : bean.getMsg());
            }
        }
        if (requestCode == REQUEST_CREATE_ORDER) {
            CreateOrder bean = JsonUtils.fromJson(result, CreateOrder.class);

            if (bean != null && "ok".equals(bean.getStatus()) && bean.getRes() != null) {
                unionOrderId = bean.getRes().getUnionOrderId();
                // Status 1 means the order needs no payment step and goes straight to the success
                // screen. Otherwise the new union_order_id and payType are sent to beginGoodsPay,
                // and the reply is tagged for WeChat or Alipay.
                if (bean.getRes().getStatus() == 1) {
                    jumpPayResult(true);

                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("soft_id", 300);
                    map.put("pay_type", payType);
                    map.put("os", 1);
                    //订单Id
                    map.put("union_order_id", unionOrderId);

                    //微信支付
                    if (payType == PAY_TYPE_WECHAT) {
                        String json = JsonUtils.toJson(map);
                        HttpClient.request(ApiFactory.getInstance().create(ApiService.class).beginGoodsPay(ApiFactory.getInstance().toRequestBody(json)),
                            this,
                            REQUEST_WECHAT_PAY);
                    }

                    if (payType == PAY_TYPE_ALIPAY) {
                        //请求支付宝开始支付
                        String json = JsonUtils.toJson(map);
                        HttpClient.request(ApiFactory.getInstance().create(ApiService.class).beginGoodsPay(ApiFactory.getInstance().toRequestBody(json)),
                            this,
                            REQUEST_ALIPAY);
                    }

                }

            } else {
                dismissDialog();
                toastShort(bean == null ? "数据有误" : bean.getMsg());
            }
        }


        // The reply's Alipay order string goes to AliPayHelper, with this activity as callback; a
        // failed reply toasts and goes to the failure result.
        if (requestCode == REQUEST_ALIPAY) {

            dismissDialog();


            GoodsPayBean bean = JsonUtils.fromJson(result, GoodsPayBean.class);

            if (bean != null && bean.getStatus().equals("ok")) {
                AliPayHelper aliPayHelper = new AliPayHelper();
                aliPayHelper.pay(this, bean.getRes().getApp_ali().getAlipaystr(), this);

            } else {
                ToastUtils2.show(this, "支付失败");
                jumpPayResult(false);
            }


        }

        // WeChat data from the reply goes to startWechatPay; a failed or empty reply toasts and
        // goes to the failure result.
        if (requestCode == REQUEST_WECHAT_PAY) {

            dismissDialog();

            GoodsPayBean bean = JsonUtils.fromJson(result, GoodsPayBean.class);

            if (bean != null && "ok".equals(bean.getStatus()) && bean.getRes() != null) {
                startWechatPay(bean.getRes().getApp_wechat());
            } else {
                ToastUtils2.show(this, "支付失败");
                jumpPayResult(false);
            }

        }

        if (requestCode == REQUEST_ADDRESS) {
            ActiveAddrBean bean = JsonUtils.fromJson(result, ActiveAddrBean.class);

            // Phone, name and id are stored even when empty. Empty values fall through to the
            // prompt branch below and make a later submit open NoAddressDialog.
            if (bean != null && "ok".equals(bean.getStatus()) && bean.getRes().getAddr() != null) {
                phoneNumber = bean.getRes().getAddr().getPhone_number();
                receiveName = bean.getRes().getAddr().getUser_name();
                addressId =bean.getRes().getAddr().getAddr_id();

                if(!EmptyUtils.isEmpty(phoneNumber) && !EmptyUtils.isEmpty(receiveName)){
                    regionAddress =bean.getRes().getAddr().getProvince()
                        + bean.getRes().getAddr().getCity() +
                        bean.getRes().getAddr().getCounty();
                    detailAddress = "" + bean.getRes().getAddr().getDetailInfo();

                    receiveName = bean.getRes().getAddr().getUser_name();
                    phoneNumber = bean.getRes().getAddr().getPhone_number();

                    binding.tvReceiveName.setText(receiveName);
                    binding.tvPhoneNumber.setText(phoneNumber);
                    binding.tvAddress.setText(regionAddress + detailAddress);
                    binding.tvAddressTip.setText("");
                }else {
                    binding.tvAddress.setText("");
                    binding.tvAddressTip.setText("");
                    binding.tvReceiveName.setText("您还没有添加地址");
                    binding.tvPhoneNumber.setText("");
                }

                if (pendingAddressReload) {
                    pendingAddressReload = false;
                    loadDiscount();
                }
            } else {
                toastShort(bean != null ?  bean.getMsg() : "数据有误");
            }
        }

    }

    /**
     * Handles failures for every request code the same way: dismiss the dialog and show the
     * message.
     */
    @Override
    public void httpFail(String msg, int requestCode) {
        dismissDialog();
        toastShort(msg);
    }


    /**
     * A BuySuccessEventBus post is a third way to end the checkout with its isSuccess value.
     */
    @Subscribe
    public void onEvent(BuySuccessEventBus eventBus) {

        jumpPayResult(eventBus.isSuccess);
    }

    /**
     * Passes the outcome as "is_suc" and finishes this activity, so going back from the result
     * does not return to checkout.
     */
    public final void jumpPayResult(boolean isSuccess) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("is_suc", isSuccess);
        startActivity(intent);
        finish();


    }

    public final void setLuckyBeanToggled(boolean isLuckyBeanChecked) {
    }
}
