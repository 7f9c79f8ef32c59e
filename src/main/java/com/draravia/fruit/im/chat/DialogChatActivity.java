/*
 * Dialog-style chat screen that slides in and out from the bottom. It reads ChatInfo from the
 * intent extras and hosts a DialogChatFragment, falling back to SplashActivity when the extras or
 * ChatInfo are missing. Before deciding, it logs every query parameter or extra it received. It
 * sets the kit's static title bar LoadMode to 2 on create and resume and sets it back to 1, the
 * value ChatActivity uses, on destroy.
 */
package com.draravia.fruit.im.chat;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import log.LogUtils;

import com.draravia.fruit.activity.SplashActivity;
import com.draravia.fruit.eventbus.UpdateNoticeEventBus;
import com.draravia.fruit.im.BaseActivity;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository;

import org.greenrobot.eventbus.EventBus;

import java.util.Set;

public class DialogChatActivity extends BaseActivity {
    public final static String TAG3 = DialogChatActivity.class.getSimpleName();
    public DialogChatFragment dialogChatFragment;
    public ChatInfo chatInfo;
    public static boolean active = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            int i = Build.VERSION.SDK_INT;
            // Orientation stays unlocked on API 26 and 27 and is forced to portrait on every other
            // level; SDK 27 skips the call and 28 makes it. Any exception from the call is
            // swallowed, so the screen still opens.
            if (Build.VERSION_CODES.O <= i && i < Build.VERSION_CODES.P) {
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
        }
        // Set before super.onCreate and before the layout is inflated.
        TitleBarLayout.LoadMode = 2;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_activity);
        active = true;
        ChatManagerKit.MSG_PAGE_COUNT = 20;
        handleIntent(getIntent());
    }

    public final void handleIntent(Intent intent) {
        final Bundle bundle = intent.getExtras();
        LogUtils.info(TAG3, "bundle: " + bundle + " intent: " + intent);
        // Without extras, the intent's data URI is only logged key by key and the user goes to
        // splash; nothing from the URI opens a chat.
        if (bundle == null) {
            Uri uri = intent.getData();
            if (uri != null) {
                Set<String> names = uri.getQueryParameterNames();
                if (names != null) {
                    for (String name : names) {
                        String value = uri.getQueryParameter(name);
                        LogUtils.info(TAG3, "oppo push scheme url key: " + name + " value: " + value);
                    }
                }
            }
            goToSplash();
        } else {
            String customData = bundle.getString("ext");
            LogUtils.info(TAG3, "huawei push custom data ext: " + customData);
            // Every extra is logged through getString, which yields null for any value that is not
            // a string.
            Set<String> keys = bundle.keySet();
            if (keys != null) {
                for (String k : keys) {
                    String v = bundle.getString(k);
                    LogUtils.info(TAG3, "oppo push custom data key: " + k + " value: " + v);
                }
            }
            chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
            if (null == chatInfo) {
                goToSplash();
                return;
            }
            dialogChatFragment = new DialogChatFragment();
            dialogChatFragment.setArguments(bundle);
            showFragment(R.id.empty_view, dialogChatFragment);
        }
    }

    public final void goToSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
        // Called right after finish so the exit uses the bottom slide animations instead of the
        // default transition.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }

    @Override
    public void onDestroy() {
        // Puts back the mode ChatActivity uses, since LoadMode is one static shared by both
        // screens.
        TitleBarLayout.LoadMode = 1;
        ChatMsgRepository.getInstance();

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.info(TAG3, "onNewIntent");
        super.onNewIntent(intent);
        handleIntent(intent);
        EventBus.getDefault().post(new UpdateNoticeEventBus());
    }

    @Override
    public void onResume() {
        // Applied again on each resume because another screen may have changed the shared static
        // while this one was in the background.
        TitleBarLayout.LoadMode = 2;
        LogUtils.info(TAG3, "onResume");
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keCode, KeyEvent Event) {
        // Only the back key closes the screen and is consumed; other keys get default handling.
        if (keCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keCode, Event);
        }
        // Closes with the same bottom slide that goToSplash uses.
        finish();
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
        return true;
    }
}
