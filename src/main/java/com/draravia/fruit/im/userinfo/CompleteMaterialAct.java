/*
 * Runs a profile-completion screen where the user sets a verified avatar, keeps up to three
 * photos, and fills in a signature, height, job, personality labels and interests. init starts
 * loadPhotos and loadUserDetail, and their results are bound on the main thread through bindPhotos
 * and fillUserDetail. Pickers, label dialogs and the image selector then edit the views and two
 * pending maps, profileFields and changedFields. submitProfile validates the views and sends
 * profileFields through postProfileInfo; for users not opened as new, it then sends changedFields
 * through postUserInfo. The screen closes through finishWithRefresh only once every request it
 * sent has succeeded. Photo adds and deletes reach the server at once and patch photoList locally,
 * while an avatar is uploaded and verified first and only its resulting URL is queued for the
 * save.
 */
package com.draravia.fruit.im.userinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.bean.AddUserPhotoBean;
import com.draravia.fruit.bean.MyPhotoListBean;
import com.draravia.fruit.bean.OtherDetailBean;
import com.draravia.fruit.bean.UserDetailBean;
import com.draravia.fruit.eventbus.OtherDetailEventBus;
import com.draravia.fruit.utils.RadiusUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.bean.PublicBean;
import com.draravia.ydd.evenbus.UpUserEvenBus;

import callback.HttpCallback2;
import callback.HttpClient;

import app.network.ApiService;

import app.json.JsonUtils;

import app.account.AvatarVerifyUtils;
import app.account.DialogUtils;
import app.account.PhotoUploader;

import app.dialog.LabelSelectDialog;
import app.dialog.SignatureDialog;

import toast.ToastUtils2;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.bumptech.glide.load.resource.bitmap.CenterInside;

import app.ui.AppSession;
import app.ui.RouteHelper;

/**
 * Acts as the click listener for every clickable view and the checked-change listener for the six
 * label and interest checkboxes, so both callbacks switch on the view id.
 */
public class CompleteMaterialAct extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These request codes match the literal 1 and 2 passed to the image selector in onClick and
     * tested in onActivityResult.
     */
    public static final int REQUEST_AVATAR = 1;
    public static final int REQUEST_PHOTO = 2;
    /**
     * Values for the type argument of applyFieldChange: 0 handles a changed height or job text
     * view, 1 handles a verified avatar URL.
     */
    public static final int MODE_TEXT = 0;
    public static final int MODE_AVATAR = 1;

    public ImageView titleImage;
    public ImageView avatarImage;
    public View promptOne;
    public View promptTwo;
    public TextView imageCountText;
    public TextView signText;
    public View heightRow;
    public TextView heightHeadText;
    public TextView heightText;
    public View jobRow;
    public TextView jobHeadText;
    public TextView jobText;
    public RelativeLayout photoOneLayout;
    public ImageView photoOneImage;
    public RelativeLayout photoTwoLayout;
    public ImageView photoTwoImage;
    public RelativeLayout photoThreeLayout;
    public ImageView photoThreeImage;
    public LinearLayout photoAddLayout;
    public View personalityRow;
    public View hobbyRow;
    public CheckBox labelOne;
    public CheckBox labelTwo;
    public CheckBox labelThree;
    public CheckBox interestOne;
    public CheckBox interestTwo;
    public CheckBox interestThree;
    /**
     * Server profile from loadUserDetail; it stays null until that request succeeds, and several
     * paths skip their work while it is null.
     */
    public UserDetailBean.ResBean userDetail;
    /**
     * Photo list from loadPhotos, mutated in place by uploadPhoto and removePhoto and re-rendered
     * by bindPhotos.
     */
    public MyPhotoListBean.ResBean photoList;
    /**
     * Read from the launching intent; when true, the height, job, personality and hobby rows are
     * hidden, their checks are skipped and only the first save request is sent.
     */
    public boolean isNewUser = false;
    /**
     * Body for postProfileInfo: "avatar" is added after a verified upload and "info" is added at
     * submit time.
     */
    public Map<String, Object> profileFields = new HashMap<>(1);
    /**
     * Body for postUserInfo: "height" and "profession" are added by the text watchers only when
     * they differ from the loaded profile, and "character" and "interest" are added at submit for
     * users who are not new.
     */
    public Map<String, Object> changedFields = new HashMap<>(1);
    /**
     * Picker and suggestion sources filled once in init; the two selected lists hold the labels
     * currently chosen by the user or loaded from the profile.
     */
    public ArrayList<String> heightOptions = new ArrayList<>();
    public ArrayList<String> jobOptions = new ArrayList<>();
    public ArrayList<String> characterOptions = new ArrayList<>();
    public ArrayList<String> interestOptions = new ArrayList<>();
    public ArrayList<String> selectedCharacters = new ArrayList<>();
    public ArrayList<String> selectedInterests = new ArrayList<>();

    /**
     * The view argument is not used; this only cancels the preview dialog.
     */
    public static void cancelDialog(AlertDialog alertDialog, View view) {
        alertDialog.cancel();
    }

    private void setSignText(String string) {
        signText.setText(string);
    }

    /**
     * Receives the label dialog result, stores it as a comma-joined string on the profile and
     * re-renders through setCharacterViews, which refills selectedCharacters from that string.
     */
    private void updateCharacters(List list) {
        selectedCharacters.clear();
        selectedCharacters.addAll(list);
        if (userDetail != null) {
            userDetail.setCharacter(joinWithComma(selectedCharacters));
            setCharacterViews(userDetail);
        }
    }

    /**
     * Interest counterpart of updateCharacters, driven by the interest label dialog.
     */
    private void updateInterests(List list) {
        selectedInterests.clear();
        selectedInterests.addAll(list);
        if (userDetail != null) {
            userDetail.setInterest(joinWithComma(selectedInterests));
            setInterestViews(userDetail);
        }
    }

    /**
     * Final step of the two-request save for returning users: on success the screen refreshes
     * listeners and closes, on failure a confirm dialog asks the user to retry.
     */
    private void handleBasicSaveResult(boolean success) {
        dismissDialog();
        if (success) {
            finishWithRefresh();
        } else {
            DialogUtils.showConfirmDialog(this, "完善资料失败，请重试！");
        }
    }

    /**
     * Follows postProfileInfo. Returning users chain postUserInfo with changedFields, new users
     * finish straight away, and a failure of either kind dismisses the loading dialog and shows
     * the retry dialog.
     */
    private void handleSaveResult(boolean success) {
        if (success) {
            if (!isNewUser) {
                postUserInfo(changedFields, saved -> handleBasicSaveResult(saved));
                return;
            } else {
                dismissDialog();
                finishWithRefresh();
                return;
            }
        }
        dismissDialog();
        DialogUtils.showConfirmDialog(this, "完善资料失败，请重试！");
    }

    /**
     * Every text change on height or job ends in applyFieldChange with type 0, including text set
     * by fillUserDetail and by the pickers.
     */
    public final void watchTextChanges(TextView textView) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                applyFieldChange(textView, 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Sends changed basic fields. An empty map reports success without a request, so a returning
     * user who changed only the signature still gets through the chain; otherwise success needs a
     * parsed reply whose status is "ok".
     */
    public final void postUserInfo(Map<String, Object> map, ResultCallback resultCallback) {
        if (map.size() == 0) {
            resultCallback.onResult(true);
            return;
        }
        HttpClient.enqueueWithFlag(ApiService.getInstance().setUserInfo(ApiService.toRequestBody(JsonUtils.toJson(map))), new HttpCallback2() {
            @Override
            public void httpFail(String message, int id) {
                resultCallback.onResult(false);
            }

            @Override
            public void httpSuccess(String data, int id) {
                OtherDetailBean otherDetailBean = JsonUtils.parseObject(data, OtherDetailBean.class);
                if (otherDetailBean == null || !"ok".equals(otherDetailBean.getStatus())) {
                    resultCallback.onResult(false);
                } else {
                    resultCallback.onResult(true);
                }
            }
        }, 0);
    }

    /**
     * Binds the loaded profile to the views. The avatar comes from the session URL rather than
     * from resBean, and the signature and job keep their current text when the profile values are
     * empty.
     */
    public final void fillUserDetail(UserDetailBean.ResBean resBean) {
        // Assigned before any setText so the text watchers compare against this profile; refilling
        // the loaded height or job then matches and records nothing in changedFields.
        userDetail = resBean;
        RadiusUtils.init(this).setRadius(R.dimen.dp_50).setColors(new String[]{"#FFFFFF"}).setView(avatarImage);
        ImageLoader2.display(avatarImage, AppSession.getAvatarUrl(), R.drawable.head_portrait, getResources().getDimensionPixelSize(R.dimen.dp_50));
        if (!TextUtils.isEmpty(resBean.getInfo())) {
            signText.setText(resBean.getInfo());
        }
        // A height of 0 or less shows a blank field, which the watcher ignores and submit rejects
        // for returning users.
        heightText.setText(resBean.getHeight() > 0 ? String.valueOf(resBean.getHeight()) : "");
        if (!TextUtils.isEmpty(resBean.getProfession())) {
            jobText.setText(resBean.getProfession());
        }
        setInterestViews(resBean);
        setCharacterViews(resBean);
    }

    /**
     * Same contract as postUserInfo but for profileFields on the detail endpoint: an empty map
     * reports success at once, otherwise status must be "ok".
     */
    public final void postProfileInfo(Map<String, Object> map, ResultCallback resultCallback) {
        if (map.size() == 0) {
            resultCallback.onResult(true);
            return;
        }
        HttpClient.enqueue(ApiService.getInstance().setUserDetail(ApiService.toRequestBody(JsonUtils.toJson(map))), new HttpCallback2() {
            @Override
            public void httpFail(String message, int id) {
                resultCallback.onResult(false);
            }

            @Override
            public void httpSuccess(String data, int id) {
                PublicBean publicBean = JsonUtils.parseObject(data, PublicBean.class);
                if (publicBean == null || !"ok".equals(publicBean.getStatus())) {
                    resultCallback.onResult(false);
                } else {
                    resultCallback.onResult(true);
                }
            }
        });
    }

    /**
     * Two-stage avatar change: upload the local file, then verify the returned remote path; only a
     * verified URL is displayed and queued. Failures in either stage do nothing here.
     */
    public final void uploadAvatar(String localPath) {
        AvatarVerifyUtils.uploadAvatar(this, localPath, new AvatarVerifyUtils.VerifyCallback() {
            @Override
            public void onSuccess(final String remotePath) {
                AvatarVerifyUtils.verifyAvatar(CompleteMaterialAct.this, remotePath, new AvatarVerifyUtils.VerifyCallback() {
                    @Override
                    public void onSuccess(String url) {
                        ImageLoader2.display(avatarImage, url, R.drawable.head_portrait, getResources().getDimensionPixelSize(R.dimen.dp_50));
                        if (userDetail != null) {
                            // Marks the avatar real so refreshPhotoPromptVisibility hides the
                            // avatar prompt and shows the photo prompt if fewer than three photos
                            // remain.
                            userDetail.setAvatar_real(1);
                            refreshPhotoPromptVisibility();
                        }
                        // Puts the verified URL into profileFields under "avatar", which also
                        // satisfies the avatar gate in submitProfile.
                        applyFieldChange(url, 1);
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Uploads the image file first, then registers the remote path as a user photo; the loading
     * dialog covers only the registration step.
     */
    public final void uploadPhoto(String localPath) {
        AvatarVerifyUtils.uploadAvatar(this, localPath, new AvatarVerifyUtils.VerifyCallback() {
            @Override
            public void onSuccess(final String remotePath) {
                showLoadingDialog("正在保存...");
                PhotoUploader.uploadPhoto(remotePath, new PhotoUploader.UploadCallback() {
                    @Override
                    public void onSuccess(AddUserPhotoBean addUserPhotoBean) {
                        dismissDialog();
                        MyPhotoListBean.ResBean.ListBean listBean = new MyPhotoListBean.ResBean.ListBean();
                        listBean.setPhoto_id(addUserPhotoBean.getRes().getPhoto_id());
                        listBean.setUrl(remotePath);
                        // Appends locally instead of reloading, using the server's new photo_id
                        // and the remote path as the URL; photoList must already be bound by
                        // loadPhotos.
                        photoList.getList().add(listBean);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new OtherDetailEventBus());
                        bindPhotos(photoList);
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        ToastUtils2.show("添加用户照片失败！");
                    }
                });
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Drops the first entry with a matching id and re-renders. The loop stops right after the
     * removal, so the iterator is never advanced past a modified list; an unknown id leaves the
     * list unchanged but still re-renders.
     */
    public final void removePhoto(int photoId) {
        Iterator it = photoList.getList().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            MyPhotoListBean.ResBean.ListBean listBean = (MyPhotoListBean.ResBean.ListBean) it.next();
            if (listBean.getPhoto_id() == photoId) {
                photoList.getList().remove(listBean);
                break;
            }
        }
        bindPhotos(photoList);
    }

    /**
     * Deletes a photo on the server and, only when the status is "ok", notifies other screens and
     * removes it locally. Network failure and a non-ok reply show different toasts.
     */
    public final void deletePhoto(final int photoId) {
        showLoadingDialog("正在删除...");
        Map hashMap = new HashMap(1);
        hashMap.put("photo_id", Integer.valueOf(photoId));
        HttpClient.enqueueWithFlag(ApiService.getInstance().deleteUserPhoto(ApiService.toRequestBody(JsonUtils.toJson(hashMap))), new HttpCallback2() {
            @Override
            public void httpFail(String message, int id) {
                dismissDialog();
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String data, int id) {
                dismissDialog();
                PublicBean publicBean = JsonUtils.parseObject(data, PublicBean.class);
                if (publicBean != null && "ok".equals(publicBean.getStatus())) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UpUserEvenBus());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new OtherDetailEventBus());
                    // The local removal and re-render are posted to the main thread because they
                    // touch views.
                    YddApp.postToMain(() -> removePhoto(photoId));
                    ToastUtils2.show("删除成功！");
                } else {
                    ToastUtils2.show("删除失败！");
                }
            }
        }, 0);
    }

    /**
     * Fetches the user's photos; a reply with a missing body or a non-ok status shows a toast and
     * leaves photoList null.
     */
    public final void loadPhotos() {
        HttpClient.enqueue(ApiService.getInstance().getMyPhotoList(), new HttpCallback2() {
            @Override
            public void httpFail(String message, int id) {
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String data, int id) {
                MyPhotoListBean myPhotoListBean = JsonUtils.parseObject(data, MyPhotoListBean.class);
                if (myPhotoListBean != null && "ok".equals(myPhotoListBean.getStatus()) && myPhotoListBean.getRes() != null) {
                    // Binding runs on the main thread; bindPhotos also refreshes the prompts, so
                    // the prompt state is right whichever of the two loads in init finishes last.
                    YddApp.postToMain(() -> CompleteMaterialAct.this.bindPhotos(myPhotoListBean.getRes()));
                } else {
                    ToastUtils2.show("照片加载失败！");
                }
            }
        });
    }

    /**
     * Fetches the profile under a loading dialog and, on an "ok" reply with a body, binds it and
     * recomputes the prompts on the main thread.
     */
    public final void loadUserDetail() {
        showLoadingDialog("正在加载...");
        HttpClient.enqueue(ApiService.getInstance().getUserDetail(), new HttpCallback2() {
            @Override
            public void httpFail(String message, int id) {
                dismissDialog();
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String data, int id) {
                dismissDialog();
                final UserDetailBean userDetailBean = JsonUtils.parseObject(data, UserDetailBean.class);
                if (userDetailBean != null && "ok".equals(userDetailBean.getStatus()) && userDetailBean.getRes() != null) {
                    YddApp.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            fillUserDetail(userDetailBean.getRes());
                            refreshPhotoPromptVisibility();
                        }
                    });
                } else {
                    ToastUtils2.show("数据加载失败！");
                }
            }
        });
    }

    /**
     * At most one prompt is visible. The avatar prompt wins when the session has no avatar URL and
     * the loaded profile says the avatar is not real; otherwise the photo prompt shows only while
     * fewer than three photos are known, for example with 2 photos.
     */
    public final void refreshPhotoPromptVisibility() {
        // While the avatar prompt is shown, the photo prompt is left as it is
        if (TextUtils.isEmpty(AppSession.getAvatarUrl()) && userDetail != null && !userDetail.isAvatarReal()) {
            promptOne.setVisibility(View.VISIBLE);
            return;
        }
        promptOne.setVisibility(View.GONE);
        // A photo list that has not loaded yet counts as complete, so no photo prompt appears
        // before loadPhotos succeeds.
        if (photoList == null || photoList.getList() == null || photoList.getList().size() >= 3) {
            promptTwo.setVisibility(View.GONE);
        } else {
            promptTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Layout that init resolves all its views from.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_completematerial;
    }

    /**
     * Wires views, applies the new-user layout, starts both loads and fills the option lists. The
     * loads run asynchronously, so their callbacks may arrive after the lists below are filled.
     */
    @Override
    public void init() {
        hideTitleBarView();
        // Missing extra means a returning user, which shows all rows and enforces all checks.
        isNewUser = getIntent().getBooleanExtra("isNewUser", false);
        mLyRoot.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent_80)));
        titleImage = findViewById(R.id.complete_material_title_img);
        avatarImage = findViewById(R.id.complete_material_avatar);
        avatarImage.setOnClickListener(this);
        promptOne = findViewById(R.id.complete_material_prompt_one);
        promptTwo = findViewById(R.id.complete_material_prompt_two);
        imageCountText = findViewById(R.id.complete_material_img_num);
        signText = findViewById(R.id.complete_material_sign_txt);
        heightRow = findViewById(R.id.complete_material_height);
        heightHeadText = findViewById(R.id.complete_material_height_head);
        heightText = findViewById(R.id.complete_material_height_txt);
        jobRow = findViewById(R.id.complete_material_job);
        jobHeadText = findViewById(R.id.complete_material_job_txt_head);
        jobText = findViewById(R.id.complete_material_job_txt);
        photoOneLayout = findViewById(R.id.complete_material_img_one);
        photoOneImage = findViewById(R.id.complete_material_img_one_img);
        findViewById(R.id.complete_material_img_one_img_x).setOnClickListener(this);
        photoTwoLayout = findViewById(R.id.complete_material_img_two);
        photoTwoImage = findViewById(R.id.complete_material_img_two_img);
        findViewById(R.id.complete_material_img_two_img_x).setOnClickListener(this);
        photoThreeLayout = findViewById(R.id.complete_material_img_three);
        photoThreeImage = findViewById(R.id.complete_material_img_three_img);
        findViewById(R.id.complete_material_img_three_img_x).setOnClickListener(this);
        photoAddLayout = findViewById(R.id.complete_material_img_add);
        photoAddLayout.setOnClickListener(this);
        personalityRow = findViewById(R.id.complete_material_personality);
        hobbyRow = findViewById(R.id.complete_material_hobby);
        labelOne = findViewById(R.id.complete_material_lable_one);
        labelTwo = findViewById(R.id.complete_material_lable_two);
        labelThree = findViewById(R.id.complete_material_lable_three);
        interestOne = findViewById(R.id.complete_material_interest_one);
        interestTwo = findViewById(R.id.complete_material_interest_two);
        interestThree = findViewById(R.id.complete_material_interest_three);
        heightRow.setVisibility(isNewUser ? View.GONE : View.VISIBLE);
        jobRow.setVisibility(isNewUser ? View.GONE : View.VISIBLE);
        personalityRow.setVisibility(isNewUser ? View.GONE : View.VISIBLE);
        hobbyRow.setVisibility(isNewUser ? View.GONE : View.VISIBLE);
        // Chooses between two title images according to AppSession.isGenderKnown.
        if (AppSession.isGenderKnown()) {
            titleImage.setImageResource(R.mipmap.complete_material_title_male);
        } else {
            titleImage.setImageResource(R.mipmap.complete_material_title);
        }
        loadPhotos();
        loadUserDetail();
        // 120 height options from 100 to 219, for example i = 0 gives "100" and i = 119 gives
        // "219".
        for (int i = 0; i < 120; i++) {
            heightOptions.add(String.valueOf(100 + i));
        }
        jobOptions.add("销售");
        jobOptions.add("人事");
        jobOptions.add("服务业");
        jobOptions.add("个体");
        jobOptions.add("自由职业");
        jobOptions.add("IT");
        jobOptions.add("广告传媒");
        jobOptions.add("运输");
        jobOptions.add("金融");
        jobOptions.add("法律");
        jobOptions.add("管理");
        jobOptions.add("医疗");
        // The suggestion code picks three consecutive entries, so this list and interestOptions
        // must keep at least three items.
        characterOptions.add("萌萌哒");
        characterOptions.add("吃货");
        characterOptions.add("喜欢简单");
        characterOptions.add("宅");
        characterOptions.add("文艺");
        characterOptions.add("讲义气");
        characterOptions.add("健谈");
        characterOptions.add("随性");
        characterOptions.add("叛逆");
        characterOptions.add("理想主义");
        characterOptions.add("乐观");
        characterOptions.add("爱哭");
        characterOptions.add("酒鬼");
        characterOptions.add("冒险王");
        characterOptions.add("泡吧");
        characterOptions.add("颜控");
        characterOptions.add("咸鱼");
        characterOptions.add("有责任心");
        characterOptions.add("外冷内热");
        characterOptions.add("温和");
        characterOptions.add("直率");
        characterOptions.add("完美主义");
        characterOptions.add("善解人意");
        characterOptions.add("敏感");
        characterOptions.add("大方直爽");
        characterOptions.add("心直口快");
        characterOptions.add("有爱心");
        characterOptions.add("心很大");
        characterOptions.add("务实靠谱");
        interestOptions.add("游泳");
        interestOptions.add("打游戏");
        interestOptions.add("健身");
        interestOptions.add("看电影");
        interestOptions.add("吃零食");
        interestOptions.add("看书");
        interestOptions.add("逛街");
        interestOptions.add("旅游");
        interestOptions.add("唱歌");
        interestOptions.add("泡吧");
        interestOptions.add("上网");
        interestOptions.add("跳舞");
        RouteHelper.saveInfoTime();
    }

    /**
     * Only height and job get text watchers; the signature is read directly from signText at
     * submit time.
     */
    @Override
    public void setListeners() {
        findViewById(R.id.complete_material_title_cancel).setOnClickListener(this);
        findViewById(R.id.complete_material_title_complete).setOnClickListener(this);
        heightText.setOnClickListener(this);
        jobText.setOnClickListener(this);
        signText.setOnClickListener(this);
        watchTextChanges(heightText);
        watchTextChanges(jobText);
        findViewById(R.id.complete_material_lable_rebound).setOnClickListener(this);
        findViewById(R.id.complete_material_interest_rebound).setOnClickListener(this);
        labelOne.setOnCheckedChangeListener(this);
        labelTwo.setOnCheckedChangeListener(this);
        labelThree.setOnCheckedChangeListener(this);
        interestOne.setOnCheckedChangeListener(this);
        interestTwo.setOnCheckedChangeListener(this);
        interestThree.setOnCheckedChangeListener(this);
    }

    /**
     * Both image flows use only the first path in the "result" list; an empty list shows a failure
     * toast, and other result or request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the first returned path is used, and any other request code is ignored.
        if (resultCode == RESULT_OK && intent != null) {
            List stringArrayListExtra = intent.getStringArrayListExtra("result");
            if (EmptyUtils.isEmpty(stringArrayListExtra)) {
                ToastUtils2.show("图片获取失败");
            } else if (requestCode == 1) {
                uploadAvatar((String) stringArrayListExtra.get(0));
            } else if (requestCode == 2) {
                uploadPhoto((String) stringArrayListExtra.get(0));
            }
        }
    }

    /**
     * The isPressed test limits this to user taps, so setChecked calls from setInterestViews and
     * setCharacterViews do not add labels a second time; the checkbox text is the value added to
     * or removed from the selected list.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isPressed()) {
            switch (compoundButton.getId()) {
                case R.id.complete_material_interest_one:
                case R.id.complete_material_interest_three:
                case R.id.complete_material_interest_two:
                    if (isChecked) {
                        selectedInterests.add(compoundButton.getText().toString());
                        return;
                    } else {
                        selectedInterests.remove(compoundButton.getText().toString());
                        return;
                    }
                case R.id.complete_material_lable_one:
                case R.id.complete_material_lable_three:
                case R.id.complete_material_lable_two:
                    if (isChecked) {
                        selectedCharacters.add(compoundButton.getText().toString());
                        return;
                    } else {
                        selectedCharacters.remove(compoundButton.getText().toString());
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Dispatches every click this activity registered in init and setListeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete_material_avatar:
                // Opens the image selector with a 400 by 400 crop for the avatar, reporting under
                // request code 1.
                com.yuyh.library.imgsel.ISNav.getInstance().toListActivity(this, CommonUtils.createImageConfigWithCropSize(false, 1, true, 400, 400), 1);
                return;
            case R.id.complete_material_height_txt:
                DialogUtils.showPicker(this, heightOptions, heightHeadText, heightText, "CM");
                return;
            case R.id.complete_material_img_add:
                // Photo selection uses an 800 by 800 crop and request code 2.
                com.yuyh.library.imgsel.ISNav.getInstance().toListActivity(this, CommonUtils.createImageConfigWithCropSize(false, 1, true, 800, 800), 2);
                return;
            // Each slot's remove button deletes the photo at the matching list index (0, 1 or 2)
            // and does nothing when that slot has no photo.
            case R.id.complete_material_img_one_img_x:
                if (photoList != null && photoList.getList().size() > 0) {
                    deletePhoto(((MyPhotoListBean.ResBean.ListBean) photoList.getList().get(0)).getPhoto_id());
                    return;
                }
                return;
            case R.id.complete_material_img_three_img_x:
                if (photoList != null && photoList.getList().size() > 2) {
                    deletePhoto(((MyPhotoListBean.ResBean.ListBean) photoList.getList().get(2)).getPhoto_id());
                    return;
                }
                return;
            case R.id.complete_material_img_two_img_x:
                if (photoList != null && photoList.getList().size() > 1) {
                    deletePhoto(((MyPhotoListBean.ResBean.ListBean) photoList.getList().get(1)).getPhoto_id());
                    return;
                }
                return;
            case R.id.complete_material_interest_rebound:
                // The label dialog gets the current selection and replaces it through
                // updateInterests when it returns; the first argument 2 here and 1 for personality
                // selects the dialog kind.
                new LabelSelectDialog(2, selectedInterests, this, list -> updateInterests(list)).show();
                return;
            case R.id.complete_material_job_txt:
                DialogUtils.showPicker(this, jobOptions, jobHeadText, jobText, "");
                return;
            case R.id.complete_material_lable_rebound:
                new LabelSelectDialog(1, selectedCharacters, this, list -> updateCharacters(list)).show();
                return;
            case R.id.complete_material_sign_txt:
                // The dialog starts from the loaded signature, or from null before the profile
                // loads, and writes its result straight into signText.
                new SignatureDialog(this, userDetail != null ? userDetail.getInfo() : null, text -> setSignText(text)).show();
                return;
            case R.id.complete_material_title_cancel:
                finish();
                return;
            case R.id.complete_material_title_complete:
                submitProfile();
                return;
            default:
                return;
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. The order is
     * verified avatar, three photos, non-blank signature, then for returning users height, job, at
     * least one personality label and one interest. Only then does it fill the last map entries
     * and start the save chain.
     */
    public final void submitProfile() {
        // The avatar gate passes either after a verified upload in this session or when the
        // session has an avatar URL and the profile marks it real.
        if (profileFields.get("avatar") != null || (!TextUtils.isEmpty(AppSession.getAvatarUrl()) && userDetail != null && userDetail.isAvatarReal())) {
            if (photoList == null || photoList.getList() == null || photoList.getList().size() < 3) {
                ToastUtils2.show(this, "请上传3张相片！");
                return;
            }
            String trim = signText.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                ToastUtils2.show(this, "签名未完善！");
                return;
            }
            // New users see none of these rows, so their checks and changedFields entries are
            // skipped.
            if (!isNewUser) {
                try {
                    if (TextUtils.isEmpty(heightText.getText().toString().trim())) {
                        ToastUtils2.show(this, "身高未完善！");
                        return;
                    }
                } catch (Exception unused) {
                    ToastUtils2.show(this, "身高出错，请重新选择！");
                    return;
                }
                if (TextUtils.isEmpty(jobText.getText().toString().trim())) {
                    ToastUtils2.show(this, "职业未完善！");
                    return;
                } else if (selectedCharacters.size() <= 0) {
                    ToastUtils2.show(this, "个性未完善！");
                    return;
                } else if (selectedInterests.size() <= 0) {
                    ToastUtils2.show(this, "爱好未完善！");
                    return;
                }
            }
            // The trimmed signature is always sent, even when unchanged.
            profileFields.put("info", trim);
            if (!isNewUser) {
                changedFields.put("character", joinWithComma(selectedCharacters));
                changedFields.put("interest", joinWithComma(selectedInterests));
            }
            showLoadingDialog("完成保存中...");
            // Starts the chain postProfileInfo then handleSaveResult; the loading dialog stays up
            // until handleSaveResult or handleBasicSaveResult dismisses it.
            postProfileInfo(profileFields, success -> handleSaveResult(success));
            return;
        }
        ToastUtils2.show(this, "请上传真实头像！");
    }

    /**
     * Joins with commas and no spaces, for example [a, b, c] gives "a,b,c" and an empty list gives
     * "", matching the split(",") in the label views.
     */
    public final String joinWithComma(ArrayList<String> arrayList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            sb.append(arrayList.get(i));
            if (i < arrayList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Consumes the back key, so only the cancel button or a finished save closes the screen; other
     * keys report unhandled without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Shows a picture in a dialog with a transparent window that closes when its layout is tapped;
     * any exception, including a missing window, is printed and no dialog remains open.
     */
    public final void showLargePreview(Context context, String url) {
        try {
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_preview_pic, null);
            final AlertDialog create = new AlertDialog.Builder(this).create();
            ImageView imageView = (ImageView) inflate.findViewById(R.id.large_image);
            create.setView(inflate);
            Objects.requireNonNull(create.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            create.show();
            ImageLoader2.loadWithListener(url, imageView, 0, 0, new CenterInside());
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelDialog(create, view);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 records a height or job that differs from the loaded profile into changedFields, and
     * type 1 records a non-empty avatar URL into profileFields. Entries are added or overwritten
     * but never removed here.
     */
    public final void applyFieldChange(Object value, int type) {
        switch (type) {
            case 0:
                try {
                    // The identity test tells which watched view fired; empty text, such as the
                    // blank height set for a missing value, is skipped.
                    if (value == heightText && !TextUtils.isEmpty(heightText.getText().toString())) {
                        int parseInt = Integer.parseInt(heightText.getText().toString());
                        // A parse failure or a profile that has not loaded lands in the catch and
                        // shows a format toast instead of recording anything.
                        if (parseInt != userDetail.getHeight()) {
                            changedFields.put("height", parseInt);
                        }
                    }
                    if (value == jobText && !TextUtils.isEmpty(jobText.getText().toString())) {
                        String obj = jobText.getText().toString();
                        if (!obj.equals(userDetail.getProfession())) {
                            changedFields.put("profession", obj);
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils2.show("数据格式不正确");
                    return;
                }
            // Non-string or empty values are ignored, so submitProfile's avatar gate stays closed
            // until a real URL arrives.
            case 1:
                if (value instanceof String) {
                    String str = (String) value;
                    if (!TextUtils.isEmpty(str)) {
                        profileFields.put("avatar", value);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Shows up to three interests from the profile string, checked, or three unchecked suggestions
     * when it holds none. Slot order is interestThree, interestTwo, then interestOne.
     */
    public final void setInterestViews(UserDetailBean.ResBean resBean) {
        String interest = resBean.getInterest();
        interestThree.setVisibility(View.INVISIBLE);
        interestTwo.setVisibility(View.INVISIBLE);
        interestOne.setVisibility(View.INVISIBLE);
        // Suggestions are three consecutive options from a random start in 0..size-3; with 12
        // interests the start is 0 to 9, so start + 2 reaches at most index 11.
        if (TextUtils.isEmpty(interest)) {
            int random = (int) (Math.random() * ((double) (interestOptions.size() - 2)));
            interestThree.setText(interestOptions.get(random));
            interestThree.setVisibility(View.VISIBLE);
            interestTwo.setText(interestOptions.get(random + 1));
            interestTwo.setVisibility(View.VISIBLE);
            interestOne.setText(interestOptions.get(random + 2));
            interestOne.setVisibility(View.VISIBLE);
            return;
        }
        // split drops trailing empty strings, so a value such as "," yields length 0 and falls
        // back to suggestions.
        String[] split = interest.split(",");
        if (split.length <= 0) {
            int random2 = (int) (Math.random() * ((double) (interestOptions.size() - 2)));
            interestThree.setText(interestOptions.get(random2));
            interestThree.setVisibility(View.VISIBLE);
            interestTwo.setText(interestOptions.get(random2 + 1));
            interestTwo.setVisibility(View.VISIBLE);
            interestOne.setText(interestOptions.get(random2 + 2));
            interestOne.setVisibility(View.VISIBLE);
            return;
        }
        // The selection is replaced with every saved entry, even beyond three; with "a,b,c,d" all
        // four stay selected but only a, b and c get slots. Slots past the saved count stay
        // invisible.
        selectedInterests.clear();
        selectedInterests.addAll(Arrays.asList(split));
        for (int i = 0; i < split.length; i++) {
            String str = split[i];
            if (i == 0) {
                interestThree.setText(str);
                interestThree.setChecked(true);
                interestThree.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                interestTwo.setText(str);
                interestTwo.setChecked(true);
                interestTwo.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                interestOne.setText(str);
                interestOne.setChecked(true);
                interestOne.setVisibility(View.VISIBLE);
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Both events go out before finish so other screens can reload the user and detail data.
     */
    public final void finishWithRefresh() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new UpUserEvenBus());
        org.greenrobot.eventbus.EventBus.getDefault().post(new OtherDetailEventBus());
        finish();
    }

    /**
     * Personality counterpart of setInterestViews with the same slot order, suggestion and split
     * rules; with 29 options the random start is 0 to 26.
     */
    public final void setCharacterViews(UserDetailBean.ResBean resBean) {
        String character = resBean.getCharacter();
        labelThree.setVisibility(View.INVISIBLE);
        labelTwo.setVisibility(View.INVISIBLE);
        labelOne.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(character)) {
            int random = (int) (Math.random() * ((double) (characterOptions.size() - 2)));
            labelThree.setText(characterOptions.get(random));
            labelThree.setVisibility(View.VISIBLE);
            labelTwo.setText(characterOptions.get(random + 1));
            labelTwo.setVisibility(View.VISIBLE);
            labelOne.setText(characterOptions.get(random + 2));
            labelOne.setVisibility(View.VISIBLE);
            return;
        }
        String[] split = character.split(",");
        if (split.length <= 0) {
            int random2 = (int) (Math.random() * ((double) (characterOptions.size() - 2)));
            labelThree.setText(characterOptions.get(random2));
            labelThree.setVisibility(View.VISIBLE);
            labelTwo.setText(characterOptions.get(random2 + 1));
            labelTwo.setVisibility(View.VISIBLE);
            labelOne.setText(characterOptions.get(random2 + 2));
            labelOne.setVisibility(View.VISIBLE);
            return;
        }
        selectedCharacters.clear();
        selectedCharacters.addAll(Arrays.asList(split));
        for (int i = 0; i < split.length; i++) {
            String str = split[i];
            if (i == 0) {
                labelThree.setText(str);
                labelThree.setChecked(true);
                labelThree.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                labelTwo.setText(str);
                labelTwo.setChecked(true);
                labelTwo.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                labelOne.setText(str);
                labelOne.setChecked(true);
                labelOne.setVisibility(View.VISIBLE);
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Stores the list, renders the count and the first three photos, and hides the add button once
     * three or more exist.
     */
    @SuppressLint({"SetTextI18n"})
    public final void bindPhotos(MyPhotoListBean.ResBean resBean) {
        photoList = resBean;
        // The count shows at most three, for example 5 photos render as 3/3 with the leading part
        // greyed.
        int min = Math.min(resBean.getList().size(), 3);
        imageCountText.setText(Html.fromHtml("<font color=\"#9F9F9F\">" + min + "/</font>3"));
        photoOneLayout.setVisibility(View.GONE);
        photoTwoLayout.setVisibility(View.GONE);
        photoThreeLayout.setVisibility(View.GONE);
        // Called before the slots are drawn because photoList is already updated, which is all the
        // prompt logic reads.
        refreshPhotoPromptVisibility();
        if (resBean.getList().size() > 2) {
            photoAddLayout.setVisibility(View.GONE);
        } else {
            photoAddLayout.setVisibility(View.VISIBLE);
        }
        // Fills slots in list order and returns at the fourth entry, so extra photos are never
        // drawn.
        for (int i2 = 0; i2 < resBean.getList().size(); i2++) {
            MyPhotoListBean.ResBean.ListBean listBean = (MyPhotoListBean.ResBean.ListBean) resBean.getList().get(i2);
            if (i2 == 0) {
                photoOneLayout.setVisibility(View.VISIBLE);
                ImageLoader2.display(photoOneImage, listBean.getUrl(), R.drawable.ic_default_image, getResources().getDimensionPixelSize(R.dimen.dp_5));
            } else if (i2 == 1) {
                photoTwoLayout.setVisibility(View.VISIBLE);
                ImageLoader2.display(photoTwoImage, listBean.getUrl(), R.drawable.ic_default_image, getResources().getDimensionPixelSize(R.dimen.dp_5));
            } else if (i2 != 2) {
                return;
            } else {
                photoThreeLayout.setVisibility(View.VISIBLE);
                ImageLoader2.display(photoThreeImage, listBean.getUrl(), R.drawable.ic_default_image, getResources().getDimensionPixelSize(R.dimen.dp_5));
            }
        }
    }

    /**
     * Single completion hook used by both save requests; true means the map was empty or the reply
     * status was "ok".
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }
}
