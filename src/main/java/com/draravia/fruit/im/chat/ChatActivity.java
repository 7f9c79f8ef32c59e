/*
 * Full-screen chat screen that reads a serialised ChatInfo from the launch intent and shows a
 * ChatFragment built with the same extras. It falls back to SplashActivity when there are no
 * extras or no ChatInfo. It also sets static flags on the UI kit (game panel, title bar load mode,
 * page size) and on the app (chatActive, chatId, forceUpdate). A new intent rebuilds the fragment
 * and posts UpdateNoticeEventBus, and onDestroy clears chatActive and releases the message
 * repository's data.
 */
package com.draravia.fruit.im.chat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import log.LogUtils;

import com.draravia.fruit.activity.SplashActivity;
import com.draravia.fruit.eventbus.UpdateNoticeEventBus;
import com.draravia.fruit.im.BaseActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends BaseActivity {
    public final static String TAG = ChatActivity.class.getSimpleName();
    public static final int PERMISSION_REQUEST_CODE = 0x1000;
    public ChatFragment chatFragment;
    /**
     * Static flag, true from onCreate until onDestroy; with two instances open, destroying either
     * one clears it.
     */
    public static boolean chatActive = false;
    public static String chatId;
    public ChatInfo chatInfo;
    public int grantedPermissionCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate and the layout inflation, and set again in onResume, because
        // DialogChatActivity switches LoadMode to 2.
        AbsChatLayout.needHideGame = false;
        TitleBarLayout.LoadMode = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        chatActive = true;
        // Static page size for message loading, shared with DialogChatActivity, which sets the
        // same value.
        ChatManagerKit.MSG_PAGE_COUNT = 20;

        handleIntent(getIntent());
    }

    public final void handleIntent(Intent intent) {
        final Bundle bundle = intent.getExtras();
        LogUtils.info(TAG, "bundle: " + bundle + " intent: " + intent);
        if (bundle == null) {
            goToSplash();
        } else {
            chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");

            if (null == chatInfo) {
                // A bundle without ChatInfo also ends at splash and finishes this activity.
                goToSplash();
                return;
            }
            chatId = chatInfo.getId();

            // A new fragment is built on every call, including from onNewIntent, and replaces the
            // previous one in empty_view.
            chatFragment = new ChatFragment();
            chatFragment.setArguments(bundle);
            showFragment(R.id.empty_view, chatFragment);
        }
    }

    public final void goToSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        chatActive = false;
        ChatMsgRepository messageRepository = ChatMsgRepository.getInstance();
        // releaseData runs only when a repository instance exists.
        if (messageRepository != null) {
            messageRepository.releaseData();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fragment's back hook runs after the activity has already handled back.
        chatFragment.onFragmentBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.info(TAG, "onNewIntent");
        super.onNewIntent(intent);
        handleIntent(intent);
        EventBus.getDefault().post(new UpdateNoticeEventBus());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Example: three permissions with two granted gives a count of 2, which does not equal
            // 3, so the toast appears.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissionCount++;
                }
            }
            if (grantedPermissionCount != permissions.length) {
                Toast.makeText(this, "用户没有允许需要的权限，加入通话失败", Toast.LENGTH_SHORT).show();
            }
            // Reset so the next permission result starts counting from zero.
            grantedPermissionCount = 0;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // forceUpdate is true only while this screen is resumed.
        YddApp.forceUpdate = false;
    }

    @Override
    public void onResume() {
        AbsChatLayout.needHideGame = false;
        TitleBarLayout.LoadMode = 1;
        YddApp.forceUpdate = true;
        super.onResume();
    }
}
