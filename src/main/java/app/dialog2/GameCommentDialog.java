/*
 * Bottom-sheet dialog where the user rates a player: like or dislike, tag checkboxes and free
 * text, submitted with the player uid and order id. onCreateView binds the views. setUiBeforShow
 * queues fetchTagList, which shows a loading dialog, requests the tag map and builds one checkbox
 * per entry. In read-only mode it then calls switchToReadOnly, which loads the stored comment for
 * orderId, locks the inputs and turns the OK button into a share button. Submitting joins the
 * checked tag keys into a comma list, posts JSON, and on success broadcasts an EvaluateEventBus
 * for the order and notifies the optional callback.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aries.ui.view.radius.RadiusTextView;
import com.fruitgarden.qiqiwan.R;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.fruit.activity.SharePageActivity;
import com.draravia.fruit.bean.JavaCommonBean;
import com.draravia.fruit.bean.ListMarkBean;
import com.draravia.fruit.bean.RemarkDetailBean;
import com.draravia.fruit.eventbus.EvaluateEventBus;

import com.flyco.dialog.widget.base.BaseDialog;

import app.dialog5.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtils2;


import app.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.network.ApiService;
import app.ui.AppSession;

import api.AppConfig;
import callback.HttpCallback2;
import callback.HttpClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCommentDialog extends BaseDialog<GameCommentDialog> implements View.OnClickListener {
    public RadiusTextView btnOk;
    public TextView tvEvaluate;
    public LinearLayout lyPraise;
    public LinearLayout lyDifference;
    public ImageView ivPraise;
    public ImageView ivDifference;
    public RadioButton rbPraise;
    public RadioButton rbDifference;
    /**
     * 1 means praise and 0 means the negative side; it is sent as "isLike". Starting at 1 means
     * praise is submitted unless the user picks the other side.
     */
    public int isLike = 1;
    public ViewGroup lyTags;
    public EditText etInput;
    public String godPlayerUid;
    public String orderId;
    /**
     * When true, the dialog shows an existing comment instead of taking a new one. This only takes
     * effect after the tag list has loaded.
     */
    public boolean readOnly;
    /**
     * Static, so every instance shares it. new Handler() uses the looper of the thread that
     * initializes the class, so posted work runs on that thread.
     */
    public static Handler uiHandler = new Handler();
    public CommentCallback callback;
    /**
     * When true, the OK button is hidden and gets no click listener, so neither submit nor share
     * can run.
     */
    public boolean hideSubmitBtn;

    public interface CommentCallback {
        void onSuccess();

        void onFail();
    }

    public GameCommentDialog(@NotNull Context context, @NotNull String godPlayerUid, String orderId, boolean readOnly,
                             CommentCallback callback, boolean hideSubmitBtn) {
        super(context, true);
        this.godPlayerUid = godPlayerUid;
        this.orderId = orderId;
        this.readOnly = readOnly;
        this.callback = callback;
        this.hideSubmitBtn = hideSubmitBtn;
    }

    /**
     * Uses the fixed uid "1" and an empty order id, so a comment submitted from this dialog
     * carries those values.
     */
    public static void showDefaultCommentDialog(Context context) {
        new GameCommentDialog(context, "1", "", false, null, false)
                .show();
    }

    public static void showCommentDialog(Context context, String godPlayerUid, String orderId, boolean readOnly) {
        new GameCommentDialog(context, godPlayerUid, orderId, readOnly, null, false)
                .show();
    }

    public static void showCommentDialogWithCallback(Context context, String godPlayerUid, String orderId,
                                                     boolean readOnly, CommentCallback callback) {
        new GameCommentDialog(context, godPlayerUid, orderId, readOnly, callback, false)
                .show();
    }

    public static void showCommentDialogHidingSubmit(Context context, String godPlayerUid, String orderId,
                                                     boolean readOnly, boolean hideSubmitBtn) {
        new GameCommentDialog(context, godPlayerUid, orderId, readOnly, null, hideSubmitBtn)
                .show();
    }


    public static void showCommentDialogHidingSubmitWithCallback(Context context, String godPlayerUid, String orderId,
                                                                 boolean readOnly, boolean hideSubmitBtn, CommentCallback callback) {
        new GameCommentDialog(context, godPlayerUid, orderId, readOnly, callback, hideSubmitBtn)
                .show();
    }

    @Override
    public View onCreateView() {
        // The base dialog's containers and the window are all set to bottom gravity so the sheet
        // sits at the bottom of the screen.
        mLlTop.setGravity(Gravity.BOTTOM);
        mLlControlHeight.setGravity(Gravity.BOTTOM);
        Window window = getWindow();
        Objects.requireNonNull(window)
                .setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        View dialogView = getLayoutInflater().inflate(com.draravia.ydd.R.layout.dialog_game_comment, null);
        dialogView.findViewById(R.id.btn_cancel)
                .setOnClickListener(this);
        btnOk = dialogView.findViewById(R.id.btn_ok);
        btnOk = dialogView.findViewById(R.id.btn_ok);
        tvEvaluate = dialogView.findViewById(com.draravia.ydd.R.id.tvEvaluate);
        // The listener is set only in the visible branch, so a hidden button can never trigger
        // onClick.
        if (hideSubmitBtn) {
            btnOk.setVisibility(View.GONE);
        } else {
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(this);
        }
        lyPraise = dialogView.findViewById(com.draravia.ydd.R.id.ly_praise);
        lyDifference = dialogView.findViewById(com.draravia.ydd.R.id.ly_difference);
        lyPraise.setOnClickListener(this);
        lyDifference.setOnClickListener(this);
        ivPraise = dialogView.findViewById(com.draravia.ydd.R.id.iv_praise);
        ivDifference = dialogView.findViewById(com.draravia.ydd.R.id.iv_difference);
        rbPraise = dialogView.findViewById(com.draravia.ydd.R.id.rb_praise);
        rbDifference = dialogView.findViewById(com.draravia.ydd.R.id.rb_difference);
        rbPraise.setOnClickListener(this);
        rbDifference.setOnClickListener(this);
        lyTags = dialogView.findViewById(com.draravia.ydd.R.id.ly_tags);
        etInput = dialogView.findViewById(R.id.et_input);
        return dialogView;
    }

    @Override
    public void setUiBeforShow() {
        // Posting defers the network load to a later pass of the handler's queue rather than
        // running it inside the show call.
        uiHandler.post(GameCommentDialog.this::loadTagListDeferred);
    }

    private void loadTagListDeferred() {
        fetchTagList(mContext);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The row and its radio button share one branch, so tapping either selects praise.
            // Both radios and both icons are set explicitly, so only one side ever looks selected.
            case com.draravia.ydd.R.id.ly_praise:
            case com.draravia.ydd.R.id.rb_praise:
                isLike = 1;
                ivPraise.setImageDrawable(ContextCompat.getDrawable(getContext(), com.draravia.ydd.R.drawable.commodity_comment_praise));
                ivDifference.setImageDrawable(ContextCompat.getDrawable(getContext(), com.draravia.ydd.R.drawable.commodity_comment_difference_not));
                rbPraise.setTextColor(Color.parseColor("#FD5C5A"));
                rbDifference.setTextColor(Color.parseColor("#999999"));
                rbPraise.setChecked(true);
                rbDifference.setChecked(false);
                break;
            case com.draravia.ydd.R.id.ly_difference:
            case com.draravia.ydd.R.id.rb_difference:
                isLike = 0;
                ivPraise.setImageDrawable(ContextCompat.getDrawable(getContext(), com.draravia.ydd.R.drawable.commodity_comment_praise_not));
                ivDifference.setImageDrawable(ContextCompat.getDrawable(getContext(), com.draravia.ydd.R.drawable.commodity_comment_difference));
                rbDifference.setTextColor(Color.parseColor("#FD5C5A"));
                rbPraise.setTextColor(Color.parseColor("#999999"));
                rbDifference.setChecked(true);
                rbPraise.setChecked(false);
                break;
            case R.id.btn_ok:
                // switchToReadOnly sets this label. Matching on it sends OK down the share path
                // instead of submitting. The dialog closes whether or not share data is available.
                if ("把TA推荐给好友".equals(btnOk.getText())) {
                    if (AppSession.getDictRes() == null || AppSession.getDictRes().getSharePage() == null) {
                        ToastUtils2.show("数据加载不正确！");
                    } else {
                        Intent intent = new Intent(mContext, SharePageActivity.class);
                        intent.putExtra(SharePageActivity.EXTRA_IS_ORDER_PERSON, godPlayerUid);
                        mContext.startActivity(intent);
                    }
                    this.dismiss();
                    return;
                }
                String content = etInput.getText()
                        .toString();
                // Empty text gets its own message. A single character is then rejected as too
                // short, so "a" fails and "ab" is submitted. Spaces count toward the length
                // because nothing trims the text.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils2.show(getContext(), "评论内容不能为空！");
                    return;
                }
                if (content.length() <= 1) {
                    ToastUtils2.show(getContext(), "评论内容太短！");
                    return;
                }
                submitComment(content);
                break;
            case R.id.btn_cancel:
                dismiss();
                // The keyboard is hidden through etInput after dismiss is requested.
                SystemUtils.hideSoftInput(etInput);
                break;
        }

    }

    /**
     * Builds the JSON body from the current tag selection, isLike, godPlayerUid and orderId. The
     * dialog closes only when the server status is "ok". A failure status or a network error shows
     * a toast, calls onFail and leaves the dialog open, so the user can retry.
     */
    public final void submitComment(String content) {
        String tag = collectSelectedTags(lyTags);
        JSONObject jo = new JSONObject();
        try {
            jo.put("godPlayerUid", godPlayerUid);
            jo.put("tagTypes", tag);
            jo.put("remarkContent", content);
            jo.put("isLike", isLike);
            jo.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpCallback2 callback2 = new HttpCallback2() {
            @Override
            public void httpSuccess(String response, int code) {
                JavaCommonBean bean = JsonUtils.fromJson(response, JavaCommonBean.class);
                if (bean != null && "ok".equals(bean.getStatus())) {
                    // Subscribers receive the order id of the comment that was just saved.
                    EventBus.getDefault()
                            .post(new EvaluateEventBus(orderId));
                    ToastUtils2.show("评论成功!");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    dismiss();
                } else {
                    // The server's message is shown when the body parsed but the status was not
                    // "ok". Otherwise a fixed fallback text is shown.
                    ToastUtils2.show(bean != null ? bean.getMsg() : "评论失败，请重试!");
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }

            @Override
            public void httpFail(String msg, int code) {
                ToastUtils2.show("网络请求失败");
                if (callback != null) {
                    callback.onFail();
                }
            }
        };
        HttpClient.requestWithFlag(ApiService.getInstance()
                .postToUrl(AppConfig.gameGodCommentUrl, ApiService.createBody(jo.toString())), callback2, 0);
    }

    /**
     * Walks the container recursively. A checked CompoundButton yields the key that
     * addTagCheckboxes stored as its tag, and a nested group yields its own joined string as one
     * piece. Pieces are joined with commas, and the result is empty when nothing yields a tag.
     * Example: two boxes keyed "2" and "5", both checked, give "2,5".
     */
    public final String collectSelectedTags(ViewGroup root) {
        String singleTag = "", allSelectedTag = "";
        for (int i = 0; i < root.getChildCount(); i++) {
            View childView = root.getChildAt(i);
            if (childView instanceof CompoundButton) {
                if (((CompoundButton) childView).isChecked()) {
                    singleTag = childView.getTag()
                            .toString();
                }
            } else if (childView instanceof ViewGroup) {
                singleTag = collectSelectedTags((ViewGroup) childView);
            }
            if (!TextUtils.isEmpty(singleTag)) {
                if (TextUtils.isEmpty(allSelectedTag)) {
                    allSelectedTag = singleTag;
                } else {
                    allSelectedTag = String.format("%s,%s", allSelectedTag, singleTag);
                }
            }
        }

        return allSelectedTag;
    }

    /**
     * Requests the stored comment for orderId. On success it ticks and locks the matching tags,
     * shows the saved text in tvEvaluate in place of the input, and leaves only the liked or
     * disliked row visible, depending on isIsLike. The tag checkboxes must already exist;
     * fetchTagList guarantees this by calling switchToReadOnly only after building them.
     */
    public final void loadExistingComment() {
        Map map = new HashMap();
        map.put("orderId", orderId);
        String info = JsonUtils.toJson(map);
        HttpCallback2 callback2 = new HttpCallback2() {
            @Override
            public void httpSuccess(String response, int code) {
                RemarkDetailBean detail = JsonUtils.fromJson(response, RemarkDetailBean.class);
                if (detail != null && "ok".equals(detail.getStatus()) && detail
                        .getRes() != null) {
                    String tag = detail.getRes()
                            .getTagTypes();
                    checkSelectedTags(lyTags, tag);
                    tvEvaluate.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the input's space in the layout, whereas GONE would remove
                    // it.
                    etInput.setVisibility(View.INVISIBLE);
                    tvEvaluate.setText(detail.getRes()
                            .getRemarkContent());
                    if (detail.getRes()
                            .isIsLike()) {
                        lyPraise.setVisibility(View.VISIBLE);
                        lyDifference.setVisibility(View.GONE);
                    } else {
                        lyPraise.setVisibility(View.GONE);
                        lyDifference.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils2.show(detail == null ? "未知错误" : detail.getMsg());
                }
            }

            @Override
            public void httpFail(String msg, int code) {
                ToastUtils2.show("网络请求失败");
            }
        };
        HttpClient.request(ApiService.getInstance()
                .postToUrl(AppConfig.guoyuanHost + "game/remarkDetail", ApiService.createBody(info)), callback2);
    }

    /**
     * Drives the dialog's content. A successful response must carry status "ok" and a non-empty
     * tag map, or the whole comment dialog is dismissed. On success the loading dialog closes
     * after a 1000 ms delay on uiHandler. On a network failure it closes immediately.
     */
    public final void fetchTagList(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.showWithText("正在加载...");
        HttpCallback2 callback2 = new HttpCallback2() {
            @Override
            public void httpSuccess(String response, int code) {
                uiHandler.postDelayed(loadingDialog::dismiss2, 1000);
                ListMarkBean bean = JsonUtils.fromJson(response, ListMarkBean.class);
                if (bean != null && "ok".equals(bean.getStatus()) && bean.getRes() != null && bean.getRes()
                        .size() > 0) {
                    addTagCheckboxes(lyTags, bean.getRes());
                    // Read-only setup runs here, after the checkboxes are built, because loading
                    // the stored comment needs them in place to tick.
                    if (readOnly) {
                        switchToReadOnly();
                    }
                } else {
                    ToastUtils2.show("数据接口访问错误！");
                    GameCommentDialog.this.dismiss();
                }
            }

            @Override
            public void httpFail(String msg, int code) {
                ToastUtils2.show("网络访问错误！");
                loadingDialog.dismiss2();
                GameCommentDialog.this.dismiss();
            }
        };
        HttpClient.request(ApiService.getInstance()
                .postToUrl(AppConfig.gameOrderListMarkUrl, ApiService.createBody("")), callback2);
    }

    public final void addTagCheckboxes(ViewGroup parent, Map<String, String> marks) {
        // Clearing first means a repeated load replaces the checkboxes instead of adding
        // duplicates.
        parent.removeAllViews();
        if (marks.size() == 0) {
            return;
        }
        for (Map.Entry<String, String> entry : marks.entrySet()) {
            View v = getLayoutInflater().inflate(com.draravia.ydd.R.layout.game_comment_checkbox, null);
            CheckBox cb = v.findViewById(com.draravia.ydd.R.id.checkbox);
            // The map key is stored as the view tag, which collectSelectedTags and
            // checkSelectedTags read back. The value becomes the label, with a null value shown as
            // an empty label. Example: entry "3" -> "Friendly" gives a box labelled Friendly with
            // tag "3".
            cb.setTag(entry.getKey());
            cb.setText(TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue());
            parent.addView(v);
        }
    }

    public static Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * Static accessors from here on expose an instance's fields and methods to outside callers and
     * add no logic of their own.
     */
    public static ViewGroup getTagContainer(GameCommentDialog instance) {
        return instance.lyTags;
    }

    public static LinearLayout getPraiseLayout(GameCommentDialog instance) {
        return instance.lyPraise;
    }

    public static LinearLayout getDifferenceLayout(GameCommentDialog instance) {
        return instance.lyDifference;
    }

    public static void addTagCheckboxesTo(GameCommentDialog instance, ViewGroup parent, Map<String, String> marks) {
        instance.addTagCheckboxes(parent, marks);
    }

    public static boolean isReadOnly(GameCommentDialog instance) {
        return instance.readOnly;
    }

    public static void switchToReadOnlyOf(GameCommentDialog instance) {
        instance.switchToReadOnly();
    }

    /**
     * loadExistingComment is asynchronous, so the lines after it run before the stored comment
     * arrives. The row hidden here follows the current radio state, and the server's isIsLike
     * later sets the final visibility. The input is made non-focusable so the keyboard cannot
     * open. The new label is what onClick matches to route OK to sharing.
     */
    public final void switchToReadOnly() {
        loadExistingComment();
        etInput.setCursorVisible(false);
        etInput.setFocusable(false);
        etInput.setFocusableInTouchMode(false);
        if (rbPraise.isChecked()) {
            lyDifference.setVisibility(View.GONE);
        } else {
            lyPraise.setVisibility(View.GONE);
        }
        this.btnOk.setText("把TA推荐给好友");
    }

    public static String getOrderId(GameCommentDialog instance) {
        return instance.orderId;
    }

    public static CommentCallback getCallback(GameCommentDialog instance) {
        return instance.callback;
    }

    public static void checkSelectedTagsOf(GameCommentDialog instance, ViewGroup tagContainer, String tags) {
        instance.checkSelectedTags(tagContainer, tags);
    }

    /**
     * Mirrors the recursion in collectSelectedTags. Each CompoundButton is checked when tags
     * contains its key, and is made unclickable so the stored selection cannot be changed. Every
     * CompoundButton must carry a tag, as addTagCheckboxes sets. Example: tags "2,5" ticks the
     * boxes keyed "2" and "5".
     */
    public final void checkSelectedTags(ViewGroup container, String tags) {
        View child;
        for (int i = 0; i < container.getChildCount(); i++) {
            child = container.getChildAt(i);
            String currentTag;
            if (child instanceof CompoundButton) {
                currentTag = child.getTag()
                        .toString();
                CompoundButton c = (CompoundButton) child;
                c.setChecked(tags.contains(currentTag));
                c.setClickable(false);
            } else if (child instanceof ViewGroup) {
                checkSelectedTags((ViewGroup) child, tags);
            }
        }
    }

    public static TextView getEvaluateText(GameCommentDialog instance) {
        return instance.tvEvaluate;
    }

    public static EditText getInputEdit(GameCommentDialog instance) {
        return instance.etInput;
    }
}
