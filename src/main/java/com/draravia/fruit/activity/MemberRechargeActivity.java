/*
 * Lets the user pick one of three membership plans, shown as month, quarter and year tiles, and a
 * payment method (WeChat or Alipay), then places a payment order. Plan details and a scrolling
 * list come from the server; the last good JSON of each is cached in shared preferences and used
 * when a response is unusable. Each plan tile carries tags for description, price and plan id set
 * by bindVipEquity. selectAmount copies the id tag into id, and the two payment selectors set
 * type; requestPayOrder sends both. Payment outcomes reach handlePayResult, which either opens
 * PayResultActivity or finishes. EventBus registration happens in init and ends in onDestroy.
 */
package com.draravia.fruit.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.HttpCallback2;
import callback.HttpClient;
import app.json.JsonUtils;
import app.network.ApiService;
import com.fruitgarden.qiqiwan.wxapi.WXPayEntryActivity;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.DebouncedClickListener;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.fruit.adapter.AutoPollAdapter;
import com.draravia.fruit.bean.VipEquityDescBean;
import com.draravia.fruit.bean.VipTurnBean;
import com.draravia.fruit.widget.AutoPollRecyclerView;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.GoodsPayBean;
import com.draravia.ydd.bean.sms.WXPayBean;
import com.draravia.ydd.evenbus.BuySuccessEventBus;
import com.draravia.ydd.evenbus.UpUserEvenBus;

import toast.ToastUtils2;

import org.greenrobot.eventbus.EventBus;
import pay.AliPayHelper;
import pay.WxPayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 充值会员
 */
public class MemberRechargeActivity extends BaseActivity implements AliPayHelper.AliPayCallback, View.OnClickListener {
    /**
     * Adapter for the auto-scrolling list, backed by pollData; it is null until initRecycler runs,
     * which is why bindVipTurn checks it before notifying.
     */
    public AutoPollAdapter report;
    /**
     * Shared by reference with the adapter, so bindVipTurn refills this same list in place instead
     * of assigning a new one.
     */
    public List<VipTurnBean.ResBean.ListBean> pollData = new ArrayList<>();
    public TextView whyTitle1;
    public TextView whyMemo1;
    public TextView whyTitle2;
    public TextView whyMemo2;

    public View llWxLay;
    public TextView tvWxPay;
    public View ivWxCheck;

    public View llZfbLay;
    public TextView tvZfbPay;
    public View ivZfbCheck;

    /**
     * The plan tile last chosen in selectAmount; bindVipEquity compares tiles against it by
     * reference to keep id in step when plan data arrives later.
     */
    public View selectView;
    public TextView tvPay;
    /**
     * Payment method code sent as pay_type: 3 for WeChat, 2 for Alipay. requestPayOrder launches a
     * payment only for these two values.
     */
    public int type;
    /**
     * Plan id sent as vip_goods_id; it is -1 while the selected tile holds only placeholder tags.
     */
    public int id;
    public View ly_member_amount_month;
    public View ly_member_amount_quarter;
    public View ly_member_amount_year;
    public TextView tv_member_month;
    public TextView tv_member_amount_month;
    public TextView tv_member_amount_desc_one;
    public TextView tv_member_amount_desc_two;
    public TextView tv_member_amount_month_label;
    public TextView tv_member_quarter;
    public TextView tv_member_amount_quarter;
    public TextView tv_member_amount_quarter_one;
    public TextView tv_member_amount_quarter_two;
    public TextView tv_member_amount_quarter_label;
    public TextView tv_member_year;
    public TextView tv_member_amount_year;
    public TextView tv_member_amount_year_one;
    public TextView tv_member_amount_year_two;
    public TextView tv_member_amount_year_label;
    public WxPayHelper payHelper;
    public AutoPollRecyclerView rlv;
    public LoadingLayout loadingLayout;

    @Override
    public void init() {
        hideTitleBarView();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        findViewById(R.id.member_recharge_left).setOnClickListener(this::onBackClick);
        loadingLayout = findView(R.id.loading_frame);
        // initViews must run before initRecycler and setListeners, because it looks up the views
        // they use.
        initViews();
        initRecycler();

    }

    private void onBackClick(View v) {
        SystemUtils.hideKeyboard(this);
        finishActivity();
    }

    private void onWxPayClick(View v) {
        //微信支付
        selectWxPay(true);
        selectZfbPay(false);
    }

    private void onAliPayClick(View v) {
        //支付宝支付
        selectZfbPay(true);
        selectWxPay(false);
    }

    /**
     * WeChat result handler; the message from the payment screen is ignored and a fixed success or
     * failure text is shown.
     */
    private void onPayCallback(boolean result, String msg) {
        handlePayResult(result, result ? "充值成功" : "充值失败");
    }

    @Override
    public void onPayCallbackInterface(boolean result, String msg) {
        if (result) {
            msg = "充值成功";
        } else if (TextUtils.isEmpty(msg)) {
            msg = "充值失败";
        }
        handlePayResult(result, msg);
    }

    /**
     * Example: vipGoodsId 12 and payType 3 give a JSON object with soft_id 300, pay_type 3,
     * vip_goods_id "12" and os 1; the goods id is sent as a string while the others are numbers,
     * and key order follows the HashMap.
     */
    public final String buildPayParams(int vipGoodsId, int payType) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("soft_id", 300);
        params.put("pay_type", payType);
        params.put("vip_goods_id", String.valueOf(vipGoodsId));
        params.put("os", 1);
        return JsonUtils.toJson(params);
    }

    /**
     * Defaults to true when there are no extras or the gotoSeeMe key is absent, so the result page
     * is then shown and the user refresh event is posted.
     */
    public final boolean shouldGotoSeeMe() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            return getIntent().getExtras().getBoolean("gotoSeeMe", true);
        }
        return true;
    }

    public final void loadVipEquityDesc() {
        // Binds before the request so the tiles get tags from the cache or the placeholder branch
        // at once; selectAmount, called right after this in initViews, reads those tags.
        bindVipEquity("");
        loadingLayout.startLoading();
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("label", "vip_equity_desc");
        String param = JsonUtils.toJson(paramsMap);
        HttpClient.request(ApiService.getInstance().getDict(ApiService.toRequestBody(param)), new HttpCallback2() {
            @Override
            public void httpSuccess(String templateInfos, int totalCount) {
                loadingLayout.stopLoading();
                bindVipEquity(templateInfos);
            }

            @Override
            public void httpFail(String msg, int code) {
                // The failure path shows an empty view on the loading layout; whatever was bound
                // from the cache or placeholders stays on the tiles.
                showEmptyView(R.drawable.not_data_icon, loadingLayout, new String[]{"获取数据失败"});
            }
        });
    }

    public final void loadVipTurn() {
        // Same early bind as above, so a cached list can scroll while the request is pending; a
        // failed request leaves that state unchanged.
        bindVipTurn("");
        HttpClient.request(ApiService.getInstance().turnVip(), new HttpCallback2() {
            @Override
            public void httpSuccess(String templateInfos, int totalCount) {
                bindVipTurn(templateInfos);
            }

            @Override
            public void httpFail(String msg, int code) {

            }
        });
    }

    public final void initRecycler() {
        rlv = findViewById(R.id.member_recharge_recycle);
        rlv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        report = new AutoPollAdapter(this, pollData);
        rlv.setAdapter(report);
        // Touch is disabled and scrolling starts before data arrives; the list is empty until
        // bindVipTurn fills pollData.
        rlv.setEnableTouch(false);
        rlv.start();
        loadVipTurn();
    }

    public final void initViews() {
        llWxLay = findView(R.id.ly_member_pay_ways_wx);
        tvWxPay = findView(R.id.ly_member_pay_ways_wx_txt);
        ivWxCheck = findView(R.id.iv_member_pay_ways_wx_check);

        llZfbLay = findView(R.id.ly_member_pay_ways_zfb);
        tvZfbPay = findView(R.id.ly_member_pay_ways_zfb_txt);
        ivZfbCheck = findView(R.id.iv_member_pay_ways_zfb_check);

        ly_member_amount_month = findView(R.id.ly_member_amount_month);
        ly_member_amount_quarter = findView(R.id.ly_member_amount_quarter);
        ly_member_amount_year = findView(R.id.ly_member_amount_year);

        tv_member_month = findView(R.id.tv_member_month);
        tv_member_amount_month = findView(R.id.tv_member_amount_month);
        tv_member_amount_desc_one = findView(R.id.tv_member_amount_desc_one);
        tv_member_amount_desc_two = findView(R.id.tv_member_amount_desc_two);
        tv_member_amount_month_label = findView(R.id.ly_member_amount_month_label);

        tv_member_quarter = findView(R.id.tv_member_quarter);
        tv_member_amount_quarter = findView(R.id.tv_member_amount_quarter);
        tv_member_amount_quarter_one = findView(R.id.tv_member_amount_quarter_one);
        tv_member_amount_quarter_two = findView(R.id.tv_member_amount_quarter_two);
        tv_member_amount_quarter_label = findView(R.id.ly_member_amount_quarter_label);

        tv_member_year = findView(R.id.tv_member_year);
        tv_member_amount_year = findView(R.id.tv_member_amount_year);
        tv_member_amount_year_one = findView(R.id.tv_member_amount_year_one);
        tv_member_amount_year_two = findView(R.id.tv_member_amount_year_two);
        tv_member_amount_year_label = findView(R.id.tv_member_amount_year_label);

        tvPay = findView(R.id.member_recharge_pay);
        //why to pay
        whyTitle1 = findView(R.id.tv_why_pay_title1);
        whyMemo1 = findView(R.id.tv_why_pay_memo1);
        whyTitle2 = findView(R.id.tv_why_pay_title2);
        whyMemo2 = findView(R.id.tv_why_pay_memo2);
        payHelper = new WxPayHelper();
        // The helper is initialised here, before any payment can start through startWxPay.
        payHelper.init(this);
        // Must stay before selectAmount: selectAmount casts the tile's id tag to int, and that tag
        // is set only by bindVipEquity, called synchronously inside loadVipEquityDesc.
        loadVipEquityDesc();
        // Default state: WeChat selected (type 3) and the month tile selected.
        selectWxPay(true);
        selectZfbPay(false);
        selectAmount(ly_member_amount_month);
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_member_recharge;
    }

    @Override
    public void setListeners() {
        // Payment method rows use method references, while the three plan tiles go through
        // onClick.
        llWxLay.setOnClickListener(this::onWxPayClick);
        llZfbLay.setOnClickListener(this::onAliPayClick);
        ly_member_amount_month.setOnClickListener(this);
        ly_member_amount_quarter.setOnClickListener(this);
        ly_member_amount_year.setOnClickListener(this);
        // Debouncing keeps a quick series of taps from placing several orders.
        tvPay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                requestPayOrder();
            }
        });
    }

    /**
     * Orders the plan in id with the method in type. On status ok it hands the Alipay string to
     * AliPayHelper, which reports back through onPayCallbackInterface, or starts WeChat through
     * startWxPay. Any other status ends in handlePayResult with the server message.
     */
    public final void requestPayOrder() {
        String s = buildPayParams(id, type);
        HttpClient.request(ApiService.getInstance().beginVipPay(ApiService.toRequestBody(s)), new HttpCallback2() {
            @Override
            public void httpSuccess(String templateInfos, int totalCount) {
                GoodsPayBean goodsPayBean = JsonUtils.fromJson(templateInfos, GoodsPayBean.class);
                if (goodsPayBean != null && goodsPayBean.getStatus().equals("ok")) {
                    if (type == 2) {
                        AliPayHelper aliPayManager = new AliPayHelper();
                        aliPayManager.pay(MemberRechargeActivity.this, goodsPayBean.getRes().getApp_ali().getAlipaystr(), MemberRechargeActivity.this);
                    } else if (type == 3) {
                        WXPayBean.ResBean resDTO = goodsPayBean.getRes().getApp_wechat();
                        startWxPay(resDTO);
                    }
                } else {
                    // Falls back to a fixed text when there is no parsed response or its message
                    // is empty.
                    String msg = (goodsPayBean == null || TextUtils.isEmpty(goodsPayBean.getMsg())) ? "充值出现问题" : goodsPayBean.getMsg();
                    handlePayResult(false, msg);
                }
            }

            @Override
            public void httpFail(String msg, int code) {
                // A transport failure only shows a toast; the screen stays open so the user can
                // retry.
                ToastUtils2.show(MemberRechargeActivity.this, "充值失败");
            }
        });

    }

    /**
     * Shared preference keys holding the raw JSON of the last response that parsed with status ok
     * and a result.
     */
    private static final String SP_VIP_EQUITY_DESC = "sp_vip_equity_desc";
    private static final String SP_VIP_TURN = "sp_vip_turn";


    /**
     * Uses the given JSON if it parses with status ok and a result, and stores it as the new
     * cache. Otherwise it tries the cached JSON. If neither works, the tiles get placeholder tags
     * and the text views are left unchanged. Only the first two content entries and the first
     * three plan entries are used; extra entries are ignored, and missing ones leave their views
     * as they were.
     */
    public final void bindVipEquity(String json) {
        VipEquityDescBean bean = JsonUtils.fromJson(json, VipEquityDescBean.class);
        boolean bindSuccess = false;
        if (bean != null && "ok".equals(bean.getStatus()) && bean.getRes() != null) {
            bindSuccess = true;
            SharedPrefUtils.putPackageSpValue(getApplicationContext(), SP_VIP_EQUITY_DESC, json);
        } else {
            String spJson = (String) SharedPrefUtils.getPackageSpValue(getApplicationContext(), SP_VIP_EQUITY_DESC, "");
            bean = JsonUtils.fromJson(spJson, VipEquityDescBean.class);
            if (bean != null && "ok".equals(bean.getStatus())) {
                if (bean.getRes() != null) {
                    bindSuccess = true;
                }
            }
        }
        if (!bindSuccess) {
            // Placeholder tags: an empty description, price "￥--" and id -1, so selectAmount still
            // finds an Integer to cast.
            ly_member_amount_month.setTag(R.id.VIP_TAG_KEY_DESC, "");
            ly_member_amount_month.setTag(R.id.VIP_TAG_KEY_PRICE, "￥--");
            ly_member_amount_month.setTag(R.id.VIP_TAG_KEY_ID, -1);

            ly_member_amount_quarter.setTag(R.id.VIP_TAG_KEY_DESC, "");
            ly_member_amount_quarter.setTag(R.id.VIP_TAG_KEY_PRICE, "￥--");
            ly_member_amount_quarter.setTag(R.id.VIP_TAG_KEY_ID, -1);

            ly_member_amount_year.setTag(R.id.VIP_TAG_KEY_DESC, "");
            ly_member_amount_year.setTag(R.id.VIP_TAG_KEY_PRICE, "￥--");
            ly_member_amount_year.setTag(R.id.VIP_TAG_KEY_ID, -1);
            return;
        }
        List<VipEquityDescBean.ResBean.ContentListBean> content_list = bean.getRes().getContent_list();
        if (content_list != null && content_list.size() > 0) {
            for (int i = 0; i < content_list.size(); i++) {
                VipEquityDescBean.ResBean.ContentListBean contentListBean = content_list.get(i);
                // Entries map to views by position only: index 0 fills the first title and memo,
                // index 1 the second.
                switch (i) {
                    case 0:
                        whyTitle1.setText(contentListBean.getTitle());
                        whyMemo1.setText(SystemUtils.fromHtml(contentListBean.getContent()));
                        break;
                    case 1:
                        whyTitle2.setText(contentListBean.getTitle());
                        whyMemo2.setText(SystemUtils.fromHtml(contentListBean.getContent()));
                        break;
                }
            }
        }

        List<VipEquityDescBean.ResBean.SetListBean> set_list = bean.getRes().getSet_list();

        if (set_list != null && set_list.size() > 0) {
            for (int i = 0; i < set_list.size(); i++) {
                VipEquityDescBean.ResBean.SetListBean setListBean = set_list.get(i);
                switch (i) {
                    case 0:
                        ly_member_amount_month.setTag(R.id.VIP_TAG_KEY_DESC, setListBean.getSet_desc());
                        // The price tag gets a currency prefix while the text view shows the raw
                        // value; for example, set_price "30" gives tag "￥30" and text "30".
                        ly_member_amount_month.setTag(R.id.VIP_TAG_KEY_PRICE, "￥" + setListBean.getSet_price());
                        ly_member_amount_month.setTag(R.id.VIP_TAG_KEY_ID, setListBean.getSet_id());

                        tv_member_month.setText(setListBean.getSet_name());
                        tv_member_amount_month.setText(setListBean.getSet_price());
                        tv_member_amount_month_label.setText(setListBean.getSet_desc_1());
                        tv_member_amount_desc_one.setText(setListBean.getSet_desc_2());
                        tv_member_amount_desc_two.setText(setListBean.getSet_desc_3());
                        // If this tile is already selected, id is updated too, because
                        // selectAmount may have read an older tag such as -1 before the server
                        // data arrived.
                        if (selectView == ly_member_amount_month) {
                            id = setListBean.getSet_id();
                        }

                        break;
                    case 1:
                        ly_member_amount_quarter.setTag(R.id.VIP_TAG_KEY_DESC, setListBean.getSet_desc());
                        ly_member_amount_quarter.setTag(R.id.VIP_TAG_KEY_PRICE, "￥" + setListBean.getSet_price());
                        ly_member_amount_quarter.setTag(R.id.VIP_TAG_KEY_ID, setListBean.getSet_id());

                        tv_member_quarter.setText(setListBean.getSet_name());
                        tv_member_amount_quarter.setText(setListBean.getSet_price());
                        tv_member_amount_quarter_label.setText(setListBean.getSet_desc_1());
                        tv_member_amount_quarter_one.setText(setListBean.getSet_desc_2());
                        tv_member_amount_quarter_two.setText(setListBean.getSet_desc_3());
                        if (selectView == ly_member_amount_quarter) {
                            id = setListBean.getSet_id();
                        }
                        break;
                    case 2:
                        ly_member_amount_year.setTag(R.id.VIP_TAG_KEY_DESC, setListBean.getSet_desc());
                        ly_member_amount_year.setTag(R.id.VIP_TAG_KEY_PRICE, "￥" + setListBean.getSet_price());
                        ly_member_amount_year.setTag(R.id.VIP_TAG_KEY_ID, setListBean.getSet_id());

                        tv_member_year.setText(setListBean.getSet_name());
                        tv_member_amount_year.setText(setListBean.getSet_price());
                        tv_member_amount_year_label.setText(setListBean.getSet_desc_1());
                        tv_member_amount_year_one.setText(setListBean.getSet_desc_2());
                        tv_member_amount_year_two.setText(setListBean.getSet_desc_3());
                        if (selectView == ly_member_amount_year) {
                            id = setListBean.getSet_id();
                        }
                        break;

                }
            }
        }
    }

    /**
     * Follows the same fallback pattern as bindVipEquity. When neither the response nor the cache
     * is usable, the current list contents are kept instead of being cleared.
     */
    public final void bindVipTurn(String json) {
        VipTurnBean bean = JsonUtils.fromJson(json, VipTurnBean.class);
        boolean bindSuccess = false;
        if (bean != null && "ok".equals(bean.getStatus()) && bean.getRes() != null) {
            bindSuccess = true;
            SharedPrefUtils.putPackageSpValue(getApplicationContext(), SP_VIP_TURN, json);
        } else {
            String spJson = (String) SharedPrefUtils.getPackageSpValue(getApplicationContext(), SP_VIP_TURN, "");
            bean = JsonUtils.fromJson(spJson, VipTurnBean.class);
            if (bean != null && "ok".equals(bean.getStatus())) {
                if (bean.getRes() != null) {
                    bindSuccess = true;
                }
            }
        }
        if (bindSuccess) {
            pollData.clear();
            pollData.addAll(bean.getRes().getList());
            if (report != null) {
                report.notifyDataSetChanged();
            }
        }
    }

    /**
     * Registers onPayCallback with WXPayEntryActivity before launching the payment, so the result
     * from the WeChat screen reaches this activity.
     */
    public final void startWxPay(WXPayBean.ResBean resDTO) {
        WXPayEntryActivity.setPayCallback(this::onPayCallback);
        payHelper.pay(resDTO);
    }

    @Override
    public void onClick(View v) {
        // Only the three plan tiles use this listener; other view ids fall through without action.
        switch (v.getId()) {
            case R.id.ly_member_amount_month:
            case R.id.ly_member_amount_quarter:
            case R.id.ly_member_amount_year:
                selectAmount(v);
                break;
        }
    }

    /**
     * Selects the given tile, gives it the selected background and the other two the unselected
     * one, then copies its id tag into id. For example, tapping the quarter tile while it holds
     * placeholder tags sets id to -1.
     */
    public final void selectAmount(View v) {
        if (v == null) return;
        selectView = v;
        ly_member_amount_month.setBackgroundResource(
                selectView == ly_member_amount_month ? R.drawable.vipequity_topup_selected : R.drawable.vipequity_topup_unselected);

        ly_member_amount_quarter.setBackgroundResource(
                selectView == ly_member_amount_quarter ? R.drawable.vipequity_topup_selected : R.drawable.vipequity_topup_unselected);

        ly_member_amount_year.setBackgroundResource(
                selectView == ly_member_amount_year ? R.drawable.vipequity_topup_selected : R.drawable.vipequity_topup_unselected);

        id = (int) selectView.getTag(R.id.VIP_TAG_KEY_ID);
    }

    /**
     * Passing true sets type to 3. Passing false only restyles the row and leaves type alone, so
     * callers pair it with a true call on the other method.
     */
    public final void selectWxPay(boolean select) {
        if (select) {
            type = 3;
            llWxLay.setBackgroundResource(R.drawable.vipequity_paymethod_selected);
            tvWxPay.setTextColor(ContextCompat.getColor(this, R.color.v_40BA49));
            ivWxCheck.setVisibility(View.VISIBLE);
        } else {
            llWxLay.setBackgroundResource(R.drawable.vipequity_paymethod_unselected);
            tvWxPay.setTextColor(ContextCompat.getColor(this, R.color.v_d2d0d2));
            ivWxCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of selectWxPay for Alipay: true sets type to 2, false only restyles.
     */
    public final void selectZfbPay(boolean select) {
        if (select) {
            type = 2;
            llZfbLay.setBackgroundResource(R.drawable.vipequity_paymethod_selected);
            tvZfbPay.setTextColor(ContextCompat.getColor(this, R.color.v_1ca3e6));
            ivZfbCheck.setVisibility(View.VISIBLE);
        } else {
            llZfbLay.setBackgroundResource(R.drawable.vipequity_paymethod_unselected);
            tvZfbPay.setTextColor(ContextCompat.getColor(this, R.color.v_d2d0d2));
            ivZfbCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When shouldGotoSeeMe holds, the user refresh event is posted even if no payment was
        // made; unregistering follows.
        if (shouldGotoSeeMe()) EventBus.getDefault().post(new UpUserEvenBus());
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BuySuccessEventBus msg) {
        startPayResultPage(msg.isSuccess);
    }

    /**
     * A success posts the user refresh event. Then the message is shown, and the screen either
     * opens the result page or simply finishes, depending on shouldGotoSeeMe.
     */
    public final void handlePayResult(boolean success, String msg) {
        if (success) EventBus.getDefault().post(new UpUserEvenBus());
        ToastUtils2.show(msg);
        if (shouldGotoSeeMe()) startPayResultPage(success);
        else finish();
    }

    /**
     * Passes the outcome and a member-recharge flag to PayResultActivity, then finishes this
     * screen so back navigation does not return to it.
     */
    public final void startPayResultPage(boolean success) {
        Intent i = new Intent(this, PayResultActivity.class);
        i.putExtra("is_suc", success);
        i.putExtra("is_member_recharge", true);
        startActivity(i);
        finish();
    }
}
