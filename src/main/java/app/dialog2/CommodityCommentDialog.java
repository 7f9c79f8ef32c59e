/*
 * Shows a bottom-aligned comment dialog where the user picks a good or bad rating, types text and
 * posts it for the product in spuId. onCreateView inflates the layout, stores the rating widgets
 * and routes every click to onClick. The two rating branches restyle both choices and set rating,
 * and the confirm branch checks the text before submitComment builds a JSON body and sends it. A
 * reply with status "ok" posts an OrderDetailEventBus event, shows a toast and dismisses; other
 * outcomes only toast and keep the dialog open.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draravia.commlib.utils.SystemUtils;
import com.draravia.fruit.eventbus.OrderDetailEventBus;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.PublishCommentBean;


import app.json.JsonUtils;
import app.network.ApiFactory;
import app.network.ApiService;

import callback.HttpCallback2;
import callback.HttpClient;

import toast.ToastUtils2;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给商品评论
 */
public class CommodityCommentDialog  extends com.flyco.dialog.widget.base.BaseDialog<CommodityCommentDialog> implements View.OnClickListener {

    public   EditText inputEdit;
    /**
     * Sent as good_or_bad_state: 1 after the praise choice, 2 after the difference choice. It
     * starts at 1, so confirming without tapping either choice sends 1.
     */
    public   int rating = 1;
    public   LinearLayout praiseLayout, differenceLayout;
    public   ImageView praiseIcon, differenceIcon;
    public   TextView praiseText, differenceText;

    /**
     * Sent as spu_id on every submit; only the constructor sets it.
     */
    public   String spuId;

    public CommodityCommentDialog(@NotNull Context context, @NotNull String spuId) {
        super(context, true);
        // The height scale is fixed before the view is created; onCreateView then pins the content
        // to the bottom of the window.
        heightScale(1f);
        this.spuId = spuId;
    }

    @Override
    public View onCreateView() {
        mLlTop.setGravity(Gravity.BOTTOM);
        mLlControlHeight.setGravity(Gravity.BOTTOM);
        Window window = getWindow();
        // Throws NullPointerException here if the dialog has no window, rather than failing later
        // at setGravity.
        Objects.requireNonNull(window);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against a
        // parent here.
        View inflate = getLayoutInflater().inflate(R.layout.dialog_commodity_comment, null);
        inflate.findViewById(R.id.commodity_comment_close).setOnClickListener(this);
        inflate.findViewById(R.id.commodity_comment_confirm).setOnClickListener(this);

        // These widgets are kept in fields because onClick restyles and reads them without null
        // checks, so onCreateView must run before any click.
        praiseLayout = inflate.findViewById(R.id.commodity_comment_praise);
        differenceLayout = inflate.findViewById(R.id.commodity_comment_difference);
        praiseLayout.setOnClickListener(this);
        differenceLayout.setOnClickListener(this);

        praiseIcon = inflate.findViewById(R.id.commodity_comment_praise_iv);
        differenceIcon = inflate.findViewById(R.id.commodity_comment_difference_iv);
        praiseText = inflate.findViewById(R.id.commodity_comment_praise_txt);
        differenceText = inflate.findViewById(R.id.commodity_comment_difference_txt);

        inputEdit = inflate.findViewById(R.id.commodity_comment_input);


        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no effect.
        switch (v.getId()) {
            case R.id.commodity_comment_close://关闭
                this.dismiss();
                SystemUtils.hideSoftInput(inputEdit);
                break;
            case R.id.commodity_comment_confirm://评论
                String cont = inputEdit.getText().toString();
                if (TextUtils.isEmpty(cont)){
                    ToastUtils2.show(getContext(), "评论内容不能为空！");
                    return;
                }
                // Text is not trimmed: "a" (length 1) is rejected, while "ab" or two spaces pass
                // and are sent.
                if (cont.length()<=1){
                    ToastUtils2.show(getContext(), "评论内容太短！");
                    return;
                }
                // The dialog stays open here; only a successful reply dismisses it.
                submitComment(cont);
                break;
            case R.id.commodity_comment_praise://好评
                // Selecting praise gives the praise layout, icon and text the active drawables and
                // color, and gives the difference ones the inactive set. The next branch mirrors
                // this with the roles swapped.
                rating = 1;
                praiseLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.item_fillet_ec6941_shape));
                differenceLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.item_fillet_dcdcdc_shape));
                praiseIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commodity_comment_praise));
                differenceIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commodity_comment_difference_not));
                praiseText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FC8D05));
                differenceText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_CCCCCC));
                break;
            case R.id.commodity_comment_difference://差评
                rating = 2;
                praiseLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.item_fillet_dcdcdc_shape));
                differenceLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.item_fillet_ec6941_shape));
                praiseIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commodity_comment_praise_not));
                differenceIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commodity_comment_difference));
                praiseText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_CCCCCC));
                differenceText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FC8D05));
                break;
        }
    }
    /**
     * 提交评论
     */
    public   void submitComment(final String cont) {
        // If a put throws, the trace is printed and the keys added so far are still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("spu_id", spuId);
            json.put("good_or_bad_state", rating);
            json.put("content", cont);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The service type is api.ApiService from ApiFactory, while createBody below is the static
        // helper of the imported app.network.ApiService.
        api.ApiService service = ApiFactory.getInstance().create(api.ApiService.class);
        
        HttpClient.request(service.addGoodsComment(ApiService.createBody(json.toString()))
            ,new HttpCallback2() {
                @Override
                public void httpFail(String msg, int code) {
                    // A null or empty msg falls back to the generic failure text.
                    ToastUtils2.show(getContext(), TextUtils.isEmpty(msg) ? "评论失败，请重试!" :msg);
                }

                @Override
                public void httpSuccess(String data, int code) {
                    PublishCommentBean bean = JsonUtils.fromJson(data, PublishCommentBean.class);
                    // An unparseable reply returns with no toast and leaves the dialog open.
                    if (bean == null) {
                        return;
                    }
                    if (bean.getStatus().equals("ok")) {
                        // Subscribers on the default EventBus receive the event before the dialog
                        // is dismissed.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new OrderDetailEventBus());
                        ToastUtils2.show(getContext(), "评论成功!");
                     dismiss();
                    } else {
                        ToastUtils2.show(getContext(), "评论失败，请重试!");
                    }
                }
            }, 0);
    }
}
