/*
 * Shows a centered share card for one goods item: its name, two price lines and a short link, a
 * horizontal strip of its images, and a two-cell grid of share actions. onCreateView fills the
 * texts and assembles copyText, the promotional block that both actions copy to the clipboard.
 * setUiBeforShow then attaches the adapters and click handling, and relies on the views found in
 * onCreateView. The image strip records the tapped index in selectedPosition. The first share
 * action passes the image URL at that index to the listener set through setOnShareClickListener.
 */
package app.dialog5;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.commlib.BaseApplication;
import com.draravia.ydd.R;
import com.draravia.ydd.adapter.ShareTypeAdapter;
import com.draravia.ydd.adapter.goods.ShareImageAdapter;
import com.draravia.ydd.bean.goods.ShareGoodsInfoBean;
import com.draravia.ydd.bean.goods.ShareTypeBean;

import toast.ToastUtils2;
import app.ui.AppSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券弹窗
 */
public class CouponShareDialog extends com.flyco.dialog.widget.base.BaseDialog<CouponShareDialog> {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    public ImageView closeImage;
    public RecyclerView imageRecycler;
    public ImageView copyImage;
    public RecyclerView typeRecycler;
    public TextView goodsNameText;
    public TextView priceText;
    public TextView couponPriceText;
    public TextView urlText;

    public ShareGoodsInfoBean.ResBean goodsInfo;
    /**
     * Index into the image strip's data; it stays 0 if no image is tapped, so the first image is
     * shared by default.
     */
    public int selectedPosition = 0;
    /**
     * Multi-line text copied by both share actions: the name, a dashed rule, the two price lines,
     * the sales line, another rule, a purchase-method heading and the link line.
     */
    public StringBuffer copyText;
    /**
     * Picks the wording of the price lines in onCreateView; buildShareTypes also branches on the
     * value 2.
     */
    public int shareType;
    public ShareClickListener shareClickListener;

    public interface ShareClickListener {
        void onShare(int type, String url);
    }

    public CouponShareDialog(Context context, ShareGoodsInfoBean.ResBean goodsInfo, int shareType) {
        super(context);
        this.goodsInfo = goodsInfo;
        this.shareType = shareType;
    }

    @Override
    public View onCreateView() {
        // The card takes 85% of the screen width.
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.dialog_coupon_share_layout, null);
        closeImage = view.findViewById(com.fruitgarden.qiqiwan.R.id.iv_close);
        imageRecycler = view.findViewById(com.fruitgarden.qiqiwan.R.id.recyclerView);
        copyImage = view.findViewById(R.id.iv_copy);
        typeRecycler = view.findViewById(R.id.rv_type);
        goodsNameText = view.findViewById(R.id.tvGoodsName);
        priceText = view.findViewById(R.id.tvPrice);
        couponPriceText = view.findViewById(R.id.tvCouponPrice);
        urlText = view.findViewById(R.id.tvUrl);

        String goodsNameStr = goodsInfo.getGoodsName();
        String priceStrPart1 = "拼团活动价：";
        String couponPriceStrPart1 = "拼团活动价：";
        // For shareType 4 the two lines read as original and member price: the first takes
        // getMinNormalPrice and the second getPostPrice.
        if (shareType == 4) {
            priceStrPart1 = "原价：";
            couponPriceStrPart1 = "会员价：";
        }
        String priceStr = priceStrPart1 + goodsInfo.getMinNormalPrice();
        String couponPriceStr = couponPriceStrPart1 + goodsInfo.getPostPrice();
        String urlStr = "优惠链接：" + goodsInfo.getShortUrl();
        // The sales line goes only into copyText and is not shown on any view.
        String salesTipStr = "已售出：" + goodsInfo.getSalesTip();

        goodsNameText.setText(goodsNameStr);
        priceText.setText(priceStr);
        couponPriceText.setText(couponPriceStr);
        urlText.setText(urlStr);

        copyText = new StringBuffer();
        copyText.append(goodsNameStr);
        copyText.append("\n");
        copyText.append("---------------------------------------");
        copyText.append("\n");
        copyText.append(priceStr);
        copyText.append("\n");
        copyText.append(couponPriceStr);
        copyText.append("\n");
        copyText.append(salesTipStr);
        copyText.append("\n");
        copyText.append("---------------------------------------");
        copyText.append("\n");
        copyText.append("【购买方式】");
        copyText.append("\n");
        copyText.append(urlStr);

        // White background with corners of 5 dp, converted to pixels.
        view.setBackground(com.flyco.dialog.utils.CornerUtils.cornerDrawable(
                Color.parseColor("#ffffff"), dp2px(5)
        ));
        return view;
    }

    @Override
    public void setUiBeforShow() {
        //点击事件
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ShareImageAdapter adapter = new ShareImageAdapter();
        imageRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        imageRecycler.setAdapter(adapter);
        adapter.addData(goodsInfo.getGoodsImageURL());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((ShareImageAdapter) adapter).setSelectedPosition(position);
                selectedPosition = position;
            }
        });

        ShareTypeAdapter shareTypeAdapter = new ShareTypeAdapter();
        typeRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        typeRecycler.setAdapter(shareTypeAdapter);
        shareTypeAdapter.addData(buildShareTypes());
        shareTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Any tap on a share cell reveals the copy icon, even when no listener is set.
                copyImage.setVisibility(View.VISIBLE);
                // Positions follow the order built by buildShareTypes: 0 is copy plus H5 image, 1
                // is copy only.
                if (position == 0) {
                    // Without a listener the first action does nothing further, not even the copy.
                    if (shareClickListener != null) {
                        AppSession.copyToClipboard(copyText.toString());
                        ToastUtils2.showToast(BaseApplication.getInstance(), "复制成功");
                        // Here adapter is the local image adapter, not the share-type callback
                        // parameter, so this passes the image at selectedPosition together with
                        // the fixed type 2.
                        shareClickListener.onShare(2, adapter.getItem(selectedPosition));
                    }
                } else if (position == 1) {
                    AppSession.copyToClipboard(copyText.toString());
                    ToastUtils2.showToast(BaseApplication.getInstance(),"复制成功");
                }
            }
        });
    }

    /**
     * Returns the two share cells in the order the click handler expects. Both branches add the
     * same two entries, each with an icon, a two-line label and an empty third value.
     */
    public final List<ShareTypeBean> buildShareTypes() {
        List<ShareTypeBean> shareTypeBeans = new ArrayList<>();
        if (shareType == 2) {
            shareTypeBeans.add(new ShareTypeBean(R.drawable.ic_share_2, "复制文案并\n生成H5分享图", ""));
            shareTypeBeans.add(new ShareTypeBean(R.drawable.ic_share_3, "复制\n文案推广内容", ""));
        } else {
            shareTypeBeans.add(new ShareTypeBean(R.drawable.ic_share_2, "复制文案并\n生成H5分享图", ""));
            shareTypeBeans.add(new ShareTypeBean(R.drawable.ic_share_3, "复制\n文案推广内容", ""));
        }
        return shareTypeBeans;
    }

    public void setOnShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }
}
