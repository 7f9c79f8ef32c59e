/*
 * Shows a vertically paged feed of short videos, one full-height page at a time, with a single
 * looping VideoView that is moved into whichever page is selected. Pages of the feed are fetched
 * eight at a time by loadVideos. The results come back to httpSuccess or httpFail, keyed by a
 * request code, and bindVideoList either replaces or appends the items and advances pageNum. A
 * countdown beside the feed drives a red-packet button and a progress bar. The countdown's end
 * time is kept in shared preferences, so a restarted timer can resume from the stored deadline.
 * Playback and the countdown pause or restart as the fragment's visibility changes, and both are
 * released in onDestroy.
 */
package com.draravia.fruit.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.base.BaseFragment;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.NetworkUtils;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.commlib.videoplayer.controller.TikTokController;
import com.draravia.commlib.videoplayer.player.VideoView;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.commlib.widget.OnViewPagerListener;
import com.draravia.commlib.widget.ViewPagerLayoutManager;
import com.draravia.fruit.adapter.VideoAdapter;
import com.draravia.fruit.bean.GoodsTaoBaoShareBean;
import com.draravia.fruit.bean.PromotionUrlBean;
import com.draravia.fruit.bean.ReceiveRedBean;
import com.draravia.fruit.bean.VideoBean;
import com.draravia.fruit.eventbus.GoodsEventBus;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;
import com.draravia.ydd.evenbus.LoginEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.dialog2.RedPacketDialog;
import app.dialog2.TaobaoShareDialog;

import app.network.ApiFactory;
import app.network.DownloadCallback;

import api.ApiService;
import api.AppConfig;

import callback.HttpCallback2;
import callback.HttpClient;

import app.json.JsonUtils;
import app.ui.AppSession;
import app.ui.ImageDownloader;

import okhttp3.Headers;
import okhttp3.Response;
import log.LogUtils;

import player.PlayerManager;
import toast.ToastUtils2;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerFragment extends BaseFragment implements HttpCallback2 {


    /**
     * Adapter index of the page whose video is playing or queued; page events are compared against
     * it so the same page is not restarted.
     */
    public int currentPosition = 0;
    public VideoAdapter adapter;
    public VideoView videoView;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1; in the callbacks a value of 1 means the list is being
     * replaced rather than appended.
     */
    public int pageNum = 1;
    /**
     * Item count the server reports for the whole feed, used to decide whether more pages exist.
     */
    public int total = 0;
    /**
     * Set once a first page with items has been bound; the visibility callbacks start playback
     * only after this.
     */
    public boolean hasData = false;
    /**
     * Set by pull-to-refresh, so that when the current page is released, playback jumps back to
     * position 0 instead of just stopping.
     */
    public boolean needRefresh = false;
    /**
     * Request codes routed through httpSuccess and httpFail; the red-packet request is handled by
     * its own inline callback instead.
     */
    public static final int REQUEST_VIDEO_LIST = 1;
    public static final int REQUEST_RED_PACKET = 4;
    public static final int REQUEST_PROMOTION_URL = 5;
    public static final int REQUEST_TAOBAO_SHARE = 8;
    public LoadingLayout loadingLayout;
    /**
     * Mirror of the last setUserVisibleHint value; playVideoAt does nothing while it is false.
     */
    public boolean userVisible;

    public TikTokController tikTokController;

    public RelativeLayout redPacketLayout;
    public TextView redPacketCount;
    /**
     * Length in seconds of one countdown and the scale of progressBar, which counts elapsed
     * seconds up from 0.
     */
    public int maxSeconds = 120;
    /**
     * Seconds left on the countdown, updated on each tick so that a timer rebuilt after a pause
     * resumes from where it stopped.
     */
    public int remainingSeconds = 120;
    public RedPacketTimer countDownTimer;
    public PromotionUrlBean promotionUrlBean;
    public ProgressBar progressBar;
    public String videoId;
    public boolean videoFirst;

    /**
     * onCreate reads the video id and flag back from these arguments, so they must be set before
     * the fragment is attached.
     */
    public static VideoPlayerFragment newInstance(String params, boolean videoFirst) {
        Bundle args = new Bundle();
        args.putString("video", params);
        args.putBoolean("videoFirst", videoFirst);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        // The isRegistered check keeps a repeated init from registering the same subscriber twice,
        // which EventBus rejects.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        refreshLayout = (SmartRefreshLayout) findView2(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(false);
        recyclerView = (RecyclerView) findView2(com.fruitgarden.qiqiwan.R.id.recyclerView);
        loadingLayout = (LoadingLayout) findView2(R.id.loading_frame);
        redPacketLayout = (RelativeLayout) findView2(R.id.redPacketRl);
        redPacketCount = (TextView) findView2(R.id.redPacketTvCount);
        progressBar = (ProgressBar) findView2(R.id.progressBar);
        progressBar.setProgress(0);
        adapter = new VideoAdapter();

        // One player is shared by all pages; playVideoAt detaches it from its old parent and adds
        // it to the current page's container.
        videoView = new VideoView(getActivity());
        videoView.setLooping(true);

        tikTokController = new TikTokController(getActivity());
        videoView.setVideoController(tikTokController);


        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that was playing matters here. After a refresh has swapped in new
                // data, the release of the old page is where playback restarts at index 0;
                // otherwise the player is freed.
                if (currentPosition == position) {
                    if (needRefresh) {
                        needRefresh = false;
                        currentPosition = 0;
                        playVideoAt(0);
                    } else {
                        videoView.release();
                    }
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the page that is already playing is ignored, so the video is not
                // restarted.
                if (currentPosition == position) return;
                currentPosition = position;
                playVideoAt(position);
            }
        });

        loadingLayout.startLoading();
        loadVideos();

    }

    @Subscribe
    public void onLoginSuccess(LoginEventBus loginEventBus) {
        // Reloads from page 1 only when a token is now present; httpSuccess then replaces the list
        // and plays from the top.
        if (!TextUtils.isEmpty(AppSession.getToken())) {
            pageNum = 1;
            currentPosition = 0;
            loadVideos();
        }
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        // Pull-to-refresh restarts from page 1 and sets needRefresh, so the next page release
        // resets playback to the top.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            needRefresh = true;
            loadVideos();
        });

        // Load-more uses the current pageNum, which bindVideoList already advanced after the
        // previous page.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadVideos());
        // Claims are only possible after the countdown ends, because RedPacketTimer makes this
        // layout unclickable on every tick and clickable again in onFinish.
        redPacketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRedPacket();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoId = getArguments().getString("video");
            videoFirst = getArguments().getBoolean("videoFirst", false);
        }
    }


    public final void requestRedPacket() {
        // The request body is an empty JSON object.
        java.util.Map<String, Object> postData = new HashMap<>();
        String dataStr = JsonUtils.toJson(postData);

        HttpClient.send(ApiFactory.getInstance().create(ApiService.class)
                .receiveVideoRed(ApiFactory.getInstance().toRequestBody(dataStr)), new HttpCallback2() {
            @Override
            public void httpSuccess(String json, int requestCode) {
                ReceiveRedBean bean = JsonUtils.fromJson(json, ReceiveRedBean.class);
                // A reward counts only when the status is ok and a result body is present;
                // anything else shows the server message, or a generic error when parsing gave
                // null.
                if (bean != null && "ok".equals(bean.getStatus()) && bean.getRes() != null) {
                    if (getActivity() != null) {
                        RedPacketDialog.Companion.showDialog(getActivity(), bean.getRes().getGold());
                    }
                    //开启定时器，倒计时 显示时间
                    SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "sp_global_red_time", bean.getRes().getNext_time());
                    // Any running timer is cancelled before a new one replaces it, so the old one
                    // does not keep updating the views alongside it.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Each claim starts a full countdown. With maxSeconds at 120, the timer runs
                    // 120000 ms and ticks every 1000 ms, while the saved next_time serves as the
                    // deadline that later restarts compare with the current epoch milliseconds.
                    remainingSeconds = maxSeconds;
                    countDownTimer = new RedPacketTimer(remainingSeconds * 1000, 1000);
                    countDownTimer.start();
                } else {
                    showToast(bean == null ? "未知错误" : bean.getMsg());
                }
            }

            @Override
            public void httpFail(String error, int requestCode) {
                showToast(error);
            }
        });


    }

    public final void loadVideos() {
        JSONObject params = new JSONObject();
        try {
            // The page size is fixed at 8; bindVideoList advances pageNum after each successful
            // response, not this method.
            params.put("pageNum", pageNum);
            params.put("pageSize", 8);
            // The optional videoId from the arguments is sent with every page request, not only
            // the first.
            if (!EmptyUtils.isEmpty(videoId)) {
                params.put("videoId", videoId);
            }
            // The response arrives on this fragment's httpSuccess or httpFail with
            // REQUEST_VIDEO_LIST.
            HttpClient.request(ApiFactory.getInstance().create(ApiService.class)
                            .postToUrl(AppConfig.BASE_URL + "video/list2",
                                    ApiFactory.getInstance().toRequestBody(params.toString())),
                    this, REQUEST_VIDEO_LIST);
        } catch (JSONException e) {
            // On a JSON error no request is sent, so neither callback fires.
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_player;
    }

    /**
     * Each of the three retry handlers just reloads the current pageNum; they differ only in which
     * failure screen installs them.
     */
    private void onRetryVideoList(View view) {
        loadVideos();
    }

    private void onRetryNetwork(View view) {
        loadVideos();
    }

    private void onRetryLoad(View view) {
        loadVideos();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast to the feed item type the adapter holds; the download branch checks it
        // for null before use.
        VideoBean.ResBean.ListBean listBean = (VideoBean.ResBean.ListBean) adapter.getItem(position);
        if (view.getId() == R.id.tv_download) {
            ToastUtils2.show("下载");
            if (listBean != null) {
                // Download progress is only logged as a percentage; the start and success
                // callbacks do nothing.
                ImageDownloader.downloadImage(listBean.getVideoUrl(), AppConfig.DOWNLOAD_DIR, "", new DownloadCallback() {
                    @Override
                    public void onStart(Headers headers) {

                    }

                    @Override
                    public void onProgress(long sofar, long total, boolean done) {
                        // Progress can arrive after the fragment is detached, and returning then
                        // avoids posting to a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(() -> showProgress(sofar, total));
                    }

                    private void showProgress(long sofar, long total) {
                        // An unknown or zero total counts as 100. For example, 512 of 2048 bytes
                        // gives 25.
                        int progress = total > 0 ? (int) (sofar * 100 / total) : 100;
                        LogUtils.i("download  %d", progress);
                    }

                    @Override
                    public void onSuccess(Response response) {

                    }
                });
            }
        } else if (view.getId() == R.id.layout_goods) {
            // The goods card and the coupon button both post the same goods event and leave the
            // handling to subscribers.
            openGoods(listBean);
        } else if (view.getId() == R.id.tv_go_coupon) {
            openGoods(listBean);
        }
    }

    public final void openGoods(VideoBean.ResBean.ListBean listBean) {
        // Posts the item's goods id and platform to EventBus subscribers; listBean is dereferenced
        // directly here.
        org.greenrobot.eventbus.EventBus.getDefault().post(new GoodsEventBus(listBean.getGoodsId(), listBean.getPlatform()));
    }


    @Override
    public void httpFail(String error, int requestCode) {
        // A first-page failure shows the full-screen error view with a retry. On later pages only
        // the refresh and load-more spinners are stopped, so the loaded items stay.
        if (requestCode == REQUEST_VIDEO_LIST) {
            if (pageNum == 1) {
                showLoadingFailed(R.drawable.not_data_icon, loadingLayout, this::onRetryVideoList, "" + error);
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }
        // Whatever the request code, a lost connection replaces the screen with a network-error
        // view, on top of any view set just above.
        if (!NetworkUtils.isConnected()) {
            showLoadingFailed(R.drawable.not_data_icon, loadingLayout, this::onRetryNetwork, "暂无网络，点击重试");
        }
    }

    @Override
    public void httpSuccess(String json, int requestCode) {
        if (REQUEST_VIDEO_LIST == requestCode) {
            LogUtils.i("getVideoList  %s", json);
            VideoBean videoBean = JsonUtils.fromJson(json, VideoBean.class);
            // A null body, a status other than ok, or a null list is treated like a failed request
            // and split the same way by pageNum.
            if (videoBean == null || !"ok".equals(videoBean.getStatus()) || videoBean.getRes().getList() == null) {
                if (pageNum == 1) {
                    showLoadingFailed(R.drawable.not_data_icon, loadingLayout, this::onRetryLoad, "数据加载失败");
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                return;
            }
            loadingLayout.stopLoading();
            // total is refreshed from every page, so later load-more checks use the latest count.
            total = videoBean.getRes().getTotal();
            if (pageNum == 1) {
                // The player is released before new data is bound, so it is not left showing a
                // video from the replaced list.
                videoView.release();
                //停止所有刷新行为
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
                bindVideoList(true, videoBean.getRes().getList());
                // Playback waits 200 ms so the RecyclerView can lay out a child, which playVideoAt
                // needs.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playVideoAt(currentPosition);
                    }
                }, 200);
                //开启定时器，倒计时 显示时间
                long RED_PACKET_NEXT_TIME = (Long) SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), "sp_global_red_time", 0L);
                // The stored deadline can only lengthen the countdown. For example, with 30 s left
                // and a deadline 90 s away, now plus 30 s is earlier, so remainingSeconds becomes
                // 90; with 100 s left it stays 100.
                if (RED_PACKET_NEXT_TIME != 0) {
                    //如果当前时间加剩余时间 比 RED_PACKET_NEXT_TIME 早，就重新计时
                    if (System.currentTimeMillis() + remainingSeconds * 1000 < RED_PACKET_NEXT_TIME) {
                        remainingSeconds = (int) ((RED_PACKET_NEXT_TIME - System.currentTimeMillis()) / 1000);
                    }
                }
                // The countdown starts from remainingSeconds, so a reload resumes the current
                // count rather than restarting at maxSeconds.
                countDownTimer = new RedPacketTimer(remainingSeconds * 1000, 1000);
                countDownTimer.start();

                if (progressBar != null) {


                    progressBar.setVisibility(View.VISIBLE);
                }


            } else {
                bindVideoList(false, videoBean.getRes().getList());
            }
        } else if (REQUEST_PROMOTION_URL == requestCode) {
            dismissDialog();
            LogUtils.d("link  ", json);
            promotionUrlBean = JsonUtils.fromJson(json, PromotionUrlBean.class);
            // A failed or empty link shows a toast. Otherwise the platform of the item at
            // currentPosition decides the next step, and platform 1 opens the link in the in-app
            // web view.
            if (promotionUrlBean == null || !"ok".equals(promotionUrlBean.getStatus()) || TextUtils.isEmpty(promotionUrlBean.getRes())) {
                showToast("领券失败");
            } else {
                if (adapter.getData().get(currentPosition).getPlatform() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extras.url", promotionUrlBean.getRes());
                    bundle.putString("extras.title", "");
                    startActivityWithBundle(ThirdPlatformWebViewActivity.class, bundle);
                } else if (adapter.getData().get(currentPosition).getPlatform() == 3) {
                    getActivity();
                }
            }
        } else if (REQUEST_TAOBAO_SHARE == requestCode) {
            // The progress dialog is dismissed before the body is parsed, so it closes whatever
            // the parse result.
            dismissDialog();
            GoodsTaoBaoShareBean goodsTaoBaoShareBean = JsonUtils.fromJson(json, GoodsTaoBaoShareBean.class);
            if (goodsTaoBaoShareBean == null || !"ok".equals(goodsTaoBaoShareBean.getStatus())) {
            } else {
                // Result status 2 shows a share dialog built from the code URL in the response.
                if (goodsTaoBaoShareBean.getRes().getStatus() == 1) {
                    getActivity();
                } else if (goodsTaoBaoShareBean.getRes().getStatus() == 2) {
                    if (getActivity() != null) {
                        new TaobaoShareDialog(getActivity(), goodsTaoBaoShareBean.getRes().getGet_code_url()).show();
                    }
                }
            }
        }
    }

    /**
     * resetData true makes the batch replace the list, as for page 1; false appends it.
     */
    public final void bindVideoList(boolean resetData, List<VideoBean.ResBean.ListBean> datas) {
        int size = datas == null ? 0 : datas.size();
        // The check uses the item count from before this batch is applied, or 0 when the list is
        // replaced. For example, with total 20 and 16 items already held, pageNum advances.
        if ((resetData ? 0 : adapter.getData().size()) < total) {
            pageNum += 1;
        }
        if (resetData) {
            // An empty first page keeps the old items and shows the no-data message, and hasData
            // keeps its previous value.
            if (size > 0) {
                hasData = true;
                adapter.setNewData(datas);
            } else {
                setLoadingLayoutText(R.drawable.not_data_icon, loadingLayout, "暂无数据", "好像去其他星球了");
            }
        } else {
            if (size > 0) {
                adapter.addData(datas);
            }
        }
        // Exact equality with total marks the end, and the footer then reports no more data. For
        // example, with total 20 and 20 items bound, load-more stops.
        if (adapter.getData().size() == total) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }


    public final void playVideoAt(int index) {
        // Nothing plays while the fragment is hidden; the visibility callbacks call this again
        // once it is shown.
        if (!userVisible) {
            return;
        }
        // There must be data and at least one laid-out child, because the container is taken from
        // child 0.
        if (adapter.getData().isEmpty() || recyclerView.getChildCount() < 1) return;
        FrameLayout rootView =
                (FrameLayout) recyclerView.getChildAt(0).findViewById(R.id.container);
        // The controller's thumbnail is reset to a black placeholder before the new video starts.
        Glide.with(this).load("")
                .placeholder(android.R.color.black)
                .into(tikTokController.getThumb());

        // A view can have only one parent, so the shared player is removed from its previous page
        // first; adding it while still attached would throw.
        ViewParent parent = videoView.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(videoView);
        }

        rootView.addView(videoView);

        // The URL comes from the adapter item at index, and the player then starts in the
        // container taken above.
        VideoBean.ResBean.ListBean videoBean = adapter.getData().get(index);
        videoView.setUrl(videoBean.getVideoUrl());
        videoView.setScreenScale(0);
        videoView.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber added in init, then stops the player, the countdown and the
        // shared player manager.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (videoView != null) {
            videoView.release();

        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        PlayerManager.getInstance().release();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != videoView) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only while the fragment is the one the user sees; onPause pauses without that
        // check.
        if (null != videoView && userVisible) {
            videoView.resume();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // userVisible is stored first because playVideoAt checks it.
        userVisible = isVisibleToUser;
        // Becoming visible recomputes the countdown from the stored deadline, starts a timer and,
        // if data exists, plays the current page. Becoming hidden pauses the video and cancels the
        // timer.
        if (isVisibleToUser) {
            //开启定时器，倒计时 显示时间
            long RED_PACKET_NEXT_TIME = (Long) SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), "sp_global_red_time", 0L);
            if (RED_PACKET_NEXT_TIME != 0) {
                //如果当前时间加剩余时间 比 RED_PACKET_NEXT_TIME 早，就重新计时
                if (System.currentTimeMillis() + remainingSeconds * 1000 < RED_PACKET_NEXT_TIME) {
                    remainingSeconds = (int) ((RED_PACKET_NEXT_TIME - System.currentTimeMillis()) / 1000);
                }
            }
            countDownTimer = new RedPacketTimer(remainingSeconds * 1000, 1000);
            countDownTimer.start();

            if (progressBar != null) {


                progressBar.setVisibility(View.VISIBLE);
            }
            if (hasData) {
                playVideoAt(currentPosition);
            }
        } else {
            if (videoView != null) {
                videoView.pause();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    public void onVisibleChanged(boolean isVisible) {
        // Here true pauses the video and stops the timer. False restarts both, but only while the
        // user-visible hint is set.
        if (isVisible) {
            //暂停视频
            if (videoView != null) {
                videoView.pause();
            }
            //停止倒计时
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

        } else {
            if (userVisible) {
                //开启定时器，倒计时 显示时间
                long RED_PACKET_NEXT_TIME = (Long) SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), "sp_global_red_time", 0L);
                if (RED_PACKET_NEXT_TIME != 0) {
                    //如果当前时间加剩余时间 比 RED_PACKET_NEXT_TIME 早，就重新计时
                    if (System.currentTimeMillis() + remainingSeconds * 1000 < RED_PACKET_NEXT_TIME) {
                        remainingSeconds = (int) ((RED_PACKET_NEXT_TIME - System.currentTimeMillis()) / 1000);
                    }
                }
                countDownTimer = new RedPacketTimer(remainingSeconds * 1000, 1000);
                countDownTimer.start();

                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (hasData) {
                    playVideoAt(currentPosition);
                }
            }
        }
    }

    /**
     * Ticks once a second and copies the time left into remainingSeconds, the count label and the
     * progress bar.
     */
    public class RedPacketTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以'毫秒'为单位倒计时的时间
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
         */
        public RedPacketTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays unclickable while the count runs, so a packet cannot be claimed
            // early; onFinish enables it again.
            redPacketLayout.setClickable(false);
            remainingSeconds = (int) (millisUntilFinished / 1000);
            redPacketCount.setText(String.valueOf(remainingSeconds));
            LogUtils.d("onTick", (maxSeconds - remainingSeconds) + "");
            // The bar shows elapsed seconds. For example, with maxSeconds 120 and 90 left, it sits
            // at 30.
            progressBar.setProgress(maxSeconds - remainingSeconds);
        }

        @Override
        public void onFinish() {
            LogUtils.d("onTick", "onFinish");
            redPacketLayout.setClickable(true);
            // At zero the label switches to a prompt and the bar is hidden; a later visibility
            // change or first-page load makes the bar visible again.
            redPacketCount.setText("开");
            progressBar.setVisibility(View.GONE);
        }
    }

}
