/*
 * Builds and drives a bottom gift-sending dialog for a room. The constructor copies the seats,
 * leaving out the current user, and the gifts, splits the gifts into pages of eight and picks the
 * starting gift. It then registers for balance events, loads the preset counts and creates the
 * dialog. When the dialog binds, it wires up the seat picker, gift pager, page dots and click
 * targets. Send posts the selected seats' uids, and an "ok" reply closes the dialog and hands the
 * gift, count, label and recipients to the callback.
 */
package app.dialog2;

import android.animation.Animator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import model.ModelCallback2;

import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.corelib.bean.ApiResponse;
import com.draravia.fruit.adapter.GiftHeadAdapter;
import com.draravia.fruit.adapter.GiftNumberAdapter;
import com.draravia.fruit.adapter.GiftPagerAdapter;
import com.draravia.fruit.anylayer.AnyLayer;
import com.draravia.fruit.anylayer.Layer;
import com.draravia.fruit.anylayer.dialog.DialogLayer;
import com.draravia.fruit.lantaren.TRTCLantaRenDef;
import com.draravia.ydd.R;
import com.draravia.ydd.evenbus.MainUserInfoEventBus;
import com.tencent.qcloud.tim.uikit.bean.GiftListBean;
import com.tencent.qcloud.tim.uikit.utils.NobleStatusUtils;

import app.model.GiftPage;
import app.model.GiftSendParams;
import app.model.IndicatorItem;
import app.model.NumberOption;
import app.model.SeatItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.AppSession;

import org.greenrobot.eventbus.Subscribe;

import app.activity.ActivityStackManager;
import app.json.JsonUtils;
import app.network.ApiService;
import callback.HttpCallback2;
import callback.HttpClient;
import toast.ToastUtils2;
import org.greenrobot.eventbus.EventBus;
import anim.AnimatorHelper;

/**
 * 礼物弹出框相关信息和动作监听
 */


public class GiftPanel {
    //礼物数量选项
    public List<NumberOption> numberOptions = new ArrayList<>();
    //礼物
    public List<GiftListBean.ResBean.GiftBean> gifts = new ArrayList<>();
    //分页礼物
    public List<GiftPage> giftPages = new ArrayList<>();
    //指示器
    public List<IndicatorItem> indicatorItems = new ArrayList<>();
    //座位
    public List<SeatItem> seats = new ArrayList<>();
    //礼物数量
    public int giftNumber = 1;
    /**
     * Id of the gift that will be sent. It is set by selectInitialGift at construction and
     * replaced by selectGift on each tap.
     */
    public long selectedGiftId;
    //礼物页数
    public int pageCount = 1;
    /**
     * Animation value of the selected gift, kept alongside selectedGiftId and passed on in
     * GiftSendParams.
     */
    public String giftAnimation = "";
    //指示View外边距
    public int indicatorMargin;
    //麦上用户 选择 adapter
    public GiftHeadAdapter headAdapter;
    //钻石
    public long balance;
    /**
     * Taken from the top of the activity stack in initData. It must be set before initGiftDialog
     * builds the dialog, and it is used for every adapter and view created here.
     */
    public Activity activity;
    /**
     * Bound in bindGiftView. It stays null until the gift dialog binds, so onEvent checks it
     * before writing the balance.
     */
    public TextView balanceView;
    /**
     * Its text is "资料" for a single seat or "全选" otherwise. handleClick reads that text to decide
     * whether a tap selects all seats.
     */
    public TextView clickInfoView;
    //礼物数量
    public TextView giftNumberView;
    //礼物弹框
    public DialogLayer giftDialog;
    //礼物数量弹框
    public DialogLayer numberDialog;
    //结果回调
    public ModelCallback2<GiftSendParams> sendCallback;
    //房间号
    public int roomId;


    /**
     * One animator pair is shared by the gift dialog and the number dialog, so both enter and exit
     * through AnimatorHelper.
     */
    public Layer.AnimatorCreator animatorProvider = new Layer.AnimatorCreator() {
        @Override
        public Animator createInAnimator(@NonNull View target) {
            return AnimatorHelper.createEnterAnimator(target);
        }

        @Override
        public Animator createOutAnimator(@NonNull View target) {
            return AnimatorHelper.createExitAnimator(target);
        }
    };

    /**
     * The order matters because init runs last. Seats and gifts, including pageCount and
     * giftPages, must be filled before the dialog is created and later bound.
     */
    public GiftPanel(int roomId, List<TRTCLantaRenDef.SeatInfo> seatList, List<GiftListBean.ResBean.GiftBean> giftList) {
        this.roomId = roomId;//房间号
        initSeats(seatList);  //初始化座位
        addGifts(giftList);  //添加礼物
        init();
    }

    /**
     * 选择礼物
     */
    private void selectGift(ViewPager receGiftList, GiftPagerAdapter giftPagerAdapter, Integer giftId) {
        // giftId is an index into gifts, not a gift id. The real id is read from that bean and
        // narrowed to int.
        int gift_id = (int) gifts.get(giftId).getGift_id();//获取点击的礼物 id
        // 记录选中礼物 id
        selectedGiftId = gift_id;
        // The animation is stored together with the id so that dispatchGift sends a matching pair.
        giftAnimation = gifts.get(giftId).getGift_animation();
        //清除其它已选中的礼物选中效果
        int lastSelectedIndex = deselectOtherGifts(giftId);
        // 设置当前点击的礼物选中状态
        gifts.get(giftId).setRoomSelectGift(true);
        //当礼物页数超过 1 点击时选中效果转移
        if (pageCount > 1) {
            // The previous selection is refreshed only when there are several pages and an earlier
            // gift was cleared. For example, 20 gifts give 3 pages; if gift 10 was selected and
            // you tap gift 2 on page 0, page 10 is refreshed because 10 is 8 or more. A previous
            // index of 5 on page 0 causes no refresh.
            int currentItem = receGiftList.getCurrentItem();
            if (lastSelectedIndex != -1) {//有最近点击过礼物记录
                if (currentItem != 0) {
                    giftPagerAdapter.refreshPage(lastSelectedIndex);
                } else if (lastSelectedIndex < 0 || lastSelectedIndex >= 8) {
                    giftPagerAdapter.refreshPage(lastSelectedIndex);
                }
            }
        }
    }

    /**
     * 监听回调
     */
    private void bindGiftView(Layer anyLayerDialog) {
        // The balance shows the value loaded in initData or updated by onEvent.
        balanceView = anyLayerDialog.getView(R.id.tv_bi_balance_number); //用户剩余钻石数
        balanceView.setText("" + balance);
        ImageView ivGiftHead = anyLayerDialog.getView(R.id.iv_gift_head);   //头像
        TextView tvNickName = anyLayerDialog.getView(com.fruitgarden.qiqiwan.R.id.tv_nick_name);//名字
        ImageView ivNobleStatus = anyLayerDialog.getView(R.id.iv_noble_status);////贵族等级
        giftNumberView = anyLayerDialog.getView(R.id.tv_present_gift_number);////礼物数量
        clickInfoView = anyLayerDialog.getView(R.id.tv_click_info);////点击所选的头像
        RecyclerView recHeadGift = anyLayerDialog.getView(R.id.rec_head_gift); //多条头像recyclerView
        // One target gets a fixed avatar, nickname and noble icon. Any other count, including
        // zero, gets a horizontal seat list; headAdapter is created only on that path.
        if (seats.size() == 1) {
            recHeadGift.setVisibility(View.GONE);
            ivGiftHead.setVisibility(View.VISIBLE);
            tvNickName.setVisibility(View.VISIBLE);
            clickInfoView.setText("资料");
            ivNobleStatus.setVisibility(View.VISIBLE);
            NobleStatusUtils.setImageNobleIcon(ivNobleStatus, seats.get(0).getWealthLevel());
            ImageLoader2.loadImage(ivGiftHead, seats.get(0).getAvatar(), R.drawable.game_icon_default, -1);
            tvNickName.setText("" + seats.get(0).getNickname());
        } else {
            ivGiftHead.setVisibility(View.GONE);
            tvNickName.setVisibility(View.GONE);
            ivNobleStatus.setVisibility(View.GONE);
            recHeadGift.setVisibility(View.VISIBLE);
            clickInfoView.setText("全选");
            recHeadGift.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            headAdapter = new GiftHeadAdapter(seats, activity);
            // Taps on a seat go to ignoreSelection, which does nothing. Selection state is
            // whatever GiftHeadAdapter changes on the SeatItem objects.
            headAdapter.setSelectListener((position) -> ignoreSelection(position));
            recHeadGift.setAdapter(headAdapter);
        }
        //礼物列表ViewPager
        ViewPager viewPager = anyLayerDialog.getView(R.id.rec_gift_list);
        //实例化
        GiftPagerAdapter giftPagerAdapter = new GiftPagerAdapter(giftPages, activity);
        viewPager.setAdapter(giftPagerAdapter);
        viewPager.setCurrentItem(0);
        // The pager reports the tapped gift's index in gifts, and selectGift turns that into the
        // selected id and highlight.
        giftPagerAdapter.setSelectListener((indexSelected) -> {
            selectGift(viewPager, giftPagerAdapter, indexSelected);
        });
        LinearLayout indicators = anyLayerDialog.getView(R.id.linear_several_indicators);
        //礼物超过一页
        if (pageCount > 1) {
            addIndicators(indicators);  //添加指示点
        } else {
            indicators.setVisibility(View.GONE); //指示点
        }
        //监听page改变
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlighted dot to the page just shown.
                if (pageCount > 1) {
                    updateIndicators(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //点击选择礼物数量
        ConstraintLayout conPresentNumber = anyLayerDialog.getView(R.id.con_present_number);


    }

    /**
     * 界面点击事件
     */
    private void onViewClick(Layer anyLayerDialog, View view) {
        // Every click registered in initGiftDialog is routed here by its view id.
        handleClick(anyLayerDialog, view.getId());
    }

    /**
     * 礼物页面数量选择
     */
    private void setGiftNumber(Integer number) {
        // The value the number adapter reports is stored directly as the count. The label and
        // dialog are touched only after the gift dialog has bound giftNumberView.
        giftNumber = number;
        if (giftNumberView != null) {
            giftNumberView.setText("X" + number); //更新我们赠送礼物的数量
            // Closes the count picker once a count is chosen; numberDialog exists because the
            // picker was opened from showNumberDialog.
            numberDialog.dismiss(); //隐藏礼物数量弹框
        }
    }

    /**
     * 礼物数量弹框
     */
    private void bindNumberView(Layer numberLayer) {
        // Shows the preset counts from addPresetNumbers as a vertical list.
        RecyclerView recGiftNumber = numberLayer.getView(R.id.rec_gift_number);  //礼物数量选择列表
        recGiftNumber.setLayoutManager(new LinearLayoutManager(activity));
        GiftNumberAdapter giftNumberAdapter = new GiftNumberAdapter(numberOptions, activity);
        recGiftNumber.setAdapter(giftNumberAdapter);
        giftNumberAdapter.setSelectListener((position) -> {
            setGiftNumber(position);
        });
    }


    /**
     * 初始化座位
     */
    public final void initSeats(List<TRTCLantaRenDef.SeatInfo> seatList) {
        // The current user's own seat is skipped, so a user never appears as a recipient.
        for (int i = 0; i < seatList.size(); i++) {
            if (AppSession.getUid().equals(seatList.get(i).uid)) {
                continue;
            }
            // Only the seat at list index 0 is built with true as its first argument and gets a
            // wealth level, and bindGiftView reads that level for seats.get(0). If the current
            // user sits at index 0, no item gets either.
            if (i == 0) {
                SeatItem seatItem = new SeatItem(true, seatList.get(i).uid, seatList.get(i).avatar, seatList.get(i).nickname);
                seatItem.setWealthLevel(seatList.get(i).wealth_level);
                seats.add(seatItem);
            } else {
                seats.add(new SeatItem(false, seatList.get(i).uid, seatList.get(i).avatar, seatList.get(i).nickname));
            }
        }
    }

    /**
     * 初始化礼物弹框
     */
    public final void initGiftDialog() {
        // 避免重复加载礼物弹框布局文件
        if (giftDialog == null) {
            // The dialog is built once and reused. It sits at the bottom with the default dim,
            // uses the shared animators and has swipeDismiss(8).
            giftDialog = AnyLayer.dialog(activity).contentView(R.layout.dialog_voice_room_gift).backgroundDimDefault()
                    .gravity(Gravity.BOTTOM).contentAnimator(animatorProvider).swipeDismiss(8);
            giftDialog.bindData((anyLayerDialog) -> {
                bindGiftView(anyLayerDialog);
            });
            // Four views forward their clicks to handleClick: top-up, send, count selector and the
            // select-all/info text.
            giftDialog.onClick((anyDialog, view) -> {
                onViewClick(anyDialog, view);
            }, R.id.tv_top_up_number_click, R.id.tv_present_gift, R.id.con_present_number, R.id.tv_click_info);
        }
    }

    /**
     * 处理礼物赠送
     */
    public final void sendGiftRequest(int[] uids) {
        // The request body is a JSON map. second_msg_type is fixed at 5 and text at "礼物信息", and
        // number, gift_id and live_id come from the current fields.
        Map<String, Object> map = new HashMap<>(1);
        map.put("gift_id", selectedGiftId);
        map.put("to_uids", uids);
        map.put("second_msg_type", 5);
        map.put("text", "礼物信息");
        map.put("number", giftNumber);
        map.put("live_id", roomId);
        String json = JsonUtils.toJson(map);
        HttpClient.enqueue(ApiService.getInstance().giveGifts3(ApiService.createBody(json)), new HttpCallback2() {
            @Override
            public void httpFail(String msg, int type) {
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String result, int type) {
                // An "ok" status closes the dialog and then notifies the callback. Code 5010 opens
                // the recharge dialog, any other reply shows the server message, and an
                // unparseable reply does nothing.
                ApiResponse response = JsonUtils.fromJson(result, ApiResponse.class);
                if (response != null && "ok".equals(response.getStatus())) {
                    dismissGiftDialog();
                    dispatchGift();
                } else if (response != null) {
                    if (response.getCode() == 5010) {
                        RechargeDialog.Companion.showWithType(activity, 2);
                    } else {
                        ToastUtils2.show(response.getMsg());
                    }
                }
            }
        }, 0);
    }

    /**
     * Without a callback, a successful send closes the dialog but dispatchGift reports nothing.
     */
    public void setSendCallback(ModelCallback2<GiftSendParams> sendCallback) {
        this.sendCallback = sendCallback;
    }

    /**
     * 选中指定位置的指示点
     */
    public final void selectIndicator(int position) {
        // Positions past the end are ignored. Only the chosen dot is highlighted here; clearing
        // the others is left to updateIndicators.
        if (position < indicatorItems.size()) {
            indicatorItems.get(position).setSelected(true);
            indicatorItems.get(position).getView().setBackgroundResource(R.drawable.shape_round_white);
        }
    }


    /**
     * Relies on the constructor having created giftDialog through init.
     */
    public void showGiftDialog() {
        giftDialog.show();
    }

    /**
     * 显示礼物数量弹框
     */
    public final void showNumberDialog() {
        // 避免重复加载数量选择界面
        if (numberDialog == null) {
            // The picker is created once, anchored bottom-right, and its list is bound on show.
            numberDialog = AnyLayer.dialog(activity).contentView(R.layout.dialog_gift_number).backgroundDimDefault()
                    .gravity(Gravity.BOTTOM | Gravity.RIGHT).contentAnimator(animatorProvider);
            numberDialog.bindData((numberLayer) -> {
                bindNumberView(numberLayer);
            });
        }
        // 弹出选择礼物数量dialog,切换Dialog显示/隐藏状态
        if (numberDialog.isShow()) {//已弹窗
            numberDialog.dismiss();
        } else {
            numberDialog.show();
        }
    }

    /**
     * 分派礼物
     */
    public final void dispatchGift() {
        // The label is "" when the count matches no preset. Recipients come from the seats'
        // selected flags at the time of the reply.
        if (sendCallback != null) {
            String giftNumberLabel = getNumberLabel();
            sendCallback.onResult(new GiftSendParams((int) selectedGiftId, giftAnimation, giftNumberLabel, giftNumber, getSelectedNicknames(), getSelectedUids()));
        }

    }

    /**
     * 更新指示器位置
     */
    public final void updateIndicators(int position) {
        // Every highlighted dot goes back to dark before the new position is highlighted, so
        // exactly one dot ends up lit when position is in range.
        for (int i = 0; i < indicatorItems.size(); i++) {
            if (indicatorItems.get(i).isSelected()) {
                indicatorItems.get(i).setSelected(false);
                indicatorItems.get(i).getView().setBackgroundResource(R.drawable.shape_text_dark);
            }
        }
        selectIndicator(position);
    }

    public final void handleClick(Layer parent, int id) {
        if (id == R.id.con_present_number) {
            showNumberDialog();
        } else if (id == R.id.tv_top_up_number_click) {
            RechargeDialog.Companion.showWithType(activity, 2);
            //点击赠送
        } else if (id == R.id.tv_present_gift) {
            // Send needs at least one selected seat; otherwise only a toast is shown.
            int[] selectedUserIds = getSelectedUserIds();
            if (selectedUserIds.length > 0) {
                sendGiftRequest(selectedUserIds);
            } else {
                ToastUtils2.show("请选中要送礼物的对象哦");
            }
            //点击全选
        } else if (id == R.id.tv_click_info) {
            //获取文本信息字符串
            String infoStr = clickInfoView.getText().toString().trim();
            // headAdapter is non-null here because the text is "全选" only on the multi-seat path
            // that creates it.
            if ("全选".equals(infoStr)) {
                for (int i = 0; i < seats.size(); i++) {
                    seats.get(i).setSelected(true);
                }
                headAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据页数添加指示点
     */
    public final void addIndicators(LinearLayout parent) {
        // Each dot is a square indicatorMargin pixels wide with the same margin on both sides. For
        // example, a dp_5 offset of 10 px gives a 10×10 dot in a 30 px slot.
        for (int i = 0; i < pageCount; i++) {
            TextView view = new TextView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorMargin, indicatorMargin);
            layoutParams.setMargins(indicatorMargin, 0, indicatorMargin, 0);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.shape_text_dark);
            indicatorItems.add(new IndicatorItem(false, view));
            // Runs on every pass but only highlights dot 0, which exists after the first pass, so
            // the first page starts lit.
            selectIndicator(0);
            parent.addView(view);
        }
    }

    public static void ignoreSelection(Integer seatPos) {}

    public void registerBus() {
        // Despite its name, this removes the panel from the default EventBus, so later balance
        // events no longer reach onEvent.
        EventBus.getDefault().unregister(this);
    }

    public void dismissGiftDialog() {
        giftDialog.dismiss();
    }


    @Subscribe
    public void onEvent(MainUserInfoEventBus userInfoEventBus) {
        // Any MainUserInfoEventBus post reloads the balance from the session. The label is updated
        // only if the gift dialog has already bound it.
        balance = AppSession.getUserInfo().getCommon().getMeng_blance();
        if (balanceView != null) {
            balanceView.setText("" + balance);
        }
    }

    /**
     * for number
     */
    public final String getNumberLabel() {
        // Returns the name of the first preset whose count equals giftNumber, for example 99 gives
        // "长长久久", or "" for a custom count.
        int i = numberOptions.size();
        for (int j = 0; j < i; j++) {
            if (giftNumber == numberOptions.get(j).getNumber()) {
                return numberOptions.get(j).getName();
            }
        }
        return "";
    }

    /**
     * 获取选中用户昵称
     */
    public final List<String> getSelectedNicknames() {
        List<String> list = new ArrayList<>(); //选择用户昵称
        // Walks seats in order, so nicknames line up index by index with getSelectedUids.
        for (int i = 0, size = seats.size(); i < size; i++) {
            if (seats.get(i).isSelected()) {
                list.add(seats.get(i).getNickname());
            }
        }
        return list;
    }

    /**
     * 获取选中用户 uid
     */
    public final List<String> getSelectedUids() {
        List<String> list = new ArrayList<>(); //选择用户uid
        for (int i = 0, size = seats.size(); i < size; i++) {
            if (seats.get(i).isSelected()) {
                list.add(seats.get(i).getUid());
            }
        }
        return list;
    }

    /**
     * @param giftListSize 根据礼物数量计算页数（每页 8 个）
     */
    public final int pagesFor(int giftListSize) {
        // Rounds up to pages of eight, with at least one page: 0 to 8 gives 1, 16 gives 2 and 17
        // gives 3.
        int pageCount;
        if (giftListSize > 8) {
            if (giftListSize % 8 == 0) {
                pageCount = giftListSize / 8;
            } else {
                pageCount = giftListSize / 8 + 1;
            }
        } else {
            pageCount = 1;
        }
        return pageCount;
    }

    public final int[] getSelectedUserIds() {
        List<Integer> list = new ArrayList<>(); //选择用户uid
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).isSelected()) {
                // Integer.parseInt throws NumberFormatException for a uid that is not a decimal
                // int, so every selected uid must be numeric.
                list.add(Integer.parseInt(seats.get(i).getUid()));
            }
        }
        // The boxed list is copied into an int array to match what sendGiftRequest puts in
        // to_uids.
        int[] uids = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            uids[i] = list.get(i);
        }
        return uids;
    }


    public final void init() {
        // initData must run first because initGiftDialog builds the dialog with the activity it
        // sets.
        initData();
        initGiftDialog(); //初始化礼物弹窗
    }

    public final void addGifts(List<GiftListBean.ResBean.GiftBean> giftList) {
        //给礼物添加数据
        gifts.addAll(giftList);
        //初始化选中并高亮
        selectInitialGift(giftList);
        // pageCount is computed from the whole gifts list after the append, not from giftList
        // alone.
        pageCount = pagesFor(gifts.size());
        //填充礼物列表
        for (int i = 1; i <= pageCount; i++) {
            // Each page gets its 1-based number and the full gifts list.
            giftPages.add(new GiftPage(i, gifts));
        }
    }


    public final void initData() {
        // The panel attaches to whatever activity is on top of the stack at construction time.
        activity = ActivityStackManager.getInstance().getTopActivity();
        balance = AppSession.getUserInfo().getCommon().getMeng_blance();   //获取用户钻石总量
        // Registration, margin lookup and presets run only while no dialog exists. In the
        // constructor that is always true, so the six presets are added once.
        if (giftDialog == null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            indicatorMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dp_5);
            addPresetNumbers();
        }
    }

    /**
     * @param giftList 初始化选中并高亮
     */
    public final void selectInitialGift(List<GiftListBean.ResBean.GiftBean> giftList) {
        // If no gift is flagged, index 0 is used, so the list must hold at least one gift. If
        // several are flagged, the last one found wins.
        int selectPos = 0;
        for (int i = 0; i < giftList.size(); i++) {
            if (giftList.get(i).isRoomSelectGift()) {
                selectPos = i;
            }
        }
        gifts.get(selectPos).setRoomSelectGift(true);
        selectedGiftId = gifts.get(selectPos).getGift_id();//获取选中礼物的id
        giftAnimation = gifts.get(selectPos).getGift_animation(); //获取礼物动画
    }

    /**
     * Clears the flag on every gift except position and returns the index of the last one cleared,
     * or -1 if none was set. selectGift uses that index to decide which page to refresh.
     */
    public final int deselectOtherGifts(Integer position) {
        int lastPos = -1;
        for (int i = 0; i < gifts.size(); i++) {
            if (i != position) {
                if (gifts.get(i).isRoomSelectGift()) {
                    gifts.get(i).setRoomSelectGift(false);
                    lastPos = i;
                }
            }
        }
        return lastPos;
    }

    /**
     * 添加预设礼物数量选项
     */
    public final void addPresetNumbers() {
        // These counts are matched by getNumberLabel, and the picker lists them in this order.
        numberOptions.add(new NumberOption(1, "一心一意"));
        numberOptions.add(new NumberOption(52, "我只爱你"));
        numberOptions.add(new NumberOption(99, "长长久久"));
        numberOptions.add(new NumberOption(288, "要抱抱"));
        numberOptions.add(new NumberOption(520, "我爱你"));
        numberOptions.add(new NumberOption(1314, "一生一世"));
    }
}
