/*
 * A quantity stepper with minus, count and plus views that debounces taps and, for goods already
 * in the cart, syncs the new quantity to the server. Each tap changes count and the label at once,
 * then replaces any pending message of the same kind on CountHandler, so only the last tap within
 * repeatDelay ms is handled. When that message fires, a positive cartId sends count through
 * addToCart, while a cartId of 0 only reports it to the listener. addToCart disables both buttons
 * until the request returns and rolls count back to confirmedCount on failure. setCartInfo
 * supplies the goods fields the request carries.
 */
package com.draravia.ydd.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draravia.ydd.R;
import com.draravia.ydd.bean.BaseBean;
import com.draravia.ydd.bean.goods.AddCartRequestBean;

import callback.HttpCallback2;
import callback.HttpClient;

import app.network.ApiFactory;

import api.ApiService;
import api.AppConfig;

import app.json.JsonUtils;

import app.ui.AppSession;

import toast.ToastUtils2;

import log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsCountView extends FrameLayout{
    public TextView minusView;
    public TextView countView;
    public TextView plusView;

    /**
     * Holds the view through a weak reference so a pending delayed message does not keep the view
     * alive. Both message kinds take the same path: a positive cartId goes to addToCart, 0 goes to
     * the listener, and a negative cartId does neither.
     */
    public static class CountHandler extends Handler{
        public WeakReference<GoodsCountView> viewRef;
        public CountHandler(GoodsCountView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PLUS){
                /**
                 * 在加入购物车时执行
                 * */
                if (viewRef.get().cartId > 0){
                    viewRef.get().addToCart(viewRef.get().count);
                }
                if (viewRef.get().cartId == 0){
                    if (viewRef.get().countChangeListener != null){
                        viewRef.get().countChangeListener.onCountChanged(viewRef.get().count);
                    }
                }
            }
            if (msg.what == MSG_MINUS){
                /**
                 * 从购物车中减少数量
                 * */
                if (viewRef.get().cartId > 0){
                    viewRef.get().addToCart(viewRef.get().count);
                }
                if (viewRef.get().cartId == 0){
                    if (viewRef.get().countChangeListener != null){
                        viewRef.get().countChangeListener.onCountChanged(viewRef.get().count);
                    }
                }
            }
        }
    }

    public CountHandler handler;
    public static final int MSG_MINUS = 1;
    public static final int MSG_PLUS = 2;
    /**
     * The shown quantity, changed immediately on each tap. confirmedCount is the value the server
     * last accepted; the two differ while a change is pending.
     */
    public int count = 1;
    public int stock = 1;
    public String goodsId;
    public String goodsSpec;
    public String goodsImage;
    public String goodsPrice;
    public String storeId;
    /**
     * 0 means the goods are not in the cart yet, so changes go only to the listener. A positive id
     * turns each settled change into a cart/add request.
     */
    public long cartId = 0;
    public int confirmedCount = 1;//最后一次更新到购物车的数量
    public int minCount = 1;
    /**
     * Debounce window in ms. Example: three plus taps 100 ms apart starting from 1 leave count at
     * 4 and fire a single MSG_PLUS 400 ms after the last tap.
     */
    public long repeatDelay = 400;

    public void setCartInfo(String goodsId,String goodsSpec,String goodsImage,String goodsPrice,String storeId){
        this.goodsId = goodsId;
        this.goodsSpec = goodsSpec;
        this.goodsImage = goodsImage;
        this.goodsPrice = goodsPrice;
        this.storeId = storeId;
    }

    public GoodsCountView(Context context) {
        this(context, null, 0);
    }

    public GoodsCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        View inflate = LayoutInflater.from(context).inflate(R.layout.goods_count_view, this);
        minusView = inflate.findViewById(R.id.count_view_minus);
        countView = inflate.findViewById(R.id.count_view_count);
        plusView = inflate.findViewById(R.id.count_view_plus);
        handler = new CountHandler(this);
        minusView.setOnClickListener(this::onMinusClick);
        plusView.setOnClickListener(this::onPlusClick);
    }

    // 延迟提交，快速连续点击时只处理最后一次数量
    private void onMinusClick(View v) {
        // minCount is the floor. At count == minCount the tap is ignored and no message is sent.
        if (count > minCount) {
            count--;
            countView.setText(String.valueOf(count));
            Message message = new Message();
            message.what = MSG_MINUS;
            // Dropping the earlier pending MSG_MINUS is what collapses quick taps into one handled
            // change.
            handler.removeMessages(MSG_MINUS);
            handler.sendMessageDelayed(message, repeatDelay);
        }
    }

    private void onPlusClick(View v) {
        // The checks run before the increment. With stock 5, a count of 5 shows the limit toast,
        // and a count above stock (for example after setStock lowered it) shows the out-of-stock
        // toast. Only a count below stock increments.
        int currentCount = count;
        if (currentCount > stock){
            ToastUtils2.show(getContext(),"库存不足");
            return;
        }
        if (currentCount == stock){
            ToastUtils2.show(getContext(),"不能超过库存");
            return;
        }
        count++;
        countView.setText(String.valueOf(count));
        Message message = new Message();
        message.what = MSG_PLUS;
        handler.removeMessages(MSG_PLUS);
        handler.sendMessageDelayed(message, repeatDelay);
    }

    public int getCount(){
        return count;
    }

    /**
     * Treats the value as already confirmed, so it becomes the rollback point for later failed
     * requests. It sends no request and does not check minCount or stock.
     */
    public void setCount(int count){
        this.count = count;
        this.confirmedCount = count;
        countView.setText(String.valueOf(count));
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    /**
     * 添加到购物车
    * */
    public final void addToCart(final int quantity){
        // Sends quantity as a one-item goods array for storeId and the session user. The value
        // sent is the full count handed in by CountHandler.
        List<AddCartRequestBean> list = new ArrayList<>();
        AddCartRequestBean bean = new AddCartRequestBean(goodsSpec,goodsImage,goodsPrice,goodsId,quantity);
        list.add(bean);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeId",storeId);
            jsonObject.put("userId", AppSession.getUidString());
            // The list is serialized by JsonUtils and parsed back into a JSONArray, so it nests as
            // an array rather than as a quoted string.
            jsonObject.put("goods", new JSONArray(JsonUtils.toJson(list)));
            LogUtils.i("  %s",jsonObject.toString());
            // Taps are blocked until either callback below re-enables both buttons.
            plusView.setClickable(false);
            minusView.setClickable(false);
            // The body string has the escaped slashes that JSONObject.toString writes turned back
            // into plain slashes.
            HttpClient.request(ApiFactory.getInstance().create(ApiService.class).postToChannelUrl(AppConfig.guoyuanHost+"cart/add",
                    ApiFactory.getInstance().toRequestBody(jsonObject.toString().replace("\\/","/"))), new HttpCallback2() {
                @Override
                public void httpSuccess(String response, int pullType) {
                    BaseBean bean = JsonUtils.fromJson(response, BaseBean.class);
                    plusView.setClickable(true);
                    minusView.setClickable(true);
                    // Only a status of "ok" commits quantity. Any other reply, including one that
                    // parses to a null bean, restores the last confirmed count.
                    if (bean != null && "ok".equals(bean.status)){
                        confirmedCount = quantity;
                        // The listener hears of in-cart changes only after they are confirmed
                        // here. For cartId 0, CountHandler tells it directly instead.
                        if (countChangeListener != null && cartId > 0) {
                            countChangeListener.onCountChanged(quantity);
                        }
                    }else {
                        setCount(confirmedCount);
                        if (bean != null){
                            ToastUtils2.show(getContext(),""+bean.msg);
                        }
                    }
                }

                @Override
                public void httpFail(String error, int pullType) {
                    ToastUtils2.show(getContext(),""+error);
                    // Network or server errors also revert the display through setCount.
                    setCount(confirmedCount);
                    plusView.setClickable(true);
                    minusView.setClickable(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public OnCountChangeListener countChangeListener;

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setOnCountChangeListener(OnCountChangeListener listener){
        this.countChangeListener = listener;
    }

    public interface OnCountChangeListener{
        void onCountChanged(int count);
    }
}
