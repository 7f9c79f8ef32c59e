/*
 * Collects gender, nickname and age for a user finishing sign-up, then saves them to the server
 * and opens MainActivity. The launching intent decides the mode: "isNeedComplete" set true means
 * go straight to the main screen after saving, otherwise a serialized "user_res" must be present
 * and the IM login plus a user-info refresh must succeed first. Picker, gender buttons and text
 * field write into one TempUserInfo, which onConfirmClick validates and sends. The activity is
 * registered on EventBus in init and unregistered in onDestroy, so a FinishLoginEventBus of type 0
 * from anywhere closes it.
 */
package com.draravia.cute.registerlogin;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.draravia.commlib.base.BaseActivity;
import com.draravia.cute.custom.AutoLocateHorizontalView;
import com.draravia.cute.registerlogin.adapter.LoginAgeAdapter;
import com.draravia.cute.registerlogin.bean.TempUserInfo;
import com.draravia.fruit.eventbus.OtherDetailEventBus;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.LoginInfoBean;
import com.draravia.ydd.bean.PublicBean;
import com.draravia.ydd.evenbus.FinishLoginEventBus;
import com.draravia.ydd.evenbus.UpUserEvenBus;

import callback.HttpCallback2;
import callback.HttpClient;

import app.network.ApiService;

import org.greenrobot.eventbus.EventBus;

import app.account.UserInfoLoader;
import app.account.ImLoginHelper;

import app.json.JsonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.draravia.commlib.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;

public class LoginInfoAct extends BaseActivity {
    public ImageView maleAvatar, femaleAvatar;
    public TextView maleName, femaleName;
    public EditText nicknameInput;
    /**
     * Age strings "18" to "65" (48 entries) shown by the horizontal picker; a picker position is
     * used directly as an index here.
     */
    public List<String> ageList = new ArrayList<>();
    /**
     * Accumulates the user's choices; onConfirmClick reads gender, birthday and age from it, and
     * it is forwarded whole to LoginCompleteInfoAct.
     */
    public TempUserInfo tempUserInfo = new TempUserInfo();
    /**
     * Login result from the intent, needed only when needComplete is false, for its uid in the IM
     * login.
     */
    public LoginInfoBean.ResBean userRes;
    public boolean needComplete;

    @Override
    public int getLayoutId() {
        return R.layout.act_login_info;
    }

    @Override
    public void init() {
        hideTitleBarView();
        // Without the "user_res" extra the screen closes at once, and the early return skips
        // EventBus registration and view setup.
        needComplete = getIntent().getBooleanExtra("isNeedComplete", false);
        if (!needComplete) {
            userRes = (LoginInfoBean.ResBean) getIntent().getSerializableExtra("user_res");
            if (userRes == null) {
                finish();
                return;
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fills ageList with 18 through 65 inclusive, since the loop stops before 66.
        int age = 18;
        while (age < 66) {
            ageList.add(String.valueOf(age));
            age++;
        }
        maleAvatar = (ImageView) findView(R.id.login_info_choose_gender_male_avatar);
        maleName = (TextView) findView(R.id.login_info_choose_gender_male_name);
        femaleAvatar = (ImageView) findView(R.id.login_info_choose_gender_female_avatar);
        femaleName = (TextView) findView(R.id.login_info_choose_gender_female_name);

        nicknameInput = (EditText) findView(R.id.login_info_nickname_et);
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            nicknameInput.setText(name);
        }
        // Caps the nickname at eight characters.
        nicknameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        AutoLocateHorizontalView mRecyclerView = (AutoLocateHorizontalView) findViewById(R.id.login_info_choose_age);
        LoginAgeAdapter ageAdapter = new LoginAgeAdapter(this, ageList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each picker selection runs onAgeSelected, which keeps tempUserInfo.age and birthday in
        // step with the visible age.
        mRecyclerView.setOnSelectedPositionChangedListener(pos -> onAgeSelected(pos));
        // Initial position 6 indexes the seventh entry, age "24".
        mRecyclerView.setInitPos(6);
        mRecyclerView.setAdapter(ageAdapter);
    }

    private void onAgeSelected(int pos) {
        String age = ageList.get(pos);
        if (TextUtils.isEmpty(age)) {
            return;
        }
        // Catches a NumberFormatException from parseInt; ageList holds only numeric strings, so it
        // does not trigger for these entries.
        try {
            tempUserInfo.age = age;
            // The birthday is approximated as January 1st of the year derived from the age.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // Example: with current year Y and age "24", birthday becomes "(Y-24)-01-01".
            tempUserInfo.birthday = (currentYear - Integer.parseInt(age)) + "-01-01";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        findView(R.id.iv_login_left).setOnClickListener(v -> onBackClick(v));
        findView(R.id.login_info_choose_gender_male).setOnClickListener(v -> onMaleSelected(v));
        findView(R.id.login_info_choose_gender_female).setOnClickListener(v -> onFemaleSelected(v));
        findView(R.id.login_info_confirm).setOnClickListener(v -> onConfirmClick(v));
    }

    private void onBackClick(View v) {
        finishActivity();
    }

    /**
     * Gender 1 means male here; the male option is highlighted and the female one greyed.
     */
    private void onMaleSelected(View v) {
        maleAvatar.setImageResource(R.mipmap.icon_default_male_selected);
        maleName.setTextColor(ContextCompat.getColor(this, R.color.color_0191FC));
        femaleAvatar.setImageResource(R.mipmap.icon_default_female);
        femaleName.setTextColor(ContextCompat.getColor(this, R.color.color_9F9F9F));
        tempUserInfo.gender = 1;
    }

    /**
     * Gender 2 means female; the highlight swaps to the female option.
     */
    private void onFemaleSelected(View v) {
        maleAvatar.setImageResource(R.mipmap.icon_default_male);
        maleName.setTextColor(ContextCompat.getColor(this, R.color.color_9F9F9F));
        femaleAvatar.setImageResource(R.mipmap.icon_default_female_selected);
        femaleName.setTextColor(ContextCompat.getColor(this, R.color.color_FD4064));
        tempUserInfo.gender = 2;
    }

    private void onConfirmClick(View v) {
        // Rejects confirm while gender is still -1, then rejects an empty trimmed nickname or one
        // made only of digits.
        if (tempUserInfo.gender == -1) {
            toastShort("请选择性别");
            return;
        }
        String nickname = nicknameInput.getText().toString().trim();
        if (nickname.length() == 0) {
            toastShort("请填写昵称");
            return;
        }
        if (StringUtils.isNumeric(nickname)) {
            toastShort("纯数字不能做为昵称");
            return;
        }
        // For genders 1 and 2 the profile is posted to the server; any other value takes the else
        // branch and forwards everything to LoginCompleteInfoAct instead.
        if (tempUserInfo.gender == 1 || tempUserInfo.gender == 2) {
            Map<String, Object> body = new HashMap<>();
            body.put("birthday", tempUserInfo.birthday);
            body.put("gender", tempUserInfo.gender);
            body.put("nickname", nickname);
            // The loading dialog stays up across all nested async calls; every failure or success
            // branch below dismisses it.
            showLoadingDialog("加载中...");
            HttpClient.request(ApiService.getInstance().setUserInfo(ApiService.toRequestBody(body)), new HttpCallback2() {

                @Override
                public void httpFail(String msg, int errorCode) {
                    dismissDialog();
                    toastShort("完善资料失败，请重试！");
                }

                @Override
                public void httpSuccess(String response, int errorCode) {
                    PublicBean m = JsonUtils.fromJson(response, PublicBean.class);
                    // Only a parsed response whose status equals "ok" counts as success; an
                    // unparsable body or any other status shows the same retry toast as a network
                    // failure.
                    if (m != null && "ok".equals(m.getStatus())) {
                        if (needComplete) {
                            dismissDialog();
                            toastShort("登录成功");
                            // This event also reaches onEvent in this activity, which finishes it
                            // while MainActivity opens.
                            EventBus.getDefault().post(new FinishLoginEventBus(0));
                            jumpActivity(MainActivity.class);
                        } else {
                            // The IM login runs first, and the user info is refreshed only inside
                            // its success callback, so MainActivity opens only after both steps
                            // succeed.
                            ImLoginHelper loginHelper = new ImLoginHelper();
                            loginHelper.setListener(new ImLoginHelper.ImLoginListener() {

                                @Override
                                public void onLoginSuccess() {
                                    UserInfoLoader.refreshUserInfo(new UserInfoLoader.UserInfoCallback() {

                                        @Override
                                        public void onSuccess() {
                                            dismissDialog();
                                            toastShort("登录成功");
                                            EventBus.getDefault().post(new FinishLoginEventBus(0));
                                            jumpActivity(MainActivity.class);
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
                            // userRes is non-null here because init finishes the activity when
                            // needComplete is false and the extra is missing.
                            loginHelper.loginWithUid(userRes.getUidStr());
                        }
                    } else {
                        dismissDialog();
                        toastShort("完善资料失败，请重试！");
                    }
                }
            });
        } else {
            // Passes on the same "user_res" or "isNeedComplete" extra that init read, so the next
            // screen receives the same mode.
            Bundle bundle = new Bundle();
            bundle.putSerializable("tempUserInfoKey", tempUserInfo);
            if (!needComplete) {
                bundle.putSerializable("user_res", userRes);
            } else {
                bundle.putBoolean("isNeedComplete", true);
            }
            jumpActivity(LoginCompleteInfoAct.class, bundle);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check covers the early return in init, where registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(FinishLoginEventBus finishLoginEventBus) {
        // Only type 0 closes this screen; other types are ignored.
        if (finishLoginEventBus.type == 0) {
            finishActivity();
        }
    }

    /**
     * Broadcasts a user update and a detail refresh, plus the type 0 finish event for login
     * screens, then opens MainActivity and finishes this activity directly.
     */
    public final void goToMainAndFinish() {
        EventBus.getDefault().post(new UpUserEvenBus());
        EventBus.getDefault().post(new OtherDetailEventBus());
        EventBus.getDefault().post(new FinishLoginEventBus(0));
        jumpActivity(MainActivity.class);
        finish();
    }
}
