/*
 * Fetches a user's profile by uid and shows it in a bottom dialog with three action buttons. The
 * constructor takes the top activity and calls loadDetail, whose "ok" reply with a non-null res
 * goes to showDialog. showDialog builds the layer once, binds the profile through bindDialogViews
 * and routes the three button ids through onActionClick to onButtonClick. followState is shared:
 * bindDialogViews seeds it from if_follow, follow and unfollow set it on success, and the follow
 * button's label tracks it. Callers learn of follow changes through followListener and of the
 * tv_ait_ta_stroke button through chatListener, which receives the nickname.
 */
package app.dialog2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import model.ModelCallback2;

import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.anylayer.AnyLayer;
import com.draravia.fruit.anylayer.Layer;
import com.draravia.fruit.anylayer.dialog.DialogLayer;
import com.draravia.fruit.bean.OtherDetailBean;
import com.draravia.fruit.utils.RadiusUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.PublicBean;
import com.tencent.qcloud.tim.uikit.utils.NobleStatusUtils;

import app.account.DialogUtils;
import app.activity.ActivityStackManager;
import app.json.JsonUtils;
import app.network.ApiService;
import app.ui.RouteHelper;

import callback.HttpCallback2;
import callback.HttpClient;

import toast.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

import anim.DialogAnimator;

public class UserInteractionDialog {
    public DialogLayer dialog;
    public Activity activity;
    /**
     * Taken from the loaded profile and passed to chatListener.
     */
    public String nickname;

    public String uid;

    public ModelCallback2<Boolean> followListener;
    public ModelCallback2<String> chatListener;

    public TextView attText;
    public TextView attStrokeText;

    /**
     * 0 means not followed; any other value shows as followed and makes the button unfollow.
     */
    public int  followState;

    public UserInteractionDialog(String uid) {
        activity = ActivityStackManager.getInstance().getTopActivity();
        this.uid = uid;
        loadDetail();
    }

    private void bindDialogViews(OtherDetailBean.ResBean userDetail, Layer anyLayer) {
        ImageView ivHead = anyLayer.getView(R.id.iv_mes_head);
        ImageView ivHeadStroke = anyLayer.getView(R.id.iv_mes_head_stroke);
        NobleStatusUtils.setImageNobleHeadIcon(ivHeadStroke,userDetail.getWealth_level());
        ImageView iv_sex = anyLayer.getView(R.id.user_sex_img);
        TextView tv_location = anyLayer.getView(R.id.tv_location_small);
        TextView tv_age = anyLayer.getView(com.fruitgarden.qiqiwan.R.id.tv_age);
        TextView tv_name = anyLayer.getView(com.fruitgarden.qiqiwan.R.id.tv_nick_name);

        // Appends the 后 suffix to the age field, e.g. 90 becomes "90后".
        DialogUtils.setTextOrEmpty(tv_age, String.format("%s后", userDetail.getAbout_age()));
        // Gender 1 shows the boy icon and 2 the girl icon; any other value leaves the image as the
        // layout set it.
        if (userDetail.getGender()==1){
            iv_sex.setImageResource(R.drawable.gender_boy);
        }else if (userDetail.getGender()==2){
            iv_sex.setImageResource(R.drawable.gender_girl);
        }
        // A null or empty profession falls back to the fixed default text.
        tv_location.setText(TextUtils.isEmpty(userDetail.getProfession())?"自由职业":userDetail.getProfession());
        nickname=userDetail.getNickname();
        tv_name.setText(userDetail.getNickname());
        ImageLoader2.loadImage(ivHead, userDetail.getAvatar(), android.R.color.transparent, -1);
        attText = anyLayer.getView(R.id.tv_att_ta);
        attStrokeText = anyLayer.getView(R.id.tv_att_ta_stroke);
        // Seeds followState, which onButtonClick reads to choose follow or unfollow.
        followState=userDetail.getIf_follow();
        attText.setText(followState==0?"关注":"已关注");
    }

    private void onActionClick(Layer dlg, View view) {
        // The layer argument is unused; routing by id lets onButtonClick be called directly with
        // the same effect.
        int id = view.getId();
        onButtonClick(id);
    }

    public void onButtonClick(int id) {
        if (id==R.id.tv_ait_ta_stroke){
            // Without a chatListener this button does nothing; with one, the dialog closes before
            // the nickname is delivered.
            if (chatListener!=null){
                dismiss();
                chatListener.onResult(nickname);
            }
        } else if (id == R.id.tv_att_ta_stroke) {
            // The stroke view is restyled before the request, whatever its outcome.
            RadiusUtils.init(activity).setColors(new String[]{"#F4FBFF"}).setRadius(R.dimen.dp_25)
                    .setStroke(R.dimen.dp_1,"#6EC9F6").setView(attStrokeText);
            if (followState==0){
                follow();
            }else {
                unfollow();
            }
        } else if (id == R.id.tv_private_chat_ta_stroke) {
            openChat();
        }
    }

    public void follow() {
        // The body is one field, t_uid, serialized to JSON.
        Map<String, Object> map = new HashMap<>(1);
        map.put("t_uid", uid);
        final String json = JsonUtils.toJson(map);
        HttpClient.request(
            ApiService.getService().addFollow(ApiService.createBody(json)),
            new HttpCallback2() {
                @Override
                public void httpFail(String msg, int code) {
                    ToastUtils2.show("网络请求失败");
                }

                @Override
                public void httpSuccess(String data, int code) {
                    PublicBean atten = JsonUtils.fromJson(data, PublicBean.class);
                    // Only a parsed reply with status "ok" changes state; a null bean or other
                    // status just shows a toast, and a network failure leaves followState
                    // unchanged.
                    if (atten!=null&&"ok".equals(atten.getStatus())){
                        followState = 1;
                        // attText is null until the dialog is bound; in that case only the state
                        // and the listener are updated.
                        if(attText!=null){
                            attText.setText("已关注");
                        }
                        if (followListener!=null){
                            followListener.onResult(true);
                        }
                    }else {
                        ToastUtils2.show("关注失败！");
                    }

                }
            }, 0);
    }

    public void unfollow() {
        Map<String, Object> map = new HashMap<>(1);
        map.put("t_uid", uid);
        final String json = JsonUtils.toJson(map);
        HttpClient.request(
            ApiService.getService().removeFollow(ApiService.createBody(json)),
            new HttpCallback2() {
                @Override
                public void httpFail(String msg, int code) {
                    ToastUtils2.show("网络请求失败");
                }

                @Override
                public void httpSuccess(String data, int code) {
                    // Mirrors follow: on "ok", followState returns to 0 and the listener receives
                    // false.
                    PublicBean atten = JsonUtils.fromJson(data, PublicBean.class);
                    if (atten!=null&&"ok".equals(atten.getStatus())){
                        followState=0;
                        if(attText!=null){
                            attText.setText("关注");

                        }
                        if (followListener!=null){
                            followListener.onResult(false);
                        }
                    }else {
                        ToastUtils2.show("取消关注失败！");
                    }

                }
            }, 0);
    }

    public void dismiss() {
        // dialog exists only after a successful detail load, so earlier calls do nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showDialog(OtherDetailBean.ResBean data) {
        // Builds and shows only on the first call; later calls do nothing, and bindData keeps the
        // data from that first call.
        if (dialog == null) {
            dialog = AnyLayer.dialog(activity)
                    .contentView(R.layout.dialog_voice_room_interaction)
                    .backgroundDimDefault()
                    .gravity(Gravity.BOTTOM)
                    .contentAnimator(new DialogAnimator())
                    .swipeDismiss(8);
            dialog.onClickToDismiss(com.fruitgarden.qiqiwan.R.id.iv_close_dialog)
                    .bindData(anyLayer -> {
                        bindDialogViews(data,anyLayer);
                    });

            // Only these three ids reach onActionClick; onClickToDismiss handles the close icon.
            dialog.onClick((dlg, v) ->
                    onActionClick(dlg, v), R.id.tv_att_ta_stroke, R.id.tv_ait_ta_stroke, R.id.tv_private_chat_ta_stroke);
            dialog.show();
        }
    }

    /**
     * 用户详情
     */
    public void loadDetail() {
        // The uid is the only entry of the JSON body.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        String json = JsonUtils.toJson(params);
        HttpClient.request(
            ApiService.getService().queryUserDetail(ApiService.createBody(json)),
            new HttpCallback2() {
                @Override
                public void httpFail(String msg, int code) {
                    ToastUtils2.show("网络请求失败");
                }

                @Override
                public void httpSuccess(String data, int code) {
                    OtherDetailBean bean = JsonUtils.fromJson(data, OtherDetailBean.class);
                    if (bean != null && "ok".equals(bean.getStatus())) {
                        // An ok reply without res returns silently, so no dialog appears and no
                        // toast is shown.
                        if (bean.getRes() == null) return;
                            OtherDetailBean.ResBean resBean = bean.getRes();
                            showDialog(resBean);
                    } else {
                        ToastUtils2.show("数据加载失败,请稍候重试");
                    }
                }
            }, 0);
    }

    public void openChat() {
        // Routes to the chat with this uid, then closes the dialog.
        RouteHelper.openChatWithUser(uid);
        dismiss();
    }

    public void setFollowListener(ModelCallback2<Boolean> followListener) {
        this.followListener = followListener;
    }

    public void setChatListener(ModelCallback2<String> chatListener) {
        this.chatListener = chatListener;
    }


    public void show() {
        // Re-shows the built layer; does nothing until the detail load has created it.
        if (dialog != null) {
            dialog.show();
        }
    }
}
