/*
 * Renders a game-invite card and drives its single button through the shared GameDownloader: the
 * button starts the game when it is installed, and otherwise requests a download. The request goes
 * out as a PermisionWithDownloadBus event. Progress comes back as DownloadBean events, which
 * onEvent matches to this card by the msg_id that layoutVariableViews records on each bind. The
 * installation state is read once per bind and captured by the click listener. Download states are
 * also saved in global shared preferences under "download_state" plus the message id, and a
 * received card reports that it was viewed through ViewGameCard.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draravia.commlib.bean.DownloadBean;
import com.draravia.commlib.utils.GameDownloader;
import com.draravia.commlib.utils.FileUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.FleetMsgData;
import com.tencent.qcloud.tim.uikit.bean.GameListBean;
import com.tencent.qcloud.tim.uikit.bean.PermisionWithDownloadBus;
import com.tencent.qcloud.tim.uikit.bean.StartGameBus;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;

/**
 * 游戏邀请消息展示视图
 */
public class MessageGameInviteHolder extends MessageContentHolder {
    private final String TAG = MessageGameInviteHolder.class.getSimpleName();
    private final View itemView;
    private final HttpService mHttpService;

    private LinearLayout mLyGameRoot;
    private TextView mTvGameInfo;
    private ImageView mIvGameImage;
    private TextView enterGameTv;
    private RelativeLayout dowGameTv;

    private int mGameId;
    private ProgressBar mPbProgress;

    //下载更新
    private int dow_state;
    /**
     * Ties this card to download events and to GameDownloader's current key; it is reassigned on
     * every bind, so a recycled holder follows its newest message.
     */
    private String msg_id;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that built the
     * holder; onEvent uses it for progress updates.
     */
    private Handler handler = new Handler();
    private GameListBean info;

    /**
     * Set by GetGameInfo from the matched game's URL and empty until then.
     */
    private String mFilePath = "";

    public MessageGameInviteHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        mHttpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
        // Registered from creation and each time the card is back in a window, unregistered when
        // it leaves one. Every holder receives every DownloadBean and filters them by msg_id in
        // onEvent.
        EventBus.getDefault().register(this);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(MessageGameInviteHolder.this)) {
                    EventBus.getDefault().register(MessageGameInviteHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(MessageGameInviteHolder.this);
            }
        });
    }


    /**
     * Rounds to two places by formatting and then reparsing: 45.678 becomes "45.68" and then
     * 45.68, while 50.0 becomes "50.00" and then 50.0, so trailing zeros do not reach the label.
     */
    private double getTwoDecimal(double num) {
        DecimalFormat dFormat = new DecimalFormat("#.00");
        double yearData = Double.valueOf(dFormat.format(num));

        return yearData;
    }

    /**
     * Scans info.res.list for a matching id. On a match it also sets mFilePath to the cache
     * directory plus the URL's last path segment, so a URL ending in "/g.apk" gives
     * "<cache>/g.apk". It returns null when nothing matches and leaves mFilePath unchanged.
     */
    public GameListBean.GameInfo GetGameInfo(int game_id) {
        for (GameListBean.GameInfo gameInfo : info.res.list) {
            if (gameInfo.id == game_id) {
                mFilePath = FileUtils.getCacheDirectory(itemView.getContext()).getAbsolutePath() + File.separator + gameInfo.url.substring(gameInfo.url.lastIndexOf('/') + 1);
                return gameInfo;
            }
        }
        return null;
    }


    /**
     * Only posts the request, and the subscriber of PermisionWithDownloadBus does the rest;
     * fromUser must parse as an int, or parseInt throws.
     */
    public void StartDownloadApk2(int game_id, String msg_id, String fromUser) {
        EventBus.getDefault().post(new PermisionWithDownloadBus(game_id, msg_id, Integer.parseInt(fromUser)));
    }


    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_enter_game;
    }

    @Override
    public void initVariableViews() {
        mLyGameRoot = rootView.findViewById(R.id.ly_game_root);
        mTvGameInfo = rootView.findViewById(R.id.tv_game_info);
        mIvGameImage = rootView.findViewById(R.id.iv_game_image);

        enterGameTv = rootView.findViewById(R.id.message_text);
        dowGameTv = rootView.findViewById(R.id.btn_msg_confirm);

        mPbProgress = rootView.findViewById(R.id.message_progress);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {

        CustomMsgStringBean stringBean = MsgTypeUtils.getMsgStringBean(msg);
        if (stringBean == null) {
            return;
        }
        FleetMsgData fleetMsgData = JsonUtils.fromJson(stringBean.getMsg_data(), FleetMsgData.class);
        if (fleetMsgData == null) {
            return;
        }
        msg_id = msg.getId();
        mGameId = fleetMsgData.getGame_id();
        // Clearing the bubble background lets the card layout show its own shape.
        msgContentFrame.setBackground(null);

        int defaultRadius = itemView.getResources().getDimensionPixelSize(R.dimen.dp_5);
        int radius = itemView.getResources().getDimensionPixelSize(R.dimen.dp_12);

        ImageLoader2.loadRoundImage(mIvGameImage, fleetMsgData.getGame_pic(), R.drawable.ic_default_image, itemView.getResources().getDimensionPixelSize(R.dimen.dp_5));
        mTvGameInfo.setText(fleetMsgData.getInfo());

        // Read once here, and the click listener below captures this value, so a click acts on the
        // installation state at bind time.
        boolean is_installed = GameDownloader.getInstance().isInstalled(mGameId);
        if (is_installed) {
            enterGameTv.setText("进入游戏");
        } else {
            enterGameTv.setText("立即下载");
            // If the game is not installed but the running download is keyed to this message, the
            // downloader is released when the card is rebound.
            if (GameDownloader.getInstance().isRunning() && GameDownloader.getInstance().getGameKey().equals(msg_id)) {
                GameDownloader.getInstance().release();
            }
        }

        // Only received cards report the view, passing the sender's numeric uid.
        if (!msg.isSelf()) {
            mHttpService.ViewGameCard(fleetMsgData.getGame_id(), Integer.valueOf(msg.getFromUser()));
        }

        dowGameTv.setOnClickListener(v -> {

            if (is_installed) {
                EventBus.getDefault().post(new StartGameBus(fleetMsgData.getGame_id(), msg.getFromUser(), ""));


            } else {
                // While another download runs, a false result from claimGameKey(msg_id) shows the
                // "already started" toast; a true result ends the click with no further call here.
                if (GameDownloader.getInstance().isRunning()) {  //另外一个任务在下载 排队或抢占
                    if (!GameDownloader.getInstance().claimGameKey(msg_id)) {
                        ToastUtil.toastShortMessage("已经开始下载了");
                        return;
                    }

                } else {
                    // With the downloader idle, the request goes through StartDownloadApk2 using
                    // this bind's game id, message id and sender.
                    StartDownloadApk2(fleetMsgData.getGame_id(), msg.getId(), msg.getFromUser());
                }
            }
        });

    }


    /**
     * Subscribed in EventBus's default mode, so this runs on the thread that posted the bean; the
     * msg_id check drops events meant for other cards.
     */
    @Subscribe
    public void onEvent(DownloadBean bean) {
        if (!bean.msg_id.equals(msg_id)) return;

        // Three state codes are handled, and any other value leaves the card untouched.
        switch (bean.state) {
            case 1:
                dow_state = 1;

                // Saved per message so the state outlives this holder, under the key
                // "download_state" followed by the message id.
                SharedPrefUtils.putGlobalSpValue(itemView.getContext(), "download_state" + bean.msg_id, dow_state);
                break;
            case 2:
                // percent is widened to double, and the view updates are posted through handler
                // because this method runs on the poster's thread.
                Double progress = (double) bean.percent;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String progressFormat = String.format("下载中%.2f", progress);
                        Log.d("Download", "progress:" + String.valueOf(progress));
                        Log.d("Download", "progressformat:" + progressFormat);

                        // intValue truncates, so a progress of 45.9 fills the bar to 45 while the
                        // label reads 45.9%.
                        mPbProgress.setProgress(progress.intValue());

                        enterGameTv.setText(getTwoDecimal(progress) + "%");
                    }
                });
                break;

            case 3:
                // Stores 2 under the same key that case 1 sets to 1, then switches the button to
                // the enter-game label with a full bar.
                SharedPrefUtils.putGlobalSpValue(itemView.getContext(), "download_state" + bean.msg_id, 2);
                enterGameTv.setText("进入游戏");
                mPbProgress.setProgress(100);
                Log.d("Download", "完成:" + mHttpService.getUid() + mFilePath);
                break;

        }
    }
}
