/*
 * Collects nickname, avatar, profession and personality/hobby choices into one TempUserInfo draft,
 * then submits it to the server. init picks a mode from the intent flags and seeds the draft from
 * the intent and the session, and setListeners wires each input to write into that draft. Hobby
 * choices arrive through an EventBus event posted while PersonalityHobbyAct is open, and the
 * avatar arrives through the image picker's activity result. On confirm, basic info is sent first
 * and the profile second, each waiting for the previous success. Only the plain login mode then
 * binds the IM account and refreshes user info before jumpToMain; the other two modes go straight
 * there.
 */
package com.draravia.cute.registerlogin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.ClickUtils;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.cute.registerlogin.bean.TempUserInfo;
import com.draravia.fruit.bean.OtherDetailBean;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.LoginInfoBean;
import com.draravia.ydd.bean.PublicBean;
import com.draravia.ydd.bean.mine.UserInfoBean;
import com.draravia.ydd.evenbus.FinishLoginEventBus;
import com.yuyh.library.imgsel.config.ISListConfig;

import app.account.AvatarVerifyUtils;
import app.account.ImLoginHelper;
import app.account.UserInfoLoader;
import app.json.JsonUtils;
import app.network.ApiService;
import app.ui.AppSession;
import app.ui.RouteHelper;
import app.ui.dialog.ProfessionChooseDialog;

import callback.HttpCallback2;
import callback.HttpClient;

import log.LogUtils;
import com.yuyh.library.imgsel.ISNav;
import toast.ToastUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginCompleteInfoAct extends BaseActivity {
    /**
     * Passed to the picker in onAvatarClick and matched again in onActivityResult, so both places
     * must use the same value.
     */
    public static final int IMAGE_PICK_REQUEST = 2;

    public ImageView bgImage;
    public ImageView iconImage;
    public EditText nicknameEdit;
    public ImageView nicknameClose;

    public TextView professionText;

    public TextView hobbyText;
    public TextView hobbyNum;

    public TextView hintText;
    public TextView errorText;
    /**
     * Shared draft that every input handler writes into and that onConfirmClick reads for
     * validation and for building the request bodies.
     */
    public TempUserInfo tempUserInfo;
    /**
     * Set only when both flags are false; that is also the only mode whose confirm path reaches
     * bindImAccount, which reads the uid from it.
     */
    public LoginInfoBean.ResBean userRes;
    /**
     * True means the data is saved and the user goes straight to the main screen without IM
     * binding.
     */
    public boolean needComplete;
    /**
     * True selects the shorter submission that omits birthday and gender.
     */
    public boolean infoComplete;

    @Override
    public void init() {
        hideTitleBarView();
        needComplete = getIntent().getBooleanExtra("isNeedComplete", false);
        infoComplete = getIntent().getBooleanExtra("isInfoComplete", false);
        // In either completion mode a missing draft is replaced by an empty one; the plain mode
        // instead requires both extras.
        if (needComplete || infoComplete) {
            tempUserInfo = (TempUserInfo) getIntent().getSerializableExtra("tempUserInfoKey");
            if (tempUserInfo == null) {
                tempUserInfo = new TempUserInfo();
            }
        } else {
            tempUserInfo = (TempUserInfo) getIntent().getSerializableExtra("tempUserInfoKey");
            userRes = (LoginInfoBean.ResBean) getIntent().getSerializableExtra("user_res");
            if (tempUserInfo == null || userRes == null) {
                // Returning here skips every findView call, so the views stay null; setListeners
                // returns early on a null bgImage for this reason.
                finish();
                return;
            }
            // Seeds the draft name from the login response; a session nickname further down can
            // still overwrite it.
            tempUserInfo.name = userRes.name;
        }
        bgImage = findView(R.id.login_complete_info_bg);
        iconImage = findView(R.id.login_complete_info_icon);

        nicknameEdit = findView(R.id.login_complete_info_nickname_text);
        nicknameClose = findView(R.id.login_complete_info_nickname_close);

        professionText = findView(R.id.login_complete_info_profession_txt);

        hobbyText = findView(R.id.login_complete_info_hobby_txt);
        hobbyNum = findView(R.id.login_complete_info_hobby_num);
        hintText = findView(R.id.login_complete_info_hint);
        errorText = findView(R.id.login_complete_info_error);
        // EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!TextUtils.isEmpty(tempUserInfo.name)) {
            nicknameEdit.setText(tempUserInfo.name);
        }
        // Session data wins over the intent. For example, an intent name "A" with session nickname
        // "B" leaves both the field and the draft set to "B".
        if (AppSession.getUserInfo() != null) {
            UserInfoBean.ResBean res = AppSession.getUserInfo();
            if (!TextUtils.isEmpty(res.getNickname())) {
                nicknameEdit.setText(res.getNickname());
                tempUserInfo.name = res.getNickname();
            }
            if (!TextUtils.isEmpty(res.getAvatar())) {
                // The avatar is shown in bgImage, and the draft avatar is filled so confirm does
                // not demand an upload.
                ImageLoader2.loadImage(bgImage, res.getAvatar(), R.drawable.head_portrait, -1);
                tempUserInfo.avatar = res.getAvatar();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and the draft keeps its previous avatar.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case IMAGE_PICK_REQUEST:
                if (data == null) {
                    return;
                }
                // Only the first returned path is uploaded.
                List<String> list = data.getStringArrayListExtra("result");
                LogUtils.debug("onActivityResult", "path = " + list.get(0));
                uploadAvatar(list.get(0));
                break;
        }
    }

    /**
     * Works in two stages: upload the file, then verify the returned URL. The draft avatar changes
     * only when verification returns a non-empty URL. An empty URL shows errorText and leaves the
     * draft as it was, so confirm still asks for an avatar if none was set before.
     */
    public final void uploadAvatar(String filePath) {
        AvatarVerifyUtils.uploadAvatar(this, filePath, new AvatarVerifyUtils.VerifyCallback() {
            @Override
            public void onFail() {
                ToastUtils2.show("上传头像失败！");
            }

            @Override
            public void onSuccess(String avatarUrl) {
                // The uploaded image is displayed before verification finishes, so the screen can
                // show an avatar that is never stored in the draft.
                ImageLoader2.loadImage(bgImage, avatarUrl, R.drawable.head_portrait, -1);
                iconImage.setVisibility(View.VISIBLE);
                AvatarVerifyUtils.verifyAvatarWithCallback(LoginCompleteInfoAct.this, avatarUrl, new AvatarVerifyUtils.VerifyCallback() {
                    @Override
                    public void onFail() {
                        ToastUtils2.show("上传头像失败！");
                    }

                    @Override
                    public void onSuccess(String avatarUrl) {
                        if (TextUtils.isEmpty(avatarUrl)) {
                            hintText.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            return;
                        }
                        tempUserInfo.avatar = avatarUrl;
                        hintText.setVisibility(View.GONE);
                        errorText.setVisibility(View.GONE);
                    }

                });
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login_complete_info;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded registration in init, so leaving the screen stops event
        // delivery.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEvent(CommonObjectEvenBus commonObjectEvenBus) {
        // Other event kinds on the shared bus are ignored.
        if (commonObjectEvenBus.getEvenBusEnum() == CommonEvenBusEnum.Common_Login_PersonalityHobby) {
            Map<String, Object> map = commonObjectEvenBus.getMap();
            if (map == null) return;

            // Raw lists are stored as-is; their element types are not checked here.
            List personalityList = (List) map.get("personalityList");
            List hobbyBeanList = (List) map.get("hobbyBeanList");
            // Both lists must be present; one missing list leaves the draft unchanged and shows an
            // error toast.
            if (personalityList != null && hobbyBeanList != null) {
                tempUserInfo.personalityList = personalityList;
                tempUserInfo.hobbyBeanList = hobbyBeanList;
                // For example, 2 personalities and 3 hobbies give sum 5, and the label reads
                // "已选5个". With a sum of 0 the label is hidden but the empty lists still satisfy
                // confirm.
                int sum = tempUserInfo.personalityList.size() + tempUserInfo.hobbyBeanList.size();
                if (sum > 0) {
                    hobbyNum.setText("已选" + sum + "个");
                }
                hobbyNum.setVisibility(sum > 0 ? View.VISIBLE : View.GONE);
            } else {
                toastShort("兴趣爱好选择出错");
            }
        }
    }

    /**
     * Held in fields so several views can share one handler.
     */
    public View.OnClickListener professionClick = view -> onProfessionClick(view);

    public View.OnClickListener hobbyClick = view -> onHobbyClick(view);

    @Override
    public void setListeners() {
        findView(R.id.iv_login_left).setOnClickListener(v -> onBackClick(v));
        // Guards the early finish() path in init, where no views were looked up.
        if (bgImage == null) return;
        bgImage.setOnClickListener(v -> onAvatarClick(v));
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(nicknameEdit.getText().toString())) {
                    nicknameClose.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the close icon keeps its space in the layout.
                    nicknameClose.setVisibility(View.INVISIBLE);
                }
                // Keeps the draft name in step with every edit, including edits made by setText in
                // init and onClearNicknameClick.
                tempUserInfo.name = nicknameEdit.getText().toString();
            }
        });
        nicknameClose.setOnClickListener(view -> onClearNicknameClick(view));

        findView(R.id.login_complete_info_profession_icon).setOnClickListener(professionClick);
        professionText.setOnClickListener(professionClick);

        findView(R.id.login_complete_info_hobby_icon).setOnClickListener(hobbyClick);
        hobbyNum.setOnClickListener(hobbyClick);
        hobbyText.setOnClickListener(hobbyClick);

        findView(R.id.login_complete_confirm).setOnClickListener(view -> onConfirmClick(view));
    }

    private void onBackClick(View v) {
        finishActivity();
    }

    private void onAvatarClick(View v) {
        // Opens the picker with the crop configuration; the chosen path returns through
        // onActivityResult under IMAGE_PICK_REQUEST.
        ISListConfig config = CommonUtils.getCropImageConfig(true);
        ISNav.getInstance().toListActivity(this, config, IMAGE_PICK_REQUEST);
    }

    private void onClearNicknameClick(View view) {
        nicknameEdit.setText("");
        tempUserInfo.name = "";
    }

    private void onProfessionClick(View view) {
        // Drops repeated taps so only one dialog opens at a time.
        if (ClickUtils.isRapidClick()) return;
        SystemUtils.hideKeyboard(this);
        // setProfession updates both the label and the draft when the dialog reports a choice.
        ProfessionChooseDialog.Companion.show(this, this::setProfession);
    }

    private void onHobbyClick(View view) {
        if (ClickUtils.isRapidClick()) return;
        SystemUtils.hideKeyboard(this);
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
        // Hobby choices come back through onEvent, not through an activity result.
        startActivity(new Intent(this, PersonalityHobbyAct.class));
    }

    private void setProfession(String profession) {
        professionText.setText(profession);
        tempUserInfo.profession = profession;
    }

    /**
     * Checks run in order (nickname, avatar, profession, hobbies), and the first failure shows its
     * toast and stops. The nickname is taken trimmed from the field, so "  " counts as empty even
     * though the draft holds the spaces.
     */
    private void onConfirmClick(View view) {
        if (ClickUtils.isRapidClick()) return;
        String nickname = nicknameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(nickname)) {
            toastShort("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(tempUserInfo.avatar)) {
            toastShort("请上传头像");
            return;
        }
        if (TextUtils.isEmpty(tempUserInfo.profession)) {
            toastShort("请选择你的职业");
            return;
        }
        if (tempUserInfo.personalityList == null || tempUserInfo.hobbyBeanList == null) {
            toastShort("请选择兴趣爱好");
            return;
        }
        // This mode sends no birthday or gender and never binds the IM account.
        if (infoComplete) {
            Map<String, Object> map = new HashMap<>();
            map.put("avatar", tempUserInfo.avatar);
            map.put("nickname", nickname);
            Map<String, Object> map2 = new HashMap<>();
            map2.put("character", tempUserInfo.getPersonalityListStr());
            map2.put("interest", tempUserInfo.getHobbyBeanListStr());
            map2.put("profession", tempUserInfo.profession);
            showLoadingDialog("保存资料中...");
            // The profile request starts only after the basic info succeeds. Each failure branch
            // dismisses the loading dialog before its toast.
            submitInfoComplete(map, result -> {
                if (result) {
                    submitProfile(map2, result2 -> {
                        if (result2) {
                            dismissDialog();
                            jumpToMain();
                        } else {
                            dismissDialog();
                            toastShort("完善资料失败，请重试！");
                        }
                    });
                } else {
                    dismissDialog();
                    toastShort("完善资料失败，请重试！");
                }
            });
            return;
        }
        // Plain and needComplete modes also send birthday and gender from the draft, whatever
        // their values.
        Map<String, Object> map = new HashMap<>();
        map.put("avatar", tempUserInfo.avatar);
        map.put("nickname", nickname);
        map.put("birthday", tempUserInfo.birthday);
        map.put("gender", tempUserInfo.gender);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("character", tempUserInfo.getPersonalityListStr());
        map2.put("interest", tempUserInfo.getHobbyBeanListStr());
        map2.put("profession", tempUserInfo.profession);
        showLoadingDialog("保存资料中...");
        submitInfoComplete(map, result -> {
            if (result) {
                submitProfile(map2, result2 -> {
                    if (result2) {
                        // needComplete ends here. Otherwise the loading dialog stays open through
                        // bindImAccount, whose callbacks dismiss it.
                        if (needComplete) {

                            dismissDialog();
                            jumpToMain();
                            return;
                        }
                        bindImAccount();
                    } else {
                        dismissDialog();
                        toastShort("完善资料失败，请重试！");
                    }
                });
            } else {
                dismissDialog();
                toastShort("完善资料失败，请重试！");
            }
        });
    }

    /**
     * Chains IM login, then a user info refresh, then jumpToMain. Each failure closes the dialog
     * and shows a toast, leaving the user on this screen.
     */
    public final void bindImAccount() {
        ImLoginHelper imLoginHelper = new ImLoginHelper();
        imLoginHelper.setListener(new ImLoginHelper.ImLoginListener() {
            @Override
            public void onLoginSuccess() {
                UserInfoLoader.refreshUserInfo(new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onSuccess() {
                        dismissDialog();
                        jumpToMain();
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        toastShort("获取用户信息失败，请重新登录");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

            @Override
            public void onLoginFail() {
                dismissDialog();
                toastShort("IM账号测试环境绑定失败，请重启APP");
            }
        });
        // Reached only from the plain mode, where init has already finished the activity if
        // userRes was missing.
        imLoginHelper.loginWithUid(userRes.getUidStr());
    }

    /**
     * Reports success at once for an empty map without a request; onConfirmClick always passes
     * three keys, so it always makes the request.
     */
    public final void submitProfile(Map<String, Object> map, ResultCallback resultCallback) {
        if (map.size() == 0) {
            resultCallback.onResult(true);
            return;
        }
        HttpClient.request(ApiService.getApi().setUserDetail(ApiService.createBody(map)), new HttpCallback2() {
            @Override
            public void httpFail(String errorMsg, int status) {
                resultCallback.onResult(false);
            }

            @Override
            public void httpSuccess(String rsp, int status) {
                OtherDetailBean bean = JsonUtils.fromJson(rsp, OtherDetailBean.class);
                // A response that does not parse, or any status other than "ok", counts as failure
                // in the same way as a transport error.
                if (bean == null || !"ok".equals(bean.getStatus())) {
                    resultCallback.onResult(false);
                } else {
                    resultCallback.onResult(true);
                }
            }
        });
    }

    /**
     * Same flow as submitProfile, but it posts through setUserInfo and parses the reply as
     * PublicBean.
     */
    public final void submitInfoComplete(Map<String, Object> map, ResultCallback resultCallback) {
        if (map.size() == 0) {
            resultCallback.onResult(true);
            return;
        }
        HttpClient.request(ApiService.getApi().setUserInfo(ApiService.createBody(map)), new HttpCallback2() {
            @Override
            public void httpFail(String errorMsg, int status) {
                resultCallback.onResult(false);
            }

            @Override
            public void httpSuccess(String rsp, int status) {
                PublicBean bean = JsonUtils.fromJson(rsp, PublicBean.class);
                if (bean == null || !"ok".equals(bean.getStatus())) {
                    resultCallback.onResult(false);
                } else {
                    resultCallback.onResult(true);
                }
            }
        });
    }

    /**
     * Posts FinishLoginEventBus before opening MainActivity so that subscribers can react to the
     * finished login, then closes this screen.
     */
    public final void jumpToMain() {
        toastShort("登录成功");
        EventBus.getDefault().post(new FinishLoginEventBus(0));
        jumpActivity(MainActivity.class);
        RouteHelper.sendRedEnvelopeMessages();
        finish();
    }

    /**
     * Receives one boolean per request, letting onConfirmClick chain the two submissions.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }
}
