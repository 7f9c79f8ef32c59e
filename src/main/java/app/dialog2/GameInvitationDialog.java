/*
 * Presents order invitations at the bottom of the screen: a single order in the top card, a list
 * in the RecyclerView, or both. Constructors and fillFromMessage only store data, and the views
 * exist only once onCreateView has run during show. So bindOrderViews, showOrder, setMessageList
 * and initView must come after show. Accept and refuse from the card or the list go through
 * runConfirmedOperation, which confirms refusals, and then requestOperation. requestOperation
 * posts messageId and operation and, on an ok status, broadcasts the update, opens a chat, or
 * shrinks or closes the dialog.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.commlib.utils.DateUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.adapter.MatchGameAdapter;
import com.draravia.fruit.bean.JavaCommonBean;
import com.draravia.fruit.bean.LimitStateOrderBean;
import com.draravia.fruit.eventbus.OrderUpdateNoticeEventBus;
import com.draravia.fruit.eventbus.UpdateNoticeEventBus;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.utils.OrderInfoUtils;

import app.activity.ActivityStackManager;
import app.account.ChatLauncher;
import app.dialog5.LoadingDialog;
import app.json.JsonUtils;
import app.network.ApiService;
import api.AppConfig;
import callback.HttpCallback2;
import callback.HttpClient;
import com.flyco.dialog.widget.base.BaseDialog;
import org.greenrobot.eventbus.EventBus;
import toast.ToastUtils2;
import log.LogUtils;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInvitationDialog extends BaseDialog<GameInvitationDialog> {
    public String messageId;
    public String nickName;
    public String avatarUrl;
    public String city;
    public String gameType;
    public String serviceStartTime;
    public String price;
    public String num;
    public String orderId;
    public String customerUserId;
    /**
     * Passed on to requestOperation, where the value 2 stops a chat from opening after accepting;
     * list rows always pass 2.
     */
    public int orderType;
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView gameNameView;
    public TextView gameTimeView;
    public TextView gameFeeView;
    public TextView gameNumView;
    public View acceptButton;
    public View cancelButton;
    public DialogCallback callback;
    public RecyclerView recyclerView;
    public MatchGameAdapter adapter;
    /**
     * Backs list mode; requestOperation removes refused rows from it by position and uses its size
     * to decide whether to close.
     */
    public List<CustomMsgStringBean.MessageDataBean.ExtraMessageBean.MessageListBean> messageList;
    public ImageView closeView;

    public RelativeLayout orderLayout;
    /**
     * Server clock and service start in milliseconds, set only by fillFromMessage; bindOrderViews
     * compares their month-day to pick the time label.
     */
    public long serverTime;
    public long serviceStartMillis;

    /**
     * Builds a sample order from fixed values; show() comes before bindOrderViews because the
     * views are only created during show.
     */
    public static void showDemo(Context context) {
        GameInvitationDialog dialog = new GameInvitationDialog(ActivityStackManager.getInstance().getTopActivity(), "1L","http://img.example/uploads/oss/assets/201909181809774256.png"
                , "aaa", "北京", "五子棋",  "12:00"
                , "10", "" ,"", "2",1,null);

        dialog.show();
        dialog.bindOrderViews();
    }

    public GameInvitationDialog(Context context, String messageId, String avatarUrl, String nickName, String city, String gameType, String serviceStartTime, String price, String orderId, String customerUserId, String num, int orderType, DialogCallback callback) {
        super(context);

        this.messageId = messageId;
        this.avatarUrl = avatarUrl;
        this.nickName = nickName;
        this.city = city;
        this.gameType = gameType;
        this.serviceStartTime = serviceStartTime;
        this.price = price;

        this.orderId = orderId;
        this.customerUserId = customerUserId;
        this.num = num;
        this.orderType = orderType;
        this.callback = callback;
    }


    /**
     * Fills the card fields from a LimitStateOrderBean, turning the game code into a name through
     * OrderInfoUtils; serverTime, serviceStartMillis and callback keep their defaults.
     */
    public GameInvitationDialog(Context context, LimitStateOrderBean.ResBean resBean) {
        super(context);

        this.messageId = resBean.getMessageId();
        this.avatarUrl = resBean.getMavatar();
        this.nickName = resBean.getMnickName();
        this.city = resBean.getMcity();
        this.gameType = OrderInfoUtils.getGameType( resBean.getGameType());
        this.serviceStartTime = resBean.getServiceStartTime();
        this.price = resBean.getPrice();

        this.orderId = resBean.getId();
        this.customerUserId = resBean.getUserId();
        this.num = resBean.getNum();
        this.orderType = resBean.getOrderType();

    }

    /**
     * List-only constructor; the card fields stay unset, and setMessageList must still run after
     * show to populate the RecyclerView.
     */
    public GameInvitationDialog(Context context, List<CustomMsgStringBean.MessageDataBean.ExtraMessageBean.MessageListBean> list) {
        super(context);
        this.messageList = list;
    }

    /**
     * Posts an UpdateNoticeEventBus at construction, before the dialog is shown, then copies the
     * message fields into the card state.
     */
    public GameInvitationDialog(Context context, CustomMsgStringBean.MessageDataBean bean) {
        super(context);
        EventBus.getDefault().post(new UpdateNoticeEventBus());

        fillFromMessage(bean, bean.getExtraMessage());
    }

    /**
     * Reuses an open dialog for a new order message: the same event and fill as the message
     * constructor, then redraws the card at once.
     */
    public void showOrder(CustomMsgStringBean.MessageDataBean messageDataBean) {
        EventBus.getDefault().post(new UpdateNoticeEventBus());
        fillFromMessage(messageDataBean, messageDataBean.getExtraMessage());
        bindOrderViews();
    }


    public void setMessageList(List<CustomMsgStringBean.MessageDataBean.ExtraMessageBean.MessageListBean> list) {
        this.messageList = list;
        initView();
    }

    private void loadAvatar() {
        ImageLoader2.loadRoundImage(avatarView, avatarUrl, R.drawable.head_portrait, R.drawable.head_portrait, 5);

    }

    public void initView() {
        // Makes the close icon visible so a list of invitations can be dismissed without answering
        // each one.
        closeView.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MatchGameAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(messageList);

        // Row child clicks map to the same operations as the card, but with orderType 2 and the
        // row position, so a refusal can remove just that row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 获取当前子view的数据
                CustomMsgStringBean.MessageDataBean.ExtraMessageBean.MessageListBean bean = messageList.get(position);

                if (view.getId() == com.fruitgarden.qiqiwan.R.id.btn_cancel) {
                    runConfirmedOperation(bean.getMessageId(), 0, bean.getOrderId(), 2, position);
                }

                if (view.getId() == com.fruitgarden.qiqiwan.R.id.btn_ok) {
                    // The accepted row's user id overwrites customerUserId because
                    // requestOperation reads that field when posting OrderUpdateNoticeEventBus.
                    customerUserId = bean.getUserId();

                    runConfirmedOperation(bean.getMessageId(), 1, bean.getOrderId(), 2, position);
                }
            }

        });



    }


    @Override
    public View onCreateView() {
        // Anchors the content and the window to the bottom; getWindow() must be non-null here or
        // requireNonNull throws.
        mLlTop.setGravity(Gravity.BOTTOM);
        mLlControlHeight.setGravity(Gravity.BOTTOM);

        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);


        View inflate = View.inflate(mContext, R.layout.dialog_game_invitation, null);

        avatarView = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.iv_avatar);
        nicknameView =inflate.findViewById(com.fruitgarden.qiqiwan.R.id.tv_nickname);
        gameNameView = inflate.findViewById(R.id.tv_game_name);
        gameTimeView = inflate.findViewById(R.id.tv_game_time);
        gameFeeView = inflate.findViewById(R.id.tv_game_fee);
        gameNumView = inflate.findViewById(R.id.tv_game_num);
        acceptButton =inflate.findViewById(com.fruitgarden.qiqiwan.R.id.btn_ok);
        cancelButton = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.btn_cancel);
        recyclerView = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.recyclerView);
        closeView = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.ivClose);
        orderLayout = inflate.findViewById(R.id.rlCommonOrder);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 确认接单
        acceptButton.setOnClickListener(view -> {
            // Accepting from the card needs an extra yes in GameConfirmDialog. Only its primary
            // button sends operation 1 with the card's own ids, and position -1 marks the card
            // rather than a list row.
            new GameConfirmDialog(getContext(), "确定要接单吗?", "", new DialogCallback() {
                @Override
                public void onPrimary() {
                    runConfirmedOperation(messageId,1, orderId, orderType, -1);
                }

                @Override
                public void onSecondary() {

                }
            }).show();
        });

        // 暂时无法接单
        cancelButton.setOnClickListener(view -> {
            // Refusal passes operation 0, so runConfirmedOperation shows the refuse dialog before
            // any request is sent.
            runConfirmedOperation(messageId,0, orderId, orderType, -1);
        });


    }

    public final void requestOperation(String messageId, int operation, String orderId,int orderType, int position) {
        // The loading dialog is dismissed first in every response path, before any other UI
        // change.
        LoadingDialog dialog = new LoadingDialog(getContext());
        dialog.showWithText("请求中...");

        // Only messageId and operation go into the body; orderId, orderType and position are used
        // locally when the response arrives.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageId", messageId);
            jsonObject.put("operation", operation);
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss2();
        }
        HttpClient.request(ApiService.getInstance().postToUrl(AppConfig.HOST, ApiService.toRequestBody(jsonObject.toString())), new HttpCallback2() {

            @Override
            public void httpFail(String msg, int code) {
                dialog.dismiss2();
                ToastUtils2.showText("网络请求失败");
                // A network failure closes the whole invitation dialog, leaving the order
                // unanswered here.
                GameInvitationDialog.this.dismiss();
            }

            @Override
            public void httpSuccess(String response, int code) {
                dialog.dismiss2();
                JavaCommonBean bean = JsonUtils.fromJson(response, JavaCommonBean.class);
                // A null parse result or any status other than ok goes to the failure branch.
                if (bean != null && "ok".equals(bean.getStatus())) {
                    // Listeners receive the orderId passed to this call together with the current
                    // customerUserId field.
                    EventBus.getDefault().post(new OrderUpdateNoticeEventBus(orderId, customerUserId));
                    if (callback != null) {
                        if (operation == 1) {
                            callback.onPrimary();
                        } else {
                            callback.onSecondary();
                        }
                    }

                    // After accepting, a chat with the customer opens unless orderType is 2, which
                    // list rows always pass.
                    if (operation == 1&& orderType != 2) {
                        ChatLauncher.openChatWithName(customerUserId,orderId, nickName);
                    }
                    if (operation == 0) {

                        // Position -1 means the card was refused: with list rows remaining only
                        // the card is hidden, otherwise the dialog closes.
                        if (position == -1) {
                            if(messageList != null && messageList.size() > 0) {
                                orderLayout.setVisibility(View.GONE);
                            } else {
                                dismiss();
                            }
                        } else {
                            // For a list row, the dialog closes when this is the last row and the
                            // card is not showing. Otherwise the row goes: with three rows,
                            // refusing position 1 leaves two.
                            if (messageList.size() <= 1 && orderLayout.getVisibility() != View.VISIBLE) {
                                dismiss();
                            } else {
                                messageList.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        // Any successful accept closes the dialog.
                        dismiss();
                    }

                } else {
                    // The toast appends the server's msg, or nothing when the response could not
                    // be parsed.
                    ToastUtils2.showText(String.format(Locale.CHINA, "操作失败！%s", bean != null ? bean.getMsg() : ""));
                    GameInvitationDialog.this.dismiss();

                }
            }
        }, 0);
    }

    public final void runConfirmedOperation(String messageId, int operation, String orderId, int orderType, int position) {
        // Refusal goes through a TYPE_REFUSE OrderCancelDialog; the request is sent only from its
        // confirm button, and its cancel button drops the action.
        if (operation == 0) {
            OrderCancelDialog cancelDialog = new OrderCancelDialog(mContext, OrderCancelDialog.TYPE_REFUSE);
            cancelDialog.setListener(new OrderCancelDialog.OrderCancelListener() {
                @Override
                public void onConfirm() {
                    cancelDialog.dismiss();
                    requestOperation(messageId, operation, orderId, orderType, position);
                }

                @Override
                public void onCancel() {
                    cancelDialog.dismiss();
                }
            });
            cancelDialog.show();
        } else {
            // Accepts are sent straight away; the card's button has already prompted before
            // reaching here, while list rows have not.
            requestOperation(messageId, operation, orderId, orderType, position);
        }

    }

    public final void fillFromMessage(CustomMsgStringBean.MessageDataBean messageBean,
                                 CustomMsgStringBean.MessageDataBean.ExtraMessageBean extra) {
        this.messageId = messageBean.getMessageId();
        this.avatarUrl = extra.getAvatar();
        this.nickName = extra.getUserName();
        this.city = extra.getCity();
        // A non-empty game name wins; otherwise the game type code is mapped to a name.
        this.gameType = TextUtils.isEmpty(extra.getGameName())
                ? OrderInfoUtils.getGameType(extra.getGameType())
                : extra.getGameName();
        this.serviceStartTime = extra.getServiceTime();
        this.price = extra.getPrice();
        this.orderId = extra.getOrderId();
        this.customerUserId = extra.getCustomerUserId();
        this.num = extra.getNum();
        this.orderType = extra.getOrderType();
        this.serverTime = extra.getServerCurrentTime();
        this.serviceStartMillis = extra.getServiceStartTimeMillis();
        // Cleared so that accept or refuse results reach listeners through the event bus rather
        // than an earlier caller's callback.
        this.callback = null;
    }

    /**
     * 绑定订单文字视图
     */
    public void bindOrderViews() {
        orderLayout.setVisibility(View.VISIBLE);
        // Avatar loading is posted to the main thread rather than run inline.
        YddApp.postToMain(this::loadAvatar);

        nicknameView.setText(nickName + "给你下了订单");
        gameNameView.setText(gameType + " | 服务费");

        // Only the month-day strings are compared. Equal means the label is 今天 (today) plus HH:mm,
        // otherwise MM-dd HH:mm.
        String dateFormat = DateUtils.formatTimestampAuto(serverTime, "MM-dd");
        String serviceData = DateUtils.formatTimestampAuto(serviceStartMillis, "MM-dd");

        if (dateFormat.equals(serviceData)) {
            String s = DateUtils.formatTimestampAuto(serviceStartMillis, "HH:mm");
            gameTimeView.setText("今天" + s);
        } else {
            String s = DateUtils.formatTimestampAuto(serviceStartMillis, "MM-dd HH:mm");
            gameTimeView.setText(s);
        }

        int money = 0;
        try {
            // Fee is price times hours as integers: price "10" and num "2" give 20. A null or
            // non-integer value logs the exception and shows 0.
            money = Integer.valueOf(price) * Integer.valueOf(num);
        } catch (Exception e) {
            LogUtils.log("Exception", e.getMessage());
        }

        gameFeeView.setText(String.valueOf(money));
        gameNumView.setText("服务" + num + "小时");
    }
}
