/*
 * Shows a user's profile page, either the signed-in user's own or someone else's, chosen by
 * comparing the uid passed in the intent with the session uid. init reads the intent, binds the
 * views and fills the header from session data through updateViews, then calls loadUserInfo;
 * renderUserInfo later fills in the server response on the main thread. Two stacked ViewPagers
 * form the photo header: photoPager holds empty placeholder pages and takes the touches, while
 * photoShowPager draws the avatar and photos, and a row of indicator dots follows the page.
 * userInfo stays null until the first load succeeds, and the follow and unfollow calls read and
 * update its follow flag. EventBus events trigger a full reload or a header refresh.
 */
package com.draravia.fruit.im.userinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.DateUtils;
import com.draravia.fruit.bean.OtherDetailBean;
import com.draravia.fruit.eventbus.OtherDetailEventBus;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.utils.RadiusUtils;
import com.draravia.fruit.widget.BaseLinkPageChangeListener;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.bean.PublicBean;
import com.draravia.ydd.evenbus.MainUserInfoEventBus;

import callback.HttpClient;
import callback.HttpCallback2;

import app.network.ApiService;

import app.json.JsonUtils;

import app.account.DialogUtils;
import app.account.ChatLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ui.AppSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import toast.ToastUtils2;
import log.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra holding the profile's uid; when it is missing or empty, init shows an error
     * dialog and the screen closes.
     */
    public static final String EXTRA_UID = "extra_uid";
    /**
     * Set when the screen was opened from a chat, so the chat button just closes this screen and
     * goes back to that chat.
     */
    public static final String EXTRA_FROM_CHAT = "extra_from_chat";
    /**
     * Set when opened from chat settings; the chat button then finishes with RESULT_OK instead of
     * opening a new chat.
     */
    public static final String EXTRA_FROM_CHAT_SETTING = "extra_from_chat_setting";
    public String uid;
    /**
     * True when the shown uid equals the session uid; updateViews, createPhotoImage and
     * renderUserInfo read it to switch between own-profile and other-profile behavior.
     */
    public boolean isSelf;
    public ImageView backButton;
    public ImageView editButton;
    public ImageView authFlagView;
    public ImageView godFlagView;
    public TextView nicknameView;
    public TextView onlineStatusView;
    public TextView uidView;
    public TextView ageView;
    public NestedScrollView scrollRoot;
    public ViewPager photoPager;
    public ViewPager photoShowPager;
    public LinearLayout indicatorLayout;
    public LinearLayout imageList;
    public TextView fansNumView;
    public TextView followNumView;
    public TextView giftTipsView;
    public FlexboxLayout giftPanel;
    public View chatButton;
    public View followButton;
    public View buttonPanel;
    public TextView chatButtonText;
    public TextView followButtonText;
    public TextView albumTips;
    public TextView signValue;
    public TextView howLongValue;
    public TextView emotionValue;
    public TextView ageValue;
    public TextView weightValue;
    public TextView schoolValue;
    public TextView professionValue;
    public FlexboxLayout interestPanel;
    public FlexboxLayout characterPanel;
    public View uploadAvatarTips;
    public TextView uploadAvatarText;
    public TextView interestTips;
    public TextView characterTips;
    public TextView albumTitle;
    public TextView signTitle;
    public TextView infoTitle;
    public TextView giftTitle;
    public TextView interestTitle;
    public TextView characterTitle;

    /**
     * Both flags are read once in init and only consulted by the chat button in onClick.
     */
    public boolean fromChat;
    public boolean fromChatSetting;
    /**
     * One inner dot view per photo page, in page order: index 0 is the avatar page and index n is
     * photo n-1. The page-change listener recolors entries by page index, so this list must have
     * the same size as the pager's page count.
     */
    public List<View> indicatorViews = new ArrayList<>();
    /**
     * The last successful server response; null until loadUserInfo succeeds, which is why the
     * follow button and the pager adapters check for null.
     */
    public OtherDetailBean.ResBean userInfo;

    /**
     * Sets photoPager's top margin to the scroll offset, so the pager moves down as fast as the
     * content scrolls up and keeps the same place on screen. For example, scrolling 120px gives a
     * 120px margin.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) photoPager.getLayoutParams();
        ly.topMargin = scrollY;
        photoPager.setLayoutParams(ly);
    }

    /**
     * While a finger is on the photo pager, the outer scroll view is told not to intercept
     * touches, so horizontal swipes reach the pager. ACTION_UP hands the touches back. Returning
     * false leaves the pager's own touch handling in place.
     */
    private boolean onPagerTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            scrollRoot.requestDisallowInterceptTouchEvent(false);
        } else {
            scrollRoot.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    /**
     * Sends {"t_uid": id} to the add-follow endpoint behind a loading dialog. The dialog is
     * dismissed on both paths. Only a response with status "ok" changes state: the follow flag
     * becomes 1 and the button reads "已关注". It writes to userInfo, so it must only be called after
     * a profile has loaded, as onClick makes sure.
     */
    public final void follow(String id) {
        showLoadingDialog("正在请求...");
        Map<String, String> map = new HashMap<>(1);
        map.put("t_uid", id);
        String json = JsonUtils.toJson(map);
        HttpClient.request(ApiService.getService().addFollow(ApiService.createBody(json)), new HttpCallback2() {
            @Override
            public void httpFail(String ex, int id) {
                UserDetailActivity.this.dismissDialog();
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String result, int id) {
                UserDetailActivity.this.dismissDialog();
                PublicBean bean = JsonUtils.fromJson(result, PublicBean.class);
                if (bean != null && "ok".equals(bean.getStatus())) {
                    ToastUtils2.show("关注成功！");
                    userInfo.setIf_follow(1);
                    followButtonText.setText(userInfo.getIf_follow() == 0 ? "关注" : "已关注");
                } else {
                    ToastUtils2.show("关注失败！");
                }
            }
        },0);
    }

    /**
     * Appends one indicator dot: a rounded inner view filled white when selected or dark gray
     * otherwise, inside a 10dp gray rounded frame with 2dp padding and an 8dp left margin. Only
     * the inner view is stored in indicatorViews, because that is the view the page listener
     * recolors.
     */
    public final void addIndicator(Context context, Boolean selected) {
        View v = new View(context);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RadiusUtils.init(context)
                .setRadius(R.dimen.dp_3)
                .setColors(new String[]{selected ? "#DAFFFFFF" : "#660A0A0A"})
                .setView(v);

        LinearLayout ly = new LinearLayout(context);
        ly.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dp_2),
                context.getResources().getDimensionPixelSize(R.dimen.dp_2),
                context.getResources().getDimensionPixelSize(R.dimen.dp_2),
                context.getResources().getDimensionPixelSize(R.dimen.dp_2));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_10),
                context.getResources().getDimensionPixelSize(R.dimen.dp_10));
        lp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
        ly.setLayoutParams(lp);
        RadiusUtils.init(context)
                .setRadius(R.dimen.dp_5)
                .setColors(new String[]{"#66949494"})
                .setView(ly);

        ly.addView(v);
        indicatorLayout.addView(ly);
        indicatorViews.add(v);
    }

    /**
     * 查看用户信息
     */
    public final void loadUserInfo(String id) {
        showLoadingDialog("正在加载...");
        Map<String, String> map = new HashMap<>(1);
        map.put("uid", id);
        String json = JsonUtils.toJson(map);

        HttpClient.request(ApiService.getService().queryUserDetail(ApiService.createBody(json)), new HttpCallback2() {
            @Override
            public void httpFail(String ex, int id) {
                UserDetailActivity.this.dismissDialog();
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String result, int id) {
                UserDetailActivity.this.dismissDialog();
                OtherDetailBean bean = JsonUtils.fromJson(result, OtherDetailBean.class);
                if (bean != null && "ok".equals(bean.getStatus())) {
                    if (bean.getRes() == null){
                        return;
                    }
                    YddApp.postToMain(() -> b(bean));
                } else {
                    ToastUtils2.show("加载失败！");
                }
            }

            // Runs on the main thread through YddApp.postToMain, so the view updates in
            // renderUserInfo happen on the UI thread.
            private void b(  OtherDetailBean bean) {
                userInfo = bean.getRes();
                renderUserInfo(bean.getRes());
            }
        },0);
    }

    /**
     * Finds the photo behind a tapped image by reading the tag of the view's parent.
     * renderPhotoList tags each inflated item with its PhotosBean. Returns null when the tag is
     * something else. The parent must be a ViewGroup, or the cast throws.
     */
    public final OtherDetailBean.ResBean.PhotosBean findPhotoBean(View v) {
        Object object = v.getParent();
        Object tag = ((ViewGroup) object).getTag();
        if (tag instanceof OtherDetailBean.ResBean.PhotosBean) {
            return (OtherDetailBean.ResBean.PhotosBean) tag;
        }
        return null;
    }

    /**
     * Builds a pill-shaped tag used by both the interest and character panels: 30dp tall, 15dp
     * corner radius, light gray fill, 13sp dark text. The margins on the left and bottom give the
     * spacing between tags when the flexbox wraps them.
     */
    public final TextView createInterestTag(String text) {
        TextView tv = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_30));
        lp.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_12), 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_16));
        tv.setLayoutParams(lp);
        tv.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_16),
                getResources().getDimensionPixelSize(R.dimen.dp_5),
                getResources().getDimensionPixelSize(R.dimen.dp_16),
                getResources().getDimensionPixelSize(R.dimen.dp_5));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_13));
        tv.setTextColor(Color.parseColor("#0A0A0A"));
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);

        RadiusUtils.init(this)
                .setColors(new String[]{"#F8F8F8"})
                .setEnableRipple(false)
                .setRadius(R.dimen.dp_15)
                .setView(tv);
        return tv;
    }

    /**
     * Builds a page for photoShowPager. Page 0 is the avatar: the session avatar for one's own
     * profile, so it can appear before the load finishes, or the loaded user's avatar for others.
     * Page n is photo n-1. For example, with 3 photos there are 4 pages, and page 2 loads
     * photos[1]. When userInfo is still null, the URL stays empty.
     */
    public final View createPhotoImage(Context context, @NonNull ViewGroup group, int position) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        group.addView(view);

        String url = "";
        if (position == 0) {
            if (isSelf) {
                url = AppSession.getAvatar();
            } else {
                if (userInfo != null) {
                    url = userInfo.getAvatar();
                }
            }
        } else {
            if (userInfo != null) {
                url = userInfo.getPhotos().get(position - 1).getUrl();
            }
        }

        ImageLoader2.load(view, url, 0, 0);

        return view;
    }

    @Override
    public void init() {
        // Registration is checked first because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        uid = getIntent().getStringExtra(EXTRA_UID);
        fromChat = getIntent().getBooleanExtra(EXTRA_FROM_CHAT, false);
        fromChatSetting = getIntent().getBooleanExtra(EXTRA_FROM_CHAT_SETTING, false);

        LogUtils.log("UserDetailActivity", "uid = " + uid);
        // Returns before any view is bound, so the view fields stay null; setListeners checks for
        // this.
        if (TextUtils.isEmpty(uid)) {
            DialogUtils.showConfirmDialogWith(this, "参数错误！", this::finish);
            return;
        }

        // Compared from the session side, so a null session uid would throw here, while a missing
        // intent uid has already been caught above.
        isSelf = AppSession.getUid().equals(uid);

        mTitleBarView.setVisibility(View.GONE);
        scrollRoot = findViewById(R.id.scroll_root);
        photoPager = findViewById(R.id.view_pager);
        photoShowPager = findViewById(R.id.view_pager_show);
        indicatorLayout = findViewById(R.id.ly_indicator);
        backButton = findViewById(R.id.iv_back);
        editButton = findViewById(R.id.iv_edit);
        authFlagView = findViewById(R.id.iv_auth_flag);
        godFlagView = findViewById(R.id.iv_god_flag);
        uploadAvatarTips = findViewById(R.id.ly_upload_avatar_tips);
        uploadAvatarText = findViewById(R.id.tv_upload_avatar);
        nicknameView = findViewById(com.fruitgarden.qiqiwan.R.id.tv_nickname);
        uidView = findViewById(R.id.tv_uid);
        onlineStatusView = findViewById(R.id.tv_online_status);
        ageView = findViewById(com.fruitgarden.qiqiwan.R.id.tv_age);
        imageList = findViewById(R.id.ly_image_list);
        fansNumView = findViewById(R.id.tv_fans_num);
        followNumView = findViewById(R.id.tv_follow_num);
        giftTipsView = findViewById(R.id.tv_gift_tips);
        giftPanel = findViewById(R.id.ly_gift_panel);
        chatButton = findViewById(R.id.ly_chat_btn);
        followButton = findViewById(R.id.ly_follow_btn);
        buttonPanel = findViewById(R.id.ly_btn_panel);
        chatButtonText = findViewById(R.id.tv_chat_btn);
        followButtonText = findViewById(R.id.tv_follow_btn);
        albumTips = findViewById(R.id.tv_album_tips);
        signValue = findViewById(R.id.tv_sign_value);
        howLongValue = findViewById(R.id.tv_how_long);
        emotionValue = findViewById(R.id.tv_emotion_value);
        ageValue = findViewById(R.id.tv_age_value);
        weightValue = findViewById(R.id.tv_weight_value);
        schoolValue = findViewById(R.id.tv_school_value);
        professionValue = findViewById(R.id.tv_profession_value);
        interestTips = findViewById(R.id.tv_interest_tips);
        characterTips = findViewById(R.id.tv_character_tips);
        interestPanel = findViewById(R.id.ly_interest_panel);
        characterPanel = findViewById(R.id.ly_character_panel);
        albumTitle = findViewById(R.id.tv_album_title);
        signTitle = findViewById(R.id.tv_sign_title);
        infoTitle = findViewById(R.id.tv_info_title);
        interestTitle = findViewById(R.id.tv_interest_title);
        characterTitle = findViewById(R.id.tv_character_title);
        giftTitle = findViewById(R.id.tv_gift_title);

        // Fills the header from session data right away, before the network response arrives.
        updateViews();

        loadUserInfo(uid);

        // Another user's profile opens the complete-material screen on top when the material check
        // is enabled and the current user's profile is not complete. The bundle built here is not
        // passed to jumpActivity.
        if (!AppSession.getUid().equals(uid)) {
            if (AppSession.isMaterialCheckEnabled() && !AppSession.isMaterialCompleted()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNewUser", MainActivity.isNewUser);
                jumpActivity(CompleteMaterialAct.class);
            }
        }
    }

    /**
     * Mirror of follow against the remove-follow endpoint: on an "ok" status it sets the follow
     * flag to 0 and the button back to "关注". userInfo must already be loaded.
     */
    public final void unfollow(String id) {
        showLoadingDialog("正在请求...");
        Map<String, String> map = new HashMap<>(1);
        map.put("t_uid", id);
        String json = JsonUtils.toJson(map);
        HttpClient.request(ApiService.getService().removeFollow(ApiService.createBody(json)), new HttpCallback2() {
            @Override
            public void httpFail(String ex, int id) {
                UserDetailActivity.this.dismissDialog();
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String result, int id) {
                UserDetailActivity.this.dismissDialog();
                PublicBean bean = JsonUtils.fromJson(result, PublicBean.class);
                if (bean != null && "ok".equals(bean.getStatus())) {
                    ToastUtils2.show("已取消关注！");
                    userInfo.setIf_follow(0);
                    followButtonText.setText(userInfo.getIf_follow() == 0 ? "关注" : "已关注");
                } else {
                    ToastUtils2.show("取消关注失败！");
                }
            }
        },0);
    }

    /**
     * Installs fresh adapters on both pagers. Both report photos+1 pages, or 1 when nothing has
     * loaded, so their positions stay in step. photoPager only gets blank views; the visible
     * images come from photoShowPager through createPhotoImage.
     */
    public final void setupPagers() {
        photoPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return userInfo != null && userInfo.getPhotos() != null ? userInfo.getPhotos().size() + 1 : 1;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = new View(UserDetailActivity.this);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        photoShowPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return userInfo != null && userInfo.getPhotos() != null ? userInfo.getPhotos().size() + 1 : 1;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                return createPhotoImage(UserDetailActivity.this, container, position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // Stores the page at the start of a drag. Once the pager begins settling, if the page has
        // changed, the old dot is drawn unselected and the new one selected. Both positions index
        // indicatorViews, so its size must match the page count.
        photoPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public int lastPosition = 0;

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        lastPosition = photoPager.getCurrentItem();
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        if (lastPosition != photoPager.getCurrentItem()) {
                            RadiusUtils.init(UserDetailActivity.this)
                                    .setRadius(R.dimen.dp_5)
                                    .setColors(new String[]{"#660A0A0A"})
                                    .setView(indicatorViews.get(lastPosition));
                            RadiusUtils.init(UserDetailActivity.this)
                                    .setRadius(R.dimen.dp_3)
                                    .setColors(new String[]{"#DAFFFFFF"})
                                    .setView(indicatorViews.get(photoPager.getCurrentItem()));
                            LogUtils.debug("%d, %d", photoPager.getCurrentItem(), lastPosition);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Splits the comma-separated character string into one tag per entry. "a,b" makes two tags,
     * and "a," makes one, because String.split drops trailing empty strings. An empty or null
     * string shows the placeholder tip instead. The panel is cleared first, so a reload does not
     * duplicate tags.
     */
    public final void renderCharacter(String character) {
        String[] characters = TextUtils.isEmpty(character) ? new String[]{} : character.split(",");
        characterTips.setVisibility(characters.length == 0 ? View.VISIBLE : View.GONE);
        characterPanel.removeAllViews();
        for (String v : characters) {
            characterPanel.addView(createInterestTag(v));
        }
    }

    /**
     * Redraws the whole profile from a server response. The indicators are rebuilt before
     * setupPagers so that the number of dots matches the new page count. A null photo list is
     * treated as empty.
     */
    public final void renderUserInfo(OtherDetailBean.ResBean user) {
        indicatorViews.clear();
        indicatorLayout.removeAllViews();
        List<OtherDetailBean.ResBean.PhotosBean> photos = user.getPhotos() != null ? user.getPhotos() : new ArrayList<>();
        // With N photos this adds N+1 dots, the first one selected for the avatar page. With no
        // photos there is only a single page, so the indicator row is hidden.
        if (photos.size() > 0) {
            addIndicator(this, true);
            for (int i = 0; i < photos.size(); i++) {
                addIndicator(this, false);
            }
        }
        indicatorLayout.setVisibility(photos.size() > 0 ? View.VISIBLE : View.GONE);

        setupPagers();
        renderPhotoList(photos);

        // One's own profile shows the upload-avatar tip until the avatar is verified. Other users'
        // profiles show their online status instead, which updateViews hides for one's own
        // profile.
        if (isSelf) {
            uploadAvatarTips.setVisibility(AppSession.isAvatarVerified(user.getAvatar_stat()) ? View.GONE : View.VISIBLE);
        } else {
            DialogUtils.setTextOrEmpty(onlineStatusView, user.getOnline_str());
        }

        authFlagView.setVisibility(AppSession.isAvatarVerified(user.getAvatar_stat()) ? View.VISIBLE : View.GONE);

        nicknameView.setText(user.getNickname());
        // The age label shows the stated age bracket with "后", so "95" becomes "95后". The gender
        // only picks the icon to its left, and any gender other than 1 or 2 clears the icon.
        DialogUtils.setTextOrEmpty(ageView, String.format("%s后", user.getAbout_age()));
        if (user.getGender() == 1) {
            DialogUtils.setLeftDrawable(this, ageView, R.drawable.gender_boy);
            DialogUtils.setTextOrEmpty(ageView, String.format("%s后", user.getAbout_age()));
        } else if (user.getGender() == 2) {
            DialogUtils.setLeftDrawable(this, ageView, R.drawable.gender_girl);
        } else {
            DialogUtils.setLeftDrawable(this, ageView, 0);
        }

        DialogUtils.setTextOrEmpty(fansNumView, String.valueOf(user.getFens()));
        DialogUtils.setTextOrEmpty(followNumView, String.valueOf(user.getFollow()));
        DialogUtils.setTextOrEmpty(signValue, TextUtils.isEmpty(user.getInfo()) ? "这个人很懒，什么都没填" : user.getInfo());
        // The registration time is turned into a day count by DateUtils.getDaysSince and placed
        // after a fixed prefix.
        DialogUtils.setTextOrEmpty(howLongValue, String.format(Locale.CHINA, "来到七七玩·%s", DateUtils.getDaysSince(user.getReg_time())));

        // Empty info fields show "-". Weight uses 0 as "not set", so 0 shows "-" and 55 shows
        // "55KG".
        DialogUtils.setTextOrEmpty(emotionValue, TextUtils.isEmpty(user.getEmotion()) ? "-" : user.getEmotion());
        DialogUtils.setTextOrEmpty(ageValue, TextUtils.isEmpty(user.getAbout_age()) ? "-" : user.getAbout_age() + "后");
        DialogUtils.setTextOrEmpty(weightValue, user.getWeight() == 0 ? "-" : String.format(Locale.CHINA, "%dKG", user.getWeight()));
        DialogUtils.setTextOrEmpty(schoolValue, TextUtils.isEmpty(user.getSchool()) ? "-" : user.getSchool());
        DialogUtils.setTextOrEmpty(professionValue, TextUtils.isEmpty(user.getProfession()) ? "-" : user.getProfession());

        renderInterest(user.getInterest());
        renderCharacter(user.getCharacter());

        renderGift(user.getGift());

        // The follow label is taken from the server flag: 0 means not following, any other value
        // means following.
        followButtonText.setText(user.getIf_follow() == 0 ? "关注" : "已关注");
    }

    /**
     * Shows the placeholder tip when there is no gift data or the total is 0 or less; otherwise it
     * shows the panel. Each entry in the gift list becomes a 66dp cell with a 58dp centered image
     * and a right-aligned gradient badge such as "x3". The panel is cleared first, so a reload
     * does not duplicate cells.
     */
    public final void renderGift(OtherDetailBean.ResBean.GiftBean bean) {
        giftTipsView.setVisibility(bean == null || bean.getTotal() <= 0 ? View.VISIBLE : View.GONE);
        giftPanel.setVisibility(bean != null && bean.getTotal() > 0 ? View.VISIBLE : View.GONE);
        giftPanel.removeAllViews();
        if (bean != null && bean.getTotal() > 0) {
            for (OtherDetailBean.ResBean.GiftBean.GiftListBean item : bean.getGift_list()) {
                RelativeLayout ly = new RelativeLayout(this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_66),
                        getResources().getDimensionPixelSize(R.dimen.dp_66));
                lp.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_12),
                        0,
                        0,
                        getResources().getDimensionPixelSize(R.dimen.dp_10));
                ly.setLayoutParams(lp);

                ImageView imageView = new ImageView(this);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_58),
                        getResources().getDimensionPixelSize(R.dimen.dp_58));
                lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setLayoutParams(lp1);
                imageView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_4),
                        getResources().getDimensionPixelSize(R.dimen.dp_4),
                        getResources().getDimensionPixelSize(R.dimen.dp_4),
                        getResources().getDimensionPixelSize(R.dimen.dp_4));
                ImageLoader2.load(imageView, item.getGift_picture(), 0, -1);

                TextView textView = new TextView(this);
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp2.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_4), 0);
                textView.setLayoutParams(lp2);
                textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_8),
                        0,
                        getResources().getDimensionPixelSize(R.dimen.dp_8),
                        0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_11));
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                textView.setText(String.format(Locale.CHINA, "x%d", item.getNumber()));
                RadiusUtils.init(this)
                        .setColors(new String[]{"#FC4F7C", "#FD785F"})
                        .setEnableRipple(false)
                        .setRadii(R.dimen.dp_8, R.dimen.dp_16, R.dimen.dp_8, R.dimen.dp_16)
                        .setView(textView);

                ly.addView(imageView);
                ly.addView(textView);
                giftPanel.addView(ly);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The cases compare view ids with constants, which only works while those R ids are
        // compile-time constants.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                startActivity(new Intent(this, UserDetailEditActivity.class));
                break;
            // Tapped album images open a preview of the URL found through the parent's tag. Taps
            // are ignored if no photo is found.
            case R.id.iv_image:
                OtherDetailBean.ResBean.PhotosBean photo = findPhotoBean(v);
                if (photo != null) {
                    DialogUtils.showPreviewPic(this, photo.getUrl());
                }
                break;
            case R.id.ly_chat_btn:
                // Coming from a chat, closing returns to that chat. Coming from chat settings,
                // RESULT_OK tells the caller the button was pressed. Otherwise a chat opens using
                // the nickname currently on screen.
                if (fromChat) {
                    finish();
                } else {
                    if (fromChatSetting) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ChatLauncher.openChatWithName(uid, "", nicknameView.getText().toString());
                    }
                }
                break;
            case R.id.ly_follow_btn:
                // Clicks before the first successful load are ignored, since follow and unfollow
                // both write to userInfo.
                if (userInfo == null) {
                    return;
                }
                if (userInfo.getIf_follow() == 0) {
                    follow(uid);
                } else {
                    unfollow(uid);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so that no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reloads the profile from the server whenever this event is posted. With the default thread
     * mode, it runs on the thread that posts the event.
     */
    @Subscribe
    public void onEvent(OtherDetailEventBus bus) {
        loadUserInfo(uid);
    }

    /**
     * Same splitting and placeholder rules as renderCharacter, applied to the interest panel.
     */
    public final void renderInterest(String interest) {
        String[] interests = TextUtils.isEmpty(interest) ? new String[]{} : interest.split(",");
        interestTips.setVisibility(interests.length == 0 ? View.VISIBLE : View.GONE);
        interestPanel.removeAllViews();
        for (String v : interests) {
            interestPanel.addView(createInterestTag(v));
        }
    }

    /**
     * Clears the album and inflates one tagged item per photo. The tag lets findPhotoBean map a
     * tap back to its photo. An empty list shows only the album tip. Each image shares this
     * activity's click handler, which it reaches through the iv_image case.
     */
    public final void renderPhotoList(List<OtherDetailBean.ResBean.PhotosBean> data) {
        imageList.removeAllViews();
        albumTips.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        if (data.size() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (OtherDetailBean.ResBean.PhotosBean item : data) {
            // The view is inflated without a parent, so the layout params from its XML root are
            // not applied; imageList gives it default ones when the view is added.
            View view = inflater.inflate(R.layout.wideget_image_list, null);
            view.setTag(item);
            imageList.addView(view);
            ImageView imageView = view.findViewById(R.id.iv_image);
            ImageLoader2.load(imageView, item.getUrl(), R.drawable.ic_default_image, getResources().getDimensionPixelSize(R.dimen.dp_5));
            imageView.setOnClickListener(this);
        }
    }

    /**
     * Fills everything that can be known without the network: bold titles, the uid line, and the
     * own-profile differences. One's own profile shows the edit button, the god flag from the
     * session, the session's verified state and nickname, and hides the chat and follow buttons.
     * Other profiles get gradient and outlined styling on those buttons. Called from init and
     * again when MainUserInfoEventBus arrives.
     */
    public final void updateViews() {
        nicknameView.getPaint().setFakeBoldText(true);
        albumTitle.getPaint().setFakeBoldText(true);
        signTitle.getPaint().setFakeBoldText(true);
        infoTitle.getPaint().setFakeBoldText(true);
        interestTitle.getPaint().setFakeBoldText(true);
        characterTitle.getPaint().setFakeBoldText(true);
        giftTitle.getPaint().setFakeBoldText(true);

        uidView.setText(String.format("七七玩ID:%s", uid));
        editButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);

        buttonPanel.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        godFlagView.setVisibility(isSelf && AppSession.isGod() ? View.VISIBLE : View.GONE);

        if (isSelf) {
            authFlagView.setVisibility(AppSession.isSelfAvatarVerified() ? View.VISIBLE : View.GONE);

            uploadAvatarTips.setVisibility(AppSession.isSelfAvatarVerified() ? View.GONE : View.VISIBLE);

            nicknameView.setText(AppSession.getNickname());

            onlineStatusView.setVisibility(View.GONE);
        } else {
            uploadAvatarTips.setVisibility(View.GONE);
            RadiusUtils.init(this)
                    .setColors(new String[]{"#FBC1FC", "#FFBDC8"})
                    .setRadius(R.dimen.dp_26)
                    .setView(chatButton);
            RadiusUtils.init(this)
                    .setColors(new String[]{"#F4FBFF"})
                    .setRadius(R.dimen.dp_26)
                    .setStroke(R.dimen.dp_1, "#6EC9F6")
                    .setView(followButton);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setListeners() {
        // init bound no view when the uid was missing
        if (backButton == null) return;
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        uploadAvatarText.setOnClickListener(this);
        uploadAvatarTips.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        // Passes scroll changes to onScrollChanged, which keeps the photo pager in place on
        // screen.
        scrollRoot.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> UserDetailActivity.this.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        // Links the placeholder pager to the display pager, so that swipes on the top pager are
        // passed on to the pager that shows the images.
        photoPager.addOnPageChangeListener(new BaseLinkPageChangeListener(photoPager, photoShowPager));
        photoPager.setOnTouchListener((v, event) -> UserDetailActivity.this.onPagerTouch(v, event));
        // Installs the adapters with single-page counts before any data arrives; renderUserInfo
        // installs them again once the photos are known.
        setupPagers();
    }

    /**
     * Delivered on the main thread, because updateViews touches views; this refreshes the header
     * after the session's user info changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainUserInfoEventBus ev) {
        updateViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_detail;
    }
}
