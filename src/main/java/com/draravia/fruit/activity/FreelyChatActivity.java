/*
 * Lets the user pick voice or video mode for a chat setting, and on the open button checks the
 * runtime permissions that mode needs before changing the button's look. The two row listeners
 * write chatMode and keep the two check boxes apart, and the open listener reads chatMode to
 * choose which permission set to check. When a check fails, checkPermission asks through
 * RouteHelper, and the "open now" choice goes to updatePermissions. That method rebuilds the
 * permissions field for that request code, then calls requestPermissions to run the AndPermission
 * runtime request with it. The permissions field is shared state that is overwritten on each such
 * path.
 */
package com.draravia.fruit.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.permission.PermissionType;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import app.ui.RouteHelper;

/**
 * 畅聊设置
 */
public class FreelyChatActivity extends BaseActivity {


    public LinearLayout voiceLayout;
    public LinearLayout videoLayout;
    public CheckBox voiceCheckBox;
    public CheckBox videoCheckBox;
    public CheckBox autoCheckBox;
    public TextView openText;

    public static final String TAG = FreelyChatActivity.class.getSimpleName();

    /**
     * Selected mode, read by the open button: 1 means voice and 2 means video. It starts at 1, and
     * only the two row listeners change it.
     */
    public int chatMode = 1;

    /**
     * Request codes passed to checkPermission and updatePermissions. STORAGE and EXTRA share one
     * branch in both methods and ask for storage only.
     */
    public static final int PERMISSION_REQUEST_IMAGE = 1;
    public static final int PERMISSION_REQUEST_RECORD = 2;
    public static final int PERMISSION_REQUEST_BOTH = 3;
    public static final int PERMISSION_REQUEST_STORAGE = 4;
    public static final int PERMISSION_REQUEST_EXTRA = 5;

    /**
     * Permissions handed to requestPermissions. The initializer fills six entries, but
     * updatePermissions replaces the whole array with one request code's set before it requests.
     */
    public String[] permissions = new String[6];

    {
        permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
        permissions[2] = Manifest.permission.CAMERA;
        permissions[3] = Manifest.permission.RECORD_AUDIO;
        permissions[4] = Manifest.permission.CAMERA;
        permissions[5] = Manifest.permission.RECORD_AUDIO;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_va_chat_set;
    }

    @Override
    public void init() {

        voiceLayout = findView(R.id.freely_relativeLayout_voice);
        videoLayout = findView(R.id.freely_relativeLayout_video);
        voiceCheckBox = findView(R.id.freely_checkBox_voice);
        videoCheckBox = findView(R.id.freely_checkBox_video);
        autoCheckBox = findView(R.id.freely_checkBox_zidong);
        openText = findView(R.id.freely_textView_open);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly and reports the key as handled, so the base
        // class does not process it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setListeners() {

        // mBackImageView is inherited from BaseActivity. If it is still null when setListeners
        // runs, this call throws a NullPointerException.
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting a row checks its box and unchecks the other, so after any row click
                // the two boxes never both show as chosen.
                voiceCheckBox.setChecked(true);
                videoCheckBox.setChecked(false);

                chatMode = 1;


            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceCheckBox.setChecked(false);
                videoCheckBox.setChecked(true);

                chatMode = 2;


            }
        });


        openText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Voice needs storage plus microphone (RECORD). Video needs storage, camera and
                // microphone (BOTH), and then storage plus camera (IMAGE). Because of the
                // short-circuit ||, a failed BOTH check skips the IMAGE check, so only one
                // RouteHelper prompt is raised before showPermissionDialog also opens. A failed
                // voice check only logs and returns.
                if (chatMode == 1) {

                    if (!checkPermission(PERMISSION_REQUEST_RECORD)) {
                        TUIKitLog.i(TAG, "audio record checkPermission failed");
                        return;
                    }
                } else {
                    if (!checkPermission(PERMISSION_REQUEST_BOTH) ||
                            !checkPermission(PERMISSION_REQUEST_IMAGE)) {
                        TUIKitLog.i(TAG, "startVideoRecord checkPermission failed");
                        showPermissionDialog();
                        return;
                    }
                }


                // The later setBackgroundResource and setText calls replace the earlier ones, so
                // the button ends with the clear background and the 关闭畅聊 text.
                openText.setText("开启畅聊");
                openText.setBackgroundResource(R.drawable.freely_chat_btn_open);
                openText.setBackgroundResource(R.drawable.freely_chat_btn_clear);
                openText.setText("关闭畅聊");

            }
        });


    }
    /**
     * Returns whether every permission in the request's set is already held. When one is missing,
     * it starts the RouteHelper prompt and returns false at once, without waiting for the prompt's
     * outcome. Only onOpenNowClick acts, passing the same request code to updatePermissions. A
     * code that matches no case leaves permissionOK at true.
     */
    public boolean checkPermission(int request) {
        boolean permissionOK = true;
        switch (request) {
            case PERMISSION_REQUEST_EXTRA:
            case PERMISSION_REQUEST_STORAGE:
                permissionOK = AndPermission.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!permissionOK) {
                    RouteHelper.requestPermission(this , PermissionType.PERMISSION_IMAGE, new RouteHelper.PermissionCallback() {
                        @Override
                        public void onObtainClick() {

                        }
                        @Override
                        public void onOpenNowClick() {
                            updatePermissions(request);
                        }

                        @Override
                        public void onNotOpenClick() {

                        }
                    });
                }
                break;
            case PERMISSION_REQUEST_IMAGE:
                permissionOK = AndPermission.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                if (!permissionOK) {

                    RouteHelper.requestPermission(this , PermissionType.PERMISSION_IMAGE, new RouteHelper.PermissionCallback() {
                        @Override
                        public void onObtainClick() {

                        }
                        @Override
                        public void onOpenNowClick() {
                            updatePermissions(request);
                        }

                        @Override
                        public void onNotOpenClick() {

                        }
                    });
                }
                break;
            case PERMISSION_REQUEST_RECORD:
                permissionOK = AndPermission.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                if (!permissionOK) {
                    // RECORD is the only case that uses the chat-recording prompt type. IMAGE,
                    // BOTH and the storage codes all use the image prompt type.
                    RouteHelper.requestPermission(this , PermissionType.PERMISSION_CHAT_RECORDING, new RouteHelper.PermissionCallback() {
                        @Override
                        public void onObtainClick() {

                        }
                        @Override
                        public void onOpenNowClick() {
                            updatePermissions(request);
                        }

                        @Override
                        public void onNotOpenClick() {

                        }
                    });
                }
                break;
            case PERMISSION_REQUEST_BOTH:
                permissionOK = AndPermission.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO);
                if (!permissionOK) {
                    RouteHelper.requestPermission(this , PermissionType.PERMISSION_IMAGE, new RouteHelper.PermissionCallback() {
                        @Override
                        public void onObtainClick() {

                        }
                        @Override
                        public void onOpenNowClick() {
                            updatePermissions(request);
                        }

                        @Override
                        public void onNotOpenClick() {

                        }
                    });
                }
                break;
        }
        return permissionOK;
    }

    /**
     * Shows a custom dialog after a failed video permission check. Only the "no" button has a
     * dismissing action.
     */
    public void showPermissionDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogBackgroundNull);
        View view = View.inflate(FreelyChatActivity.this, R.layout.dialog_freely_layout_err, null);
        final TextView open = view.findViewById(R.id.dialog_freely_open);
        final TextView no = view.findViewById(R.id.dialog_freely_no);


        builder.setView(view).create();

        // Keeps the dialog returned by show() so the "no" listener can dismiss it. show() builds
        // its own dialog from the builder.
        final AlertDialog dialog = builder.show();

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Runs an AndPermission runtime request for whatever the permissions field holds at call time,
     * so updatePermissions must set that field first.
     */
    public final void requestPermissions() {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> result) {


                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> result) {

                    }
                }).start();
    }

    /**
     * Rebuilds permissions to match checkPermission's set for the same code; for example, RECORD
     * gives write storage, read storage and record audio. It then requests them. A code with no
     * case keeps the previous array, which is requested again.
     */
    public final void updatePermissions(int request) {
        switch (request) {
            case PERMISSION_REQUEST_EXTRA:
            case PERMISSION_REQUEST_STORAGE:
                permissions = new String[2];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            case PERMISSION_REQUEST_IMAGE:
                permissions = new String[3];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                permissions[2] = Manifest.permission.CAMERA;
                break;
            case PERMISSION_REQUEST_RECORD:
                permissions = new String[3];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                permissions[2] = Manifest.permission.RECORD_AUDIO;
                break;
            case PERMISSION_REQUEST_BOTH:
                permissions = new String[4];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                permissions[2] = Manifest.permission.CAMERA;
                permissions[3] = Manifest.permission.RECORD_AUDIO;

        }
        requestPermissions();
    }

}
