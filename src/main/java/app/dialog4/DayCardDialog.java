/*
 * Parses a day card from a custom message's JSON and shows it in a centered dialog with avatar,
 * gender icon, nickname and up to two tags. Confirming posts the card's uid as "to_uid" to the
 * sendDayCard API. The dialog closes only after an "ok" reply; on failure it shows a toast and
 * stays open so the user can retry.
 */
package app.dialog4;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusTextView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.bean.DayCardBean;
import com.draravia.fruit.utils.RadiusUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.BaseBean;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;

import app.network.ApiService;

import toast.ToastUtils2;

import callback.HttpCallback2;
import callback.HttpClient;

import app.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

public class DayCardDialog extends BaseDialog<DayCardDialog> {


    public DayCardBean dayCard;
    public ImageView avatarImage;
    public ImageView genderImage;
    public TextView nickNameText;

    //标签文字
    public RadiusTextView tagOneText;
    public RadiusTextView tagTwoText;
    public TextView confirmButton;

    public DayCardDialog(Context context) {
        super(context);
    }


    /**
     * dayCard is set before show() because setUiBeforShow reads it; if parsing returns null, no
     * dialog appears.
     */
    static public void show(Context context, CustomMsgStringBean custom2StrBean) {
        DayCardBean dayCard = JsonUtils.fromJson(custom2StrBean.getMsg_data(), DayCardBean.class);
        if (dayCard == null) return;
        DayCardDialog dialog = new DayCardDialog(context);
        dialog.dayCard = dayCard;
        dialog.show();
    }


    private void onConfirmClick(View view) {
        sendDayCard(dayCard.getUid());
    }


    public final void sendDayCard(int cardUid) {
        // The map holds one key and is serialized to JSON for the body, e.g. uid 1024 gives
        // {"to_uid":1024}.
        Map<String, Integer> paramsMap = new HashMap<>(1);
        paramsMap.put("to_uid", cardUid);
        RequestBody requestBody = ApiService.createBody(JsonUtils.toJson(paramsMap));
        HttpClient.request(ApiService.getApi().sendDayCard(requestBody), new HttpCallback2() {
            @Override
            public void httpFail(String msg, int tag) {
                // A transport failure and a non-ok reply show the same toast and leave the dialog
                // open.
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String msg, int tag) {
                BaseBean baseBean = JsonUtils.fromJson(msg, BaseBean.class);
                if (baseBean == null || !baseBean.isOk()) {
                    ToastUtils2.show("网络请求失败");
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public View onCreateView() {
        // The dialog width is 85% of the screen width.
        widthScale(0.85f);

        mLlTop.setGravity(Gravity.CENTER);
        mLlControlHeight.setGravity(Gravity.CENTER);

        Window window = getWindow();
        Objects.requireNonNull(window).setGravity(Gravity.CENTER);
        View inflate = View.inflate(mContext, R.layout.dialog_day_card, null);
        avatarImage = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.iv_avatar);
        genderImage = inflate.findViewById(R.id.iv_gender);
        nickNameText = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.tv_nick_name);
        tagOneText = inflate.findViewById(R.id.tv_tag);
        tagTwoText = inflate.findViewById(R.id.tv_type);
        confirmButton = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.btn_confirm);
        // Gives the confirm button a two-color gradient and rounded corners.
        RadiusUtils.init(mContext)   //把渐变的控件注册
                .setColors(new String[]{"#FF4531", "#FF877A"})
                .setRadius(R.dimen.dp_23)
                .setView(confirmButton);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // The back key can close the dialog, but a touch outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        ImageLoader2.load(avatarImage, dayCard.getAvatar(), R.drawable.head_portrait, -1);
        // A gender of 2 picks the female icon; every other value, including 0 or unknown codes,
        // picks the male icon.
        genderImage.setImageResource(dayCard.getGender() == 2 ? R.mipmap.icon_user_head_female : R.mipmap.icon_user_head_male);
        nickNameText.setText(dayCard.getNickname());
        String tag = dayCard.getTag();

        if (!TextUtils.isEmpty(tag)) {
            // Tags are comma-separated and only the first two are shown: "a,b,c" sets "a" and "b"
            // and drops "c", and "a," yields just "a" because split drops trailing empty strings;
            // a null or empty tag leaves both views at their layout text.
            String[] split = tag.split(",");
            if (split.length > 0) {
                tagOneText.setText(split[0]);
            }
            if (split.length > 1) {
                tagTwoText.setText(split[1]);
            }
        }
        confirmButton.setOnClickListener(this::onConfirmClick);
    }
}
