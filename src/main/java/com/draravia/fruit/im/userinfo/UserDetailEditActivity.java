/*
 * Runs a profile-editing screen that loads the user's details and photo list from the server and
 * shows them in text views, interest checkboxes and photo cards. Each change to a watched value or
 * an interest checkbox calls saveChanges. That method compares the change with the last loaded
 * detail and sends only the changed fields, first to a basic-info request and then to a detail
 * request, and reloads the detail when both succeed. A picked avatar image is uploaded, verified,
 * and then saved the same way. Photos are capped at five and are added or deleted by request, with
 * the local list and the cards updated to match. The verify button and badge are redrawn from
 * AppSession on load and whenever a MainUserInfoEventBus event arrives.
 */
package com.draravia.fruit.im.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.DateUtils;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.fruit.bean.AddUserPhotoBean;
import com.draravia.fruit.bean.MyPhotoListBean;
import com.draravia.fruit.bean.OtherDetailBean;
import com.draravia.fruit.bean.UserDetailBean;
import com.draravia.fruit.eventbus.OtherDetailEventBus;
import com.draravia.fruit.utils.RadiusUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.bean.PublicBean;
import com.draravia.ydd.evenbus.MainUserInfoEventBus;
import com.draravia.ydd.evenbus.UpUserEvenBus;
import com.tencent.qcloud.tim.uikit.component.SelectionActivity;

import app.account.AvatarVerifyUtils;
import app.account.DialogUtils;
import app.account.PhotoUploader;
import app.network.ApiService;
import org.greenrobot.eventbus.EventBus;
import callback.HttpCallback2;
import callback.HttpClient;
import choice.ChoiceListener;
import app.dialog2.CheckUserDialog;
import app.json.JsonUtils;
import app.dialog.OptionsDialog;
import com.yuyh.library.imgsel.ISNav;
import toast.ToastUtils2;
import app.ui.AppSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDetailEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes let onActivityResult tell whether the picked image is a new avatar or an extra
     * photo.
     */
    public static final int REQUEST_CODE_AVATAR = 1;
    public static final int REQUEST_CODE_PHOTO = 2;

    /**
     * Save types pick the branch that saveChanges runs. After a successful TYPE_AVATAR save,
     * onProfileSaved also sets headUploadPending.
     */
    public static final int TYPE_BASIC = 0;
    public static final int TYPE_AVATAR = 1;
    public static final int TYPE_INTEREST = 2;

    
    
    public TextView verifyButton;
    public LinearLayout verifyContainer;
    public ImageView verifyIcon;
    public TextView verifyTips;

    
    public View avatarTips;
    public ImageView avatarView;
    public View uploadHeadButton;
    public View uploadImageButton;
    public LinearLayout photoContainer;
    public ImageView uploadHeadIcon;
    /**
     * Set after an avatar save succeeds and cleared after a verification request succeeds.
     * submitVerification reads it to decide whether an appeal may be sent when the verify order is
     * 2.
     */
    public boolean headUploadPending;

    
    public TextView nicknameLabel;
    public TextView birthdayLabel;
    public TextView genderLabel;
    public TextView hometownLabel;
    public TextView heightLabel;
    public TextView weightLabel;
    public TextView schoolLabel;
    public TextView emotionLabel;

    
    public TextView nicknameValue;
    public TextView birthdayValue;
    public TextView genderValue;
    public TextView hometownValue;
    public TextView heightValue;
    public TextView weightValue;
    public TextView schoolValue;
    public TextView emotionValue;
    
    /**
     * Last picked hometown parts, kept between picks. pickHometown joins them into the hometown
     * text.
     */
    public String province;
    public String city;
    public String district;

    /**
     * Option lists for the pickers, filled once in init.
     */
    public ArrayList<String> heightOptions = new ArrayList<>();
    public ArrayList<String> weightOptions = new ArrayList<>();
    public ArrayList<String> schoolOptions = new ArrayList<>();
    public ArrayList<String> birthOptions = new ArrayList<>();
    public ArrayList<String> emotionOptions = new ArrayList<>();

    
    public Map<String, Object> basicParams = new HashMap<>(1);
    public Map<String, Object> extraParams = new HashMap<>(1);

    
        /**
         * Server snapshot of the profile, used as the baseline in saveChanges. It is replaced on
         * every reload, so after a save the next comparison runs against the saved values.
         */
        public UserDetailBean.ResBean userDetail;
    /**
     * Photo list from loadPhotos. It stays null until a load succeeds, and upload and delete
     * change its list in place.
     */
    public MyPhotoListBean.ResBean photoList;
        /**
         * Container whose direct CompoundButton children are the interest choices. The interest
         * helpers look only at direct children.
         */
        public ViewGroup interestGroup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_detail_edit;
    }

    @Override
    public void init() {
        initTitleBar("编辑资料", "#00000000", "#FFFFFF", true);
        // The check avoids registering twice if init runs again while the activity is still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mIvRootBg.setImageResource(R.drawable.user_detail_edit_bg);
        mIvRootBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sets the header background to a fixed height taken from a dimension resource.
        ViewGroup.LayoutParams params = mIvRootBg.getLayoutParams();
        params.height =  getResources().getDimensionPixelSize(R.dimen.dp_350);
        mIvRootBg.setLayoutParams(params);
        mBackImageView.setImageResource(R.drawable.ic_arrow_left_white);

        avatarTips = findViewById(R.id.ly_upload_avatar_tips);

        verifyButton = findViewById(R.id.tv_verify_btn);
        RadiusUtils.init(this)
                .setRadius(R.dimen.dp_19)
                .setStroke(R.dimen.dp_1, "#FFFFFF")
                .setColors(new int[]{R.color.transparent})
                .setView(verifyButton);
        verifyContainer = findViewById(R.id.ly_photo_verify);
        verifyIcon = findViewById(R.id.iv_photo_verify_icon);
        verifyTips = findViewById(R.id.tv_photo_verify_tips);

        // The avatar and nickname ids come from a different R class. onClick compares against the
        // same class, so both sides must keep using it.
        avatarView = findViewById(com.fruitgarden.qiqiwan.R.id.iv_avatar);
        RadiusUtils.init(this).setRadius(R.dimen.dp_10)
                .setColors(new String[]{"#FFFFFF"})
                .setView(avatarView);
        uploadHeadButton = findViewById(R.id.ly_upload_head_btn);
        uploadImageButton = findViewById(R.id.ly_upload_image_btn);
        photoContainer = findViewById(R.id.ly_upload_images);
        uploadHeadIcon = findViewById(R.id.iv_upload_head_btn);

        nicknameLabel = findViewById(com.fruitgarden.qiqiwan.R.id.tv_nickname);
        birthdayLabel = findViewById(R.id.tv_birthday);
        // Clears any layout drawables on the birthday and gender labels. setListeners gives
        // neither label a click handler.
        birthdayLabel.setCompoundDrawables(null, null, null, null);
        genderLabel = findViewById(R.id.tv_gender);
        genderLabel.setCompoundDrawables(null, null, null, null);
        hometownLabel = findViewById(R.id.tv_hometown);
        heightLabel = findViewById(R.id.tv_height);
        weightLabel = findViewById(R.id.tv_weight);
        schoolLabel = findViewById(R.id.tv_school);
        emotionLabel = findViewById(R.id.tv_emotion);

        nicknameValue = findViewById(R.id.tv_nickname_value);
        birthdayValue = findViewById(R.id.tv_birthday_value);
        genderValue = findViewById(R.id.tv_gender_value);
        hometownValue = findViewById(R.id.tv_hometown_value);
        heightValue = findViewById(R.id.tv_height_value);
        weightValue = findViewById(R.id.tv_weight_value);
        schoolValue = findViewById(R.id.tv_school_value);
        emotionValue = findViewById(R.id.tv_emotion_value);

        

                interestGroup = findViewById(R.id.ly_interest);

        // Heights are whole centimetres from 100 to 219: i=0 gives "100" and i=119 gives "219".
        for (int i = 0; i < 120; i++) {
            heightOptions.add(String.valueOf(100 + i));
        }

        // Weights run from 25 to 149: i=0 gives "25" and i=124 gives "149".
        for (int i = 0; i < 125; i++) {
            weightOptions.add(String.valueOf(25 + i));
        }

        schoolOptions.add("小学");
        schoolOptions.add("初中");
        schoolOptions.add("高中");
        schoolOptions.add("中专");
        schoolOptions.add("大专");
        schoolOptions.add("本科");
        schoolOptions.add("硕士");
        schoolOptions.add("博士");

        // Birth decades are stored as two-digit strings. bindUserDetail and saveChanges add the
        // "后" suffix to the server's about_age value.
        birthOptions.add("50");
        birthOptions.add("60");
        birthOptions.add("70");
        birthOptions.add("80");
        birthOptions.add("90");
        birthOptions.add("00");
        birthOptions.add("10");

        emotionOptions.add("保密");
        emotionOptions.add("单身");
        emotionOptions.add("恋爱");
        emotionOptions.add("已婚");

        // The views must be found before this call. The two loads are asynchronous and bind their
        // results later on the main thread.
        refreshAvatarArea();
        loadUserDetail();
        loadPhotos();
    }

    @Override
    public void setListeners() {
        avatarView.setOnClickListener(this);
        uploadHeadButton.setOnClickListener(this);
        uploadImageButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        nicknameLabel.setOnClickListener(this);
        hometownLabel.setOnClickListener(this);
        heightLabel.setOnClickListener(this);
        weightLabel.setOnClickListener(this);
        schoolLabel.setOnClickListener(this);
        emotionLabel.setOnClickListener(this);

        // Each watcher calls saveChanges on every text change, including changes made by code.
        watchTextChanges(nicknameValue);
        watchTextChanges(birthdayValue);
        watchTextChanges(hometownValue);
        watchTextChanges(heightValue);
        watchTextChanges(weightValue);
        watchTextChanges(schoolValue);
        watchTextChanges(emotionValue);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainUserInfoEventBus event) {
        refreshAvatarArea();
    }

    @Override
    public void onDestroy() {
        // Balances the registration in init so the destroyed activity gets no further events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Posted every time the screen starts, before the superclass call.
        EventBus.getDefault().post(new UpUserEvenBus());
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        // A single handler serves both the fixed views and every photo card's image and delete
        // button, so each case is chosen by view id.
        int id = view.getId();
        // A tapped photo is found through the tag on its card, which is the image view's parent.
        if (id == R.id.iv_image) {
            MyPhotoListBean.ResBean.ListBean item = getPhotoItem(view);
            if (item != null) {
                DialogUtils.showPreviewPic(this, item.getUrl());
            }
        } else if (id == R.id.tv_verify_btn) {
            // The action depends on the button text set by refreshAvatarArea or
            // showVerifyingState. Any other text, such as the under-review label, does nothing
            // here.
            if ("验证头像".equals(verifyButton.getText().toString())) {
                new CheckUserDialog(this, 1).show();
            } else if ("申诉头像".equals(verifyButton.getText().toString())) {
                submitVerification();
            }
        } else if (id == com.fruitgarden.qiqiwan.R.id.tv_nickname) {
            // The edit screen gets the label as its title, the current value, and a 16-character
            // limit.
            editTextField(nicknameLabel, nicknameValue, 16);
        } else if (id == R.id.tv_height) {
            // The last argument is a unit suffix for the picker. School and emotion pass an empty
            // string.
            DialogUtils.showPicker(this, heightOptions, heightLabel, heightValue, "CM");
        } else if (id == R.id.tv_weight) {
            DialogUtils.showPicker(this, weightOptions, weightLabel, weightValue, "KG");
        } else if (id == R.id.tv_school) {
            DialogUtils.showPicker(this, schoolOptions, schoolLabel, schoolValue, "");
        } else if (id == R.id.tv_emotion) {
            DialogUtils.showPicker(this, emotionOptions, emotionLabel, emotionValue, "");
        } else if (id == R.id.tv_hometown) {
            pickHometown(hometownValue);
        } else if (id == R.id.ly_upload_head_btn) {
            // The upload icon works as a lock: it is hidden while the verify order is 3 or after
            // an appeal is submitted, so the avatar cannot be replaced during review.
            if (uploadHeadIcon.getVisibility() != View.VISIBLE) {
                ToastUtils2.showToast("头像审核中，不能上传！");
                return;
            }
            ISNav.getInstance()
                    .toListActivity(this, CommonUtils.createImageConfigWithCropSize(false, 1, true, 400, 400),
                            REQUEST_CODE_AVATAR);
        } else if (id == com.fruitgarden.qiqiwan.R.id.iv_avatar) {
            DialogUtils.showPreviewPic(this, AppSession.getAvatarUrl());
        } else if (id == R.id.ly_upload_image_btn) {
            // This check also ensures uploadPhoto can later add to photoList without it being
            // null.
            if (photoList == null) {
                ToastUtils2.showToast("照片加载失败！");
                return;
            }
            // With 4 photos the picker opens. With 5 or more it is blocked, which keeps the list
            // at five at most.
            if (photoList.getList().size() >= 5) {
                ToastUtils2.showToast("最多上传5张照片！");
                return;
            }
            ISNav.getInstance()
                    .toListActivity(this, CommonUtils.createImageConfigWithCropSize(false, 1, true, 800, 800),
                            REQUEST_CODE_PHOTO);
        } else if (id == R.id.ly_img_del) {
            MyPhotoListBean.ResBean.ListBean item = getPhotoItem(view);
            if (item != null) {
                deletePhoto(item.getPhoto_id());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing intent is ignored without a message. Only an empty or
        // missing "result" list shows a toast.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> selectedImages = data.getStringArrayListExtra("result");
            if (EmptyUtils.isEmpty(selectedImages)) {
                ToastUtils2.showToast("图片获取失败");
                return;
            }

            if (requestCode == REQUEST_CODE_AVATAR) {
                // Only the first selected path is used.
                uploadAvatar(selectedImages.get(0));
            } else if (requestCode == REQUEST_CODE_PHOTO) {
                uploadPhoto(selectedImages.get(0));
            }
        }
    }

        public final void bindUserDetail(UserDetailBean.ResBean detail) {
        // userDetail is assigned before any setText call. Each setText fires its watcher, and
        // saveChanges then compares the text with this same detail, finds no difference, and sends
        // nothing. For example, a height of 0 is shown as "" and the empty check skips it.
        userDetail = detail;
        DialogUtils.setTextOrEmpty(nicknameValue, detail.getNickname());
        // For example, about_age "90" is shown as "90后". saveChanges builds the same string, so an
        // unchanged value matches.
        DialogUtils.setTextOrEmpty(birthdayValue, String.format("%s后", detail.getAbout_age()));
        DialogUtils.setTextOrEmpty(genderValue, AppSession.getGenderName(detail.getGender()));
        DialogUtils.setTextOrEmpty(emotionValue, detail.getEmotion());
        DialogUtils.setTextOrEmpty(hometownValue, detail.getHometown());
        DialogUtils.setTextOrEmpty(heightValue, detail.getHeight() > 0 ? String.valueOf(detail.getHeight()) : "");
        DialogUtils.setTextOrEmpty(weightValue, detail.getWeight() > 0 ? String.valueOf(detail.getWeight()) : "");
        DialogUtils.setTextOrEmpty(schoolValue, detail.getSchool());
        // detach listeners while restoring the checked state so no save is triggered
        setInterestListeners(interestGroup, null);
        checkInterests(interestGroup, detail.getInterest());
        // With the listener attached again, any single toggle saves the full set of checked
        // interests.
        setInterestListeners(interestGroup, (buttonView, isChecked) -> saveChanges(null, TYPE_INTEREST));
    }
    
    public final void bindPhotos(MyPhotoListBean.ResBean photos) {
        // The card list is rebuilt from scratch on each bind, so calling it again with the same
        // list gives no duplicate cards.
        photoList = photos;
        photoContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (MyPhotoListBean.ResBean.ListBean item : photos.getList()) {
            // The list item is stored as the tag on the card root. getPhotoItem and removePhoto
            // find a card's photo through it.
            View photoCard = inflater.inflate(R.layout.wideget_upload_img, null);
            photoCard.setTag(item);
            photoContainer.addView(photoCard);

            ImageView imageView = photoCard.findViewById(R.id.iv_image);
            View deleteButton = photoCard.findViewById(R.id.ly_img_del);
            ImageLoader2.loadImage(imageView, item.getUrl(), R.drawable.ic_default_image,
                    getResources().getDimensionPixelSize(R.dimen.dp_5));
            // Both buttons send clicks to this activity's onClick, which uses getPhotoItem to tell
            // which photo was tapped.
            deleteButton.setOnClickListener(this);
            imageView.setOnClickListener(this);
        }
    }

    /**
     * An empty or null selection returns before touching any box, so the current checked states
     * stay. Otherwise each box is checked when its label occurs anywhere in the stored string.
     */
    public final void checkInterests(ViewGroup parent, String selectedInterests) {
        if (TextUtils.isEmpty(selectedInterests)) {
            return;
        }
        // Iterates from the last child to the first. The order does not matter here because each
        // box is set on its own.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof CompoundButton) {
                CompoundButton compoundButton = (CompoundButton) child;
                compoundButton.setChecked(selectedInterests.contains(compoundButton.getText().toString()));
            }
        }
    }

    /**
     * Passing null removes the listener from every direct CompoundButton child. bindUserDetail
     * does this so restoring states does not trigger saves.
     */
    public final void setInterestListeners(ViewGroup parent, CompoundButton.OnCheckedChangeListener listener) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setOnCheckedChangeListener(listener);
            }
        }
    }

    /**
     * Reads the avatar URL and verification state from AppSession and redraws the avatar, tips,
     * verify button and badge. Every branch ends in a defined state, except unhandled verify-order
     * values in the switch.
     */
    public final void refreshAvatarArea() {
        RadiusUtils.init(this).setRadius(R.dimen.dp_10)
                .setColors(new String[]{"#FFFFFF"})
                .setView(avatarView);
        ImageLoader2.loadImage(avatarView, AppSession.getAvatarUrl(), R.drawable.head_portrait,
                getResources().getDimensionPixelSize(R.dimen.dp_10));
        // The upload tips and the verify button are both hidden once the avatar counts as
        // verified.
        avatarTips.setVisibility(AppSession.isAvatarVerified() ? View.GONE : View.VISIBLE);
        verifyButton.setVisibility(AppSession.isAvatarVerified() ? View.GONE : View.VISIBLE);
        // A verify order of 3 hides the upload icon, which blocks avatar uploads in onClick.
        uploadHeadIcon.setVisibility(AppSession.getUserInfo().getVerfy_order() == 3 ? View.GONE : View.VISIBLE);

        // If the account is not verified, the badge is hidden and the button offers the first-time
        // verify action, which onClick answers with CheckUserDialog.
        if (!AppSession.isVerified()) {
            verifyContainer.setVisibility(View.GONE);
            verifyButton.setText("验证头像");
            DialogUtils.setLeftDrawable(this, verifyButton, R.drawable.ic_photo_verify);
            return;
        }

        // If the avatar is verified, the badge shows the own-avatar pass state and no appeal
        // action is offered.
        if (AppSession.isAvatarVerified()) {
            verifyContainer.setVisibility(View.VISIBLE);
            RadiusUtils.init(this).setRadii(R.dimen.dp_0, R.dimen.dp_0, R.dimen.dp_10, R.dimen.dp_10)
                    .setColors(new String[]{"#994FACFE"})
                    .setView(verifyContainer);
            verifyTips.setText("本人头像");
            verifyIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_photo_pass_small));
            return;
        }

        // The rest handles an account that is verified but whose avatar is not: a dark badge, with
        // its text chosen by the verify order.
        RadiusUtils.init(this).setRadii(R.dimen.dp_0, R.dimen.dp_0, R.dimen.dp_10, R.dimen.dp_10)
                .setColors(new String[]{"#660A0A0A"})
                .setView(verifyContainer);


        // Orders 0 and 2 offer an appeal with a failure badge, and 3 shows under review. Any other
        // value leaves the button text, icon and badge as they were before this call.
        switch (AppSession.getUserInfo().getVerfy_order()) {
            case 0:
                verifyButton.setText("申诉头像");
                DialogUtils.setLeftDrawable(this, verifyButton, R.drawable.ic_photo_appeal);
                verifyContainer.setVisibility(View.VISIBLE);
                verifyIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_photo_fail_small));
                verifyTips.setText("未通过验证");
                break;
            case 2:
                verifyButton.setText("申诉头像");
                DialogUtils.setLeftDrawable(this, verifyButton, R.drawable.ic_photo_appeal);
                verifyContainer.setVisibility(View.VISIBLE);
                verifyIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_photo_fail_small));
                verifyTips.setText("申诉失败");
                break;
            case 3:
                verifyButton.setText("审核中...");
                DialogUtils.setLeftDrawable(this, verifyButton, R.drawable.ic_photo_appeal);
                verifyContainer.setVisibility(View.VISIBLE);
                verifyIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_photo_verify_small));
                verifyTips.setText("审核中...");
                break;
        }
    }

    /**
     * Shows a titled options dialog. It passes the chosen item to the listener if one is given,
     * and dismisses the dialog after each choice.
     */
    public final void showOptionsDialog(Context context, String title, String[] options, ChoiceListener listener) {
        OptionsDialog dialog = new OptionsDialog(context, options);
        dialog.title(title).show();
        dialog.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onChoose(parent, view, position, id);
            }
            dialog.dismiss();
        });
    }

    /**
     * Formats an ISO date string through DateUtils.formatIsoDate.
     */
    public final String convertText(String value) {
        return DateUtils.formatIsoDate(value);
    }

    /**
     * Passes the view itself as the flag, so saveChanges can find the one changed field by
     * reference.
     */
    public final void watchTextChanges(TextView target) {
        target.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveChanges(target, TYPE_BASIC);
            }
        });
    }

    // basicParams go to the basic info endpoint, extraParams to the detail endpoint afterwards
    public final void saveChanges(Object viewFlag, int saveType) {
        // Parsing failures, such as non-numeric height or weight text, land in the catch and show
        // a format-error toast instead of sending anything.
        try {
            // Both maps are fields shared with the request chain. They are cleared on every call,
            // and onBasicSaved reads extraParams only when the basic request finishes.
            basicParams.clear();
            extraParams.clear();

            switch (saveType) {
                case TYPE_BASIC:
                    // Each check requires viewFlag to be the same view, so one watcher call can
                    // add at most one field.
                    if (viewFlag == nicknameValue && !nicknameValue.getText().toString().equals(userDetail.getNickname())) {
                        basicParams.put("nickname", nicknameValue.getText().toString());
                    }

                    if (viewFlag == birthdayValue && !birthdayValue.getText().toString()
                            .equals(String.format("%s后", userDetail.getAbout_age()))) {
                        basicParams.put("about_age", birthdayValue.getText().toString());
                    }

                    if (viewFlag == genderValue) {
                        // A negative index from getGenderIndex is clamped to 0 before it is
                        // compared with the stored gender.
                        int gender = Math.max(AppSession.getGenderIndex(genderValue.getText().toString()), 0);
                        if (gender != userDetail.getGender()) {
                            basicParams.put("gender", gender);
                        }
                    }

                    if (viewFlag == emotionValue && !emotionValue.getText().toString().equals(userDetail.getEmotion())) {
                        extraParams.put("emotion", emotionValue.getText().toString());
                    }

                    if (viewFlag == hometownValue && !hometownValue.getText().toString().equals(userDetail.getHometown())) {
                        extraParams.put("hometown", hometownValue.getText().toString());
                    }

                    // Empty text is skipped, so clearing a field never sends 0. For example, "170"
                    // against a stored 168 sends weight 170.
                    if (viewFlag == weightValue && !TextUtils.isEmpty(weightValue.getText().toString())) {
                        int weight = Integer.parseInt(weightValue.getText().toString());
                        if (weight != userDetail.getWeight()) {
                            extraParams.put("weight", weight);
                        }
                    }

                    if (viewFlag == heightValue && !TextUtils.isEmpty(heightValue.getText().toString())) {
                        int height = Integer.parseInt(heightValue.getText().toString());
                        if (height != userDetail.getHeight()) {
                            extraParams.put("height", height);
                        }
                    }

                    if (viewFlag == schoolValue && !schoolValue.getText().toString().equals(userDetail.getSchool())) {
                        extraParams.put("school", schoolValue.getText().toString());
                    }
                    break;
                case TYPE_AVATAR:
                    // viewFlag here is the verified avatar path from uploadAvatar. An empty or
                    // non-string value adds nothing.
                    if (viewFlag instanceof String && !TextUtils.isEmpty((String) viewFlag)) {
                        basicParams.put("avatar", viewFlag);
                    }
                    break;
                case TYPE_INTEREST:
                    // The compare is plain string equality, so the same boxes in a different order
                    // would still count as a change.
                    String interests = collectInterests(interestGroup);
                    if (!interests.equals(userDetail.getInterest())) {
                        extraParams.put("interest", interests);
                    }
                    break;
                default:
                    break;
            }

            // Returning with nothing changed stops the watcher calls from bindUserDetail from
            // sending requests.
            if (basicParams.size() == 0 && extraParams.size() == 0) {
                return;
            }

            // The basic request always goes first. With an empty basicParams it reports success at
            // once. For example, an emotion-only change goes straight to the detail request.
            submitBasicInfo(basicParams, success -> onBasicSaved(saveType, success));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showToast("数据格式不正确");
        }
    }

    public final String collectInterests(ViewGroup parent) {
        // Children are read from last to first, so with boxes A, B, C and A and C checked, the
        // result is "C,A". An empty string means nothing is checked.
        String selected = "";
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof CompoundButton) {
                CompoundButton cb = (CompoundButton) child;
                if (cb.isChecked()) {
                    selected = TextUtils.isEmpty(selected)
                            ? cb.getText().toString()
                            : selected + "," + cb.getText().toString();
                }
            }
        }
        return selected;
    }

    /**
     * The detail request is sent only after the basic request succeeds. A basic failure shows a
     * dialog and skips the detail update.
     */
    private void onBasicSaved(int saveType, boolean success) {
        if (success) {
            submitOtherDetail(extraParams, couldSuccess -> onProfileSaved(saveType, couldSuccess));
        } else {
            DialogUtils.showConfirmDialog(this, "用户信息修改失败！");
        }
    }

    /**
     * On success, it posts refresh events and reloads the detail, which rebinds the views and
     * resets the userDetail baseline.
     */
    private void onProfileSaved(int saveType, boolean success) {
        if (success) {
            EventBus.getDefault().post(new UpUserEvenBus());
            EventBus.getDefault().post(new OtherDetailEventBus());
            // The reload is posted to the main thread.
            YddApp.postToMain(this::loadUserDetail);
            if (TYPE_AVATAR == saveType) {
                headUploadPending = true;
            }
        } else {
            DialogUtils.showConfirmDialog(this, "用户详情修改失败！");
        }
    }

    /**
     * An empty payload reports success without a network call. Otherwise success means the
     * response parses and its status is exactly "ok". A parse failure, any other status, or a
     * network failure reports false.
     */
    public final void submitBasicInfo(Map<String, Object> payload, ResultCallback callback) {
        if (payload.size() == 0) {
            callback.onResult(true);
            return;
        }

        String json = JsonUtils.toJson(payload);
        HttpClient.request(ApiService.getInstance().setUserInfo(ApiService.toRequestBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int id) {
                PublicBean publicBean = JsonUtils.fromJson(data, PublicBean.class);
                if (publicBean != null && "ok".equals(publicBean.getStatus())) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
            }

            @Override
            public void httpFail(String message, int id) {
                callback.onResult(false);
            }
        }, 0);
    }

    /**
     * Follows the same rules as submitBasicInfo: empty payload succeeds at once, and only an "ok"
     * status counts as success.
     */
    public final void submitOtherDetail(Map<String, Object> payload, ResultCallback callback) {
        if (payload.size() == 0) {
            callback.onResult(true);
            return;
        }

        String json = JsonUtils.toJson(payload);
        HttpClient.request(ApiService.getInstance().setUserDetail(ApiService.toRequestBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int id) {
                OtherDetailBean otherDetailBean = JsonUtils.fromJson(data, OtherDetailBean.class);
                if (otherDetailBean != null && "ok".equals(otherDetailBean.getStatus())) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
            }

            @Override
            public void httpFail(String message, int id) {
                callback.onResult(false);
            }
        }, 0);
    }

    /**
     * The loading dialog is dismissed on both success and failure. Binding is posted to the main
     * thread and happens only when the status is "ok" and res is present.
     */
    public final void loadUserDetail() {
        showLoadingDialog("正在加载...");
        HttpClient.request(ApiService.getInstance().getUserDetail(), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int id) {
                dismissDialog();
                UserDetailBean detailBeanResult = JsonUtils.fromJson(data, UserDetailBean.class);
                if (detailBeanResult != null && "ok".equals(detailBeanResult.getStatus())
                        && detailBeanResult.getRes() != null) {
                    YddApp.postToMain(() -> bindUserDetail(detailBeanResult.getRes()));
                } else {
                    ToastUtils2.showToast("数据加载失败！");
                }
            }

            @Override
            public void httpFail(String message, int id) {
                dismissDialog();
                ToastUtils2.showToast("网络请求失败");
            }
        }, 0);
    }

    /**
     * No loading dialog is shown. If this fails, photoList stays null, which makes onClick refuse
     * new photo uploads.
     */
    public final void loadPhotos() {
        HttpClient.request(ApiService.getInstance().getMyPhotoList(), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int id) {
                MyPhotoListBean myPhotoListBean = JsonUtils.fromJson(data, MyPhotoListBean.class);
                if (myPhotoListBean != null && "ok".equals(myPhotoListBean.getStatus())
                        && myPhotoListBean.getRes() != null) {
                    YddApp.postToMain(() -> bindPhotos(myPhotoListBean.getRes()));
                } else {
                    ToastUtils2.showToast("照片加载失败！");
                }
            }

            @Override
            public void httpFail(String message, int id) {
                ToastUtils2.showToast("网络请求失败");
            }
        }, 0);
    }

    /**
     * Runs two steps: upload the local file, then verify the uploaded path. The value from
     * verification becomes the avatar in saveChanges. A failure in either step does nothing
     * further here.
     */
    public final void uploadAvatar(String localPath) {
        AvatarVerifyUtils.uploadAvatar(this, localPath, new AvatarVerifyUtils.VerifyCallback() {
            @Override
            public void onSuccess(String remotePath) {
                AvatarVerifyUtils.verifyAvatar(UserDetailEditActivity.this, remotePath,
                        new AvatarVerifyUtils.VerifyCallback() {
                            @Override
                            public void onSuccess(String data) {
                                saveChanges(data, TYPE_AVATAR);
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
     * Reuses the avatar upload to put the file on the server, then registers the remote path as a
     * user photo. The new item is added locally instead of reloading the whole list.
     */
    public final void uploadPhoto(String localPath) {
        AvatarVerifyUtils.uploadAvatar(this, localPath, new AvatarVerifyUtils.VerifyCallback() {
            @Override
            public void onSuccess(String data) {
                String remotePath = data;
                showLoadingDialog("正在保存...");
                PhotoUploader.uploadPhoto(remotePath, new PhotoUploader.UploadCallback() {
                    @Override
                    public void onSuccess(AddUserPhotoBean data) {
                        dismissDialog();
                        MyPhotoListBean.ResBean.ListBean photoItem = new MyPhotoListBean.ResBean.ListBean();
                        photoItem.setPhoto_id(data.getRes().getPhoto_id());
                        photoItem.setUrl(remotePath);
                        // photoList cannot be null here, because onClick opens the photo picker
                        // only after checking it. All cards are then rebuilt to include the new
                        // one.
                        photoList.getList().add(photoItem);
                        EventBus.getDefault().post(new OtherDetailEventBus());
                        bindPhotos(photoList);
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        ToastUtils2.showToast("添加用户照片失败！");
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Sends the photo id as JSON. Local removal happens only after the server returns "ok", so a
     * failed delete leaves the card in place.
     */
    public final void deletePhoto(int photoId) {
        showLoadingDialog("正在删除...");
        Map<String, Object> payload = new HashMap<>(1);
        payload.put("photo_id", photoId);
        String json = JsonUtils.toJson(payload);

        HttpClient.request(ApiService.getInstance().deleteUserPhoto(ApiService.toRequestBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int id) {
                dismissDialog();
                PublicBean publicBean = JsonUtils.fromJson(data, PublicBean.class);
                if (publicBean != null && "ok".equals(publicBean.getStatus())) {
                    EventBus.getDefault().post(new UpUserEvenBus());
                    EventBus.getDefault().post(new OtherDetailEventBus());
                    // Removal is posted to the main thread because it changes views.
                    YddApp.postToMain(() -> removePhoto(photoId));
                    ToastUtils2.showToast("删除成功！");
                } else {
                    ToastUtils2.showToast("删除失败！");
                }
            }

            @Override
            public void httpFail(String message, int id) {
                dismissDialog();
                ToastUtils2.showToast("网络请求失败");
            }
        }, 0);
    }

    /**
     * Removes the first matching item from the list and then the first card whose tag has the same
     * id. The break right after remove also stops the for-each loop before it would step past the
     * changed list.
     */
    public final void removePhoto(int photoId) {
        for (MyPhotoListBean.ResBean.ListBean item : photoList.getList()) {
            if (item.getPhoto_id() == photoId) {
                photoList.getList().remove(item);
                break;
            }
        }

        for (int i = photoContainer.getChildCount() - 1; i >= 0; i--) {
            View child = photoContainer.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof MyPhotoListBean.ResBean.ListBean
                    && ((MyPhotoListBean.ResBean.ListBean) tag).getPhoto_id() == photoId) {
                photoContainer.removeView(child);
                break;
            }
        }
    }

    /**
     * Sends an appeal for avatar review. On success the screen switches to the under-review state
     * and the pending-upload flag is cleared.
     */
    public final void submitVerification() {
        // After a failed appeal (order 2), a new avatar must be saved first. headUploadPending is
        // true only after a successful avatar save.
        if (!headUploadPending && AppSession.getUserInfo().getVerfy_order() == 2) {
            ToastUtils2.showToast("请重新上传头像!");
            return;
        }

        showLoadingDialog("正在提交...");
        HttpClient.request(ApiService.getInstance().addVerifyOrder(), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int id) {
                dismissDialog();
                PublicBean publicBean = JsonUtils.fromJson(data, PublicBean.class);
                if (publicBean != null && "ok".equals(publicBean.getStatus())) {
                    YddApp.postToMain(() -> showVerifyingState());
                    EventBus.getDefault().post(new UpUserEvenBus());
                    // Clearing the flag means another appeal after a later failure needs another
                    // avatar upload.
                    headUploadPending = false;
                    ToastUtils2.showToast("提交成功！");
                } else {
                    ToastUtils2.showToast("提交错误！");
                }
            }

            @Override
            public void httpFail(String message, int id) {
                dismissDialog();
                ToastUtils2.showToast("网络请求失败");
            }
        }, 0);
    }

    /**
     * Expects the clicked view to be a direct child of the inflated card root, which holds the
     * tag. Any other tag returns null and the caller does nothing.
     */
    public final MyPhotoListBean.ResBean.ListBean getPhotoItem(View view) {
        Object tag = ((ViewGroup) view.getParent()).getTag();
        if (tag instanceof MyPhotoListBean.ResBean.ListBean) {
            return (MyPhotoListBean.ResBean.ListBean) tag;
        }
        return null;
    }

    /**
     * Shows the same state as case 3 in refreshAvatarArea, so the screen reflects the appeal
     * without reloading session data.
     */
    public final void showVerifyingState() {
        uploadHeadIcon.setVisibility(View.GONE);
        verifyButton.setText("审核中...");
        DialogUtils.setLeftDrawable(this, verifyButton, R.drawable.ic_photo_appeal);
        verifyContainer.setVisibility(View.VISIBLE);
        verifyIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_photo_verify_small));
        verifyTips.setText("审核中...");
    }

    /**
     * Hides the keyboard, then opens a province-city-district wheel. A confirmed pick writes the
     * joined name into target, and its watcher saves the hometown.
     */
    public final void pickHometown(final TextView target) {
        SystemUtils.hideKeyboard(this);

        // Sets the wheel's starting position and styling. The actual choice comes only from
        // onSelected.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市")
                .titleTextSize(16)
                .titleTextColor("#333333")
                .cancelTextSize(14)
                .cancelTextColor("#999999")
                .confirmTextSize(14)
                .confirTextColor("#FD5C5A")
                .visibleItemsCount(5)
                .province("湖南省")
                .city("长沙市")
                .district("岳麓区")
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .setShowGAT(true)
                .build();

        final CityPickerView cityPicker = new CityPickerView();
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean provinceBean, CityBean cityBean, DistrictBean districtBean) {
                super.onSelected(provinceBean, cityBean, districtBean);
                // A part that comes back null keeps its previous value from an earlier pick.
                // Before any pick, such a part is null.
                if (provinceBean != null) {
                    province = provinceBean.getName();
                }
                if (cityBean != null) {
                    city = cityBean.getName();
                }
                if (districtBean != null) {
                    district = districtBean.getName();
                }
                // For example, "湖南省", "长沙市" and "岳麓区" become "湖南省长沙市岳麓区". Setting this text starts
                // the hometown save through the watcher.
                target.setText(province + city + district);
            }
        });
        cityPicker.showCityPicker();
    }

    /**
     * Opens a text editor screen with the label as its title, the current value and a length
     * limit. The returned text is written to valueView, whose watcher then saves the field.
     */
    public final void editTextField(TextView labelView, TextView valueView, int limit) {
        Bundle arguments = new Bundle();
        arguments.putString("title", labelView.getText().toString());
        arguments.putString("init_content", valueView.getText().toString());
        arguments.putInt("limit", limit);
        SelectionActivity.startTextSelection(this, arguments, content -> valueView.setText(content.toString()));
    }

    /**
     * Reports whether one step of the save chain succeeded. onBasicSaved and onProfileSaved use it
     * to decide whether to go on or show an error dialog.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }
}
