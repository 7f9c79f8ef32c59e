/*
 * Goods detail screen. It reads the goods id from the intent extras, prepares two vertical lists,
 * a video view and a loading frame, then posts one detail request. When the response arrives, the
 * callback fills in tags, instructions, comments, video and data binding. It reports failure
 * through a retry view. A scroll listener fades the toolbar, switches a three-tab indicator and
 * hands nested scrolling between the outer scroll view and the inner list, while tab clicks jump
 * to the matching sections. Lifecycle callbacks pause, resume, stop and release the single video
 * view.
 */
package com.draravia.fruit.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.draravia.commlib.base.DataBingBaseActivity;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.videoplayer.controller.TikTokController;
import com.draravia.commlib.videoplayer.player.VideoView;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.corelib.annotation.ClassAnnotation;
import com.draravia.corelib.annotation.ParaAnnotation;
import com.draravia.fruit.adapter.GoodsDetailCommentAdapter;
import com.draravia.fruit.adapter.GoodsDetailPicAdapter;
import com.draravia.fruit.widget.FruitStoreDetailBottomBarView;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.main.CommentlistItemBean;
import com.draravia.ydd.bean.main.YddGoodsDetailBean;
import com.draravia.ydd.bean.main.YddGoodsInfoBean;
import com.draravia.ydd.databinding.ActFruitStoreDetailBinding;
import com.umeng.socialize.UMShareAPI;

import callback.HttpClient;
import callback.HttpCallback2;

import app.network.ApiService;

import app.json.JsonUtils;

import app.account.GoodsOrderHelper;

import app.ui.AppSession;
import app.ui.RouteHelper;

import player.PlayerManager;

import toast.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页
 */
@ClassAnnotation(required = true)
public class FruitStoreDetailActivity extends DataBingBaseActivity<ActFruitStoreDetailBinding> implements HttpCallback2 {

    /**
     * Request code passed to HttpClient and compared in both callbacks, so only the detail
     * response drives this screen; it is static and not final, so a change affects every instance.
     */
    public static int detailRequestCode = 1;
    //商品信息
    public YddGoodsInfoBean goodsInfo;
    //加载框
    public LoadingLayout loadingLayout;
    //图片详情适配器
    public GoodsDetailPicAdapter picAdapter;
    //评论适配器
    public GoodsDetailCommentAdapter commentAdapter;
    //评论数据
    public List<CommentlistItemBean> comments = new ArrayList<>();
    //店铺id
    @ParaAnnotation
    @Keep
    private long mStoreId;
    //商品id
    @ParaAnnotation
    @Keep
    private String mGoodsId;
    //底部栏视图
    public FruitStoreDetailBottomBarView bottomBarView;
    //视频视图
    public VideoView videoView;
    //视频控制视图
    public TikTokController videoController;

    @Override
    public int getLayoutId() {
        return R.layout.act_fruit_store_detail;
    }

    @Override
    public void init() {
        // 设置标题栏
        ImmersionBar.with(this).titleBar(R.id.detail_toolbar).init();

        try {
            // Missing extras become a NullPointerException that is caught to show a toast;
            // mGoodsId then stays null and the request is still sent, with org.json dropping the
            // goods_id key for a null value.
            Bundle bundle = Objects.requireNonNull(getIntent().getExtras());
            mGoodsId = bundle.getString("extras.goodsId");
        } catch (NullPointerException e) {
            ToastUtils2.show("商品参数不正确");
        }

        toolbar.setVisibility(View.GONE);

        loadingLayout = (LoadingLayout) findView(R.id.loading_frame);
        // Stays in the loading state until httpSuccess stops it or a failure swaps in the retry
        // view.
        loadingLayout.startLoading();

        // 初始化控件
        bottomBarView = binding.bottomBar.bottomBarView;
        binding.specList.setLayoutManager(new LinearLayoutManager(this));
        binding.specList.setHasFixedSize(true);
        binding.specList.setNestedScrollingEnabled(false);
        // The spec list gets the comment adapter, which is built on the shared comments list that
        // httpSuccess clears and refills.
        commentAdapter = new GoodsDetailCommentAdapter(this, comments);
        binding.specList.setAdapter(commentAdapter);
        binding.commentList.setLayoutManager(new LinearLayoutManager(this));
        binding.commentList.setHasFixedSize(true);
        binding.commentList.setNestedScrollingEnabled(false);
        picAdapter = new GoodsDetailPicAdapter();
        binding.commentList.setAdapter(picAdapter);
        videoView = new VideoView(this);
        videoController = new TikTokController(this);
        videoView.setVideoController(videoController);

        // Sent last, so the adapters, video view and bottom bar that the response fills already
        // exist.
        requestGoodsDetail();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setListeners() {
        // Tapping the cover image shares the goods by id, the same as the bottom bar's share
        // action.
        binding.coverImage.setOnClickListener(this::onShareClick);

        binding.buyText.setOnClickListener(this::onTabOneClick);
        binding.shareText.setOnClickListener(this::onTabTwoClick);
        binding.cartText.setOnClickListener(this::onTabThreeClick);

        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // ToolBar 起始颜色值
            public int startColor = ContextCompat.getColor(getApplicationContext(), R.color.white) & 0xffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // ToolBar 渐变
                int fadeHeight = binding.contentFrame.getBottom() - binding.toolbar.getHeight();
                // Below fadeHeight the toolbar fades in with scroll; scrollY is never negative, so
                // a zero or negative fadeHeight skips this branch and its division.
                if (scrollY < fadeHeight) {
                    binding.toolbar.setAlpha(scrollY * 1.0f / fadeHeight);
                    // Shift binds looser than arithmetic, so the 0–255 alpha is computed first and
                    // moved into the top byte: fadeHeight 400, scrollY 200 gives 127, i.e.
                    // 0x7F000000, which ORed with the alpha-stripped white 0xFFFFFF gives
                    // half-transparent white 0x7FFFFFFF.
                    int alpha = scrollY * 255 / fadeHeight << 24;
                    binding.toolbar.setBackgroundColor(startColor | alpha);
                } else {
                    binding.buyText.setVisibility(View.VISIBLE);
                    binding.shareText.setVisibility(View.VISIBLE);
                    binding.cartText.setVisibility(View.VISIBLE);
                    binding.toolbar.setAlpha(1);
                    binding.toolbar.setBackgroundColor(ContextCompat.getColor(FruitStoreDetailActivity.this, R.color.white));

                    //判定指示器移动
                    int h2 = binding.divider1.getBottom() - binding.toolbar.getHeight();
                    int h3 = binding.divider2.getBottom() - binding.toolbar.getHeight();

                    // Picks the tab by section boundary: with h2 800 and h3 1500, scrollY 1000
                    // selects tab 2 and 1600 selects tab 3.
                    updateTabIndicator(scrollY >= h3 ? 3 : scrollY >= h2 ? 2 : 1);
                }

                // Runs after the branch above so that at the very top it overrides the fade: an
                // opaque view on a transparent background with the tabs hidden.
                if (scrollY == 0) {
                    binding.toolbar.setAlpha(1);
                    binding.buyText.setVisibility(View.INVISIBLE);
                    binding.shareText.setVisibility(View.INVISIBLE);
                    binding.cartText.setVisibility(View.INVISIBLE);
                    binding.toolbar.setBackgroundColor(ContextCompat.getColor(FruitStoreDetailActivity.this, R.color.transparent));
                }

                // NestedScrollView 和 Recycler 滑动时临时启用嵌套滚动
                if (!binding.scrollView.canScrollVertically(1)) {
                    // Once the outer view can scroll no further down, the inner list takes over
                    // scrolling; it gives it back only when the list is at its top again.
                    binding.commentList.setNestedScrollingEnabled(true);
                } else if (!binding.commentList.canScrollVertically(-1)) {
                    binding.commentList.setNestedScrollingEnabled(false);
                }
            }
        });

        bottomBarView.setOnDetailBottomListener(new FruitStoreDetailBottomBarView.DetailBottomListener() {
            @Override
            public void onBuy() {
                // goodsInfo is null until a successful response, so buying before load passes
                // null.
                GoodsOrderHelper.buyGoods(FruitStoreDetailActivity.this, goodsInfo);
            }

            @Override
            public void onShare() {
                GoodsOrderHelper.shareGoods(FruitStoreDetailActivity.this, mGoodsId);
            }
        });
        // The price text opens customer service; onResume hides it for VIP users.
        binding.priceText.setOnClickListener(this::onServiceClick);
    }

    /**********************************************
     ********************* 网络请求 *****************
     **********************************************/
    //请求商品详情
    public final void requestGoodsDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", mGoodsId);
            // store_id is only sent when positive, and mStoreId is filled from the store info of a
            // successful response, so later requests include it.
            if (mStoreId > 0) {
                jsonObject.put("store_id", mStoreId);
            }
            HttpClient.request(
                    ApiService.getInstance().getYddGoodDetailV2(ApiService.createBody(jsonObject.toString())),
                    this, detailRequestCode);
        } catch (JSONException e) {
            // A JSON error is only logged: no request goes out and the loading view stays up.
            e.printStackTrace();
        }
    }

    @Override
    public void httpFail(String msg, int requestCode) {
        if (requestCode == detailRequestCode) {
            // The retry view's click runs the same request again through retryLoadDetail.
            showLoadingFailed(R.drawable.not_data_icon, loadingLayout, this::retryLoadDetail, "加载数据失败");
        }
    }

    private void retryLoadDetail(View view) {
        requestGoodsDetail();
    }

    @Override
    public void httpSuccess(String json, int requestCode) {
        if (detailRequestCode == requestCode) {
            YddGoodsDetailBean detailBean = JsonUtils.fromJson(json, YddGoodsDetailBean.class);
            // Unparsable JSON, a status other than "ok" or an empty res all go to the same retry
            // view as a network failure.
            if (detailBean != null && "ok".equals(detailBean.getStatus()) && detailBean.getRes() != null) {
                // 标签展示、商品数据
                goodsInfo = detailBean.getRes();
                mStoreId = goodsInfo.getStore_info().getStore_id();
                binding.tagView.setContentAndBgTag(goodsInfo.getTags(), "",
                        ContextCompat.getColor(getApplicationContext(), R.color.color_b98e33),
                        ContextCompat.getColor(getApplicationContext(), R.color.white),
                        ContextCompat.getColor(getApplicationContext(), R.color.color_fef4e5), 1);
                // 商品说明
                binding.stockText.setText(goodsInfo.getInstructions().getTitle());
                binding.addressText.setText(goodsInfo.getInstructions().getContent());
                // 评论数据
                comments.clear();
                // The comments list object is reused rather than replaced, so the reference handed
                // to the comment adapter is the one refilled here; a null list just leaves it
                // empty.
                if (goodsInfo.getComment_list().getCommentlist() != null) {
                    comments.addAll(goodsInfo.getComment_list().getCommentlist());
                }
                // 数据刷新
                if (goodsInfo.getComment_list().getTatal_count() == 0) {
                    // With no comments the price row is hidden and the original-price text gets an
                    // arrow and opens the comment page; otherwise the row shows, the arrow and
                    // that click are cleared and the sales text opens comments instead.
                    Drawable drawableHint = ContextCompat.getDrawable(this, R.drawable.arrow_right);
                    if (drawableHint != null) {
                        // setCompoundDrawables draws using the drawable's own bounds, so they are
                        // set to its minimum size first.
                        drawableHint.setBounds(0, 0, drawableHint.getMinimumWidth(), drawableHint.getMinimumHeight());
                    }
                    binding.priceRow.setVisibility(View.GONE);
                    binding.originalPriceText.setCompoundDrawables(null, null, drawableHint, null);
                    binding.originalPriceText.setOnClickListener(commentClickListener);
                } else {
                    binding.priceRow.setVisibility(View.VISIBLE);
                    binding.originalPriceText.setCompoundDrawables(null, null, null, null);
                    binding.originalPriceText.setOnClickListener(null);
                    binding.salesText.setOnClickListener(commentClickListener);
                }

                if (commentAdapter != null) {
                    // Needed because the list was changed in place without the adapter being told.
                    commentAdapter.notifyDataSetChanged();
                }
                // Only the first video entry is played; with an empty list no video view is added.
                if (goodsInfo.getGoods_video_urls().size() > 0) {
                    YddGoodsInfoBean.GoodsVideoUrlsBean bean = (YddGoodsInfoBean.GoodsVideoUrlsBean) goodsInfo.getGoods_video_urls().get(0);
                    setupVideo(bean.getVideo_url(), bean.getVideo_preview());
                }
                loadingLayout.stopLoading();
                // 绑定数据
                binding.setGoodsInfo(goodsInfo);
                picAdapter.setNewData(goodsInfo.getGoods_detail());
                bottomBarView.setTitle(goodsInfo.getGoods_id());
            } else {
                // Retry here also re-requests with the stored store id.
                showLoadingFailed(R.drawable.not_data_icon, loadingLayout, this::retryDetailAfterSuccess, "加载数据失败");
            }
        }
    }

    private void retryDetailAfterSuccess(View view) {
        requestGoodsDetail();
    }

    /**********************************************
     ********************* 点击事件 *****************
     **********************************************/
    //点击分享
    private void onShareClick(View view) {
        GoodsOrderHelper.shareGoods(this, mGoodsId);
    }

    //点击进入评论页面
    public View.OnClickListener commentClickListener = view -> openCommentList(view);

    private void openCommentList(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("extras.goodsId", mGoodsId);
        // The comment page reads the goods from GoodsOrderHelper; this listener is only attached
        // after a successful load, so goodsInfo is set by then.
        GoodsOrderHelper.setCurrentGoods(goodsInfo);
        jumpActivity(FruitStoreCommentActivity.class, bundle);
    }

    //Tab-01点击
    private void onTabOneClick(View view) {
        // 刷新指示器
        updateTabIndicator(1);
        //大图滑动到第一位置
        binding.commentList.scrollToPosition(0);
        //滚动view
        binding.scrollView.scrollTo(0, binding.rootLayout.getTop() - binding.toolbar.getHeight());
    }

    //Tab-02点击
    private void onTabTwoClick(View view) {
        // 刷新指示器
        updateTabIndicator(2);
        //大图滑动到第一位置
        binding.commentList.scrollToPosition(0);
        //滚动view
        binding.scrollView.scrollTo(0, binding.divider1.getBottom() - binding.toolbar.getHeight());
    }

    //Tab-03点击
    private void onTabThreeClick(View view) {
        // 刷新指示器
        updateTabIndicator(3);
        //滚动view
        binding.scrollView.scrollTo(0, binding.divider2.getBottom() - binding.toolbar.getHeight());
    }

    //点击客服
    private void onServiceClick(View view) {
        RouteHelper.openService(this);
    }

    //更新指示器
    public final void updateTabIndicator(int selectIndex) {
        //指示器设置
        Drawable tab3Drawable = ContextCompat.getDrawable(this, R.drawable.title_select_bottom);
        // A fresh drawable is fetched per call and attached to one tab only; an index outside 1–3
        // clears all three indicators.
        if (tab3Drawable != null) {
            tab3Drawable.setBounds(0, 0, tab3Drawable.getMinimumWidth(), tab3Drawable.getMinimumHeight());
        }
        binding.buyText.setCompoundDrawables(null, null, null, selectIndex == 1 ? tab3Drawable : null);
        binding.shareText.setCompoundDrawables(null, null, null, selectIndex == 2 ? tab3Drawable : null);
        binding.cartText.setCompoundDrawables(null, null, null, selectIndex == 3 ? tab3Drawable : null);
    }

    /**********************************************
     ********************* 生命周期 *****************
     **********************************************/
    //接收分享回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the UMeng share SDK so its share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (videoView != null) {
            videoView.resume();
        }
        if (AppSession.isVip()) {
            // INVISIBLE keeps the price text's layout space while hiding it.
            binding.priceText.setVisibility(View.INVISIBLE);
        } else {
            binding.priceText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.stop();
        }
        // Besides stopping this screen's video, any other player held by PlayerManager is stopped
        // too.
        PlayerManager.getInstance().stopAll();
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            // Released before super.onDestroy so the player is freed while the activity still
            // exists.
            videoView.release();
        }
        super.onDestroy();
    }

    public final void setupVideo(String url, String cover) {
        // Loads the cover into the controller's thumbnail, then moves the single video view into
        // the content frame.
        if (videoView == null)
            return;
        // 加载封面
        ImageLoader2.load(videoController.getThumb(), cover, R.drawable.goods_item_bg, 0);
        ViewParent parent = videoView.getParent();
        // A view with a parent cannot be added again, so the view is detached first; this lets a
        // second successful response reuse it without an IllegalStateException.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(videoView);
        }
        binding.contentFrame.addView(videoView);
        // 设置视频地址
        videoView.setUrl(url);
        // 设置视频缩放模式
        videoView.setScreenScale(0);
        videoView.setLooping(false);
    }
}
