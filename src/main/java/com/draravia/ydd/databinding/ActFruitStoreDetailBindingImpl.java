/*
 * Binds a goods-detail layout to a YddGoodsInfoBean, turning its sold quantity, price, member
 * price, title and comment count into strings and pushing them into text views. Setting goodsInfo
 * marks bit 0x4 of mDirtyFlags and requests a rebind, invalidateAll marks 0x8, and a field change
 * on the included bottom bar marks 0x1. executeBindings takes and clears the flags under the
 * object lock and recomputes the texts only when 0x4 or 0x8 is set. It then runs the bottom-bar
 * and loading-layout child bindings on every pass. Both included bindings share this binding's
 * lifecycle owner, invalidation and pending-binding checks.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.draravia.commlib.utils.CommonUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.main.YddGoodsInfoBean;

import app.ui.ViewBindingAdapters;

public class ActFruitStoreDetailBindingImpl extends ActFruitStoreDetailBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are thirty-four slots, one per view index used by mapBindings. Binding index 0
        // (the root FrameLayout) holds the loading_layout include at index 8, and index 1 (the
        // content LinearLayout) holds the bottom-bar include at index 7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(34);
        sIncludes.setIncludes(0, 
            new String[] {"loading_layout"},
            new int[] {8},
            new int[] {com.draravia.ydd.R.layout.loading_layout});
        sIncludes.setIncludes(1, 
            new String[] {"include_fruit_store_bottom_bar"},
            new int[] {7},
            new int[] {com.draravia.ydd.R.layout.include_fruit_store_bottom_bar});
        // Views found by id rather than by binding tag get indexes 9 through 33. The constructor
        // casts bindings[9..33] using this same numbering, so an index changed here must change
        // there too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 9);
        sViewsWithIds.put(R.id.ly_video, 10);
        sViewsWithIds.put(R.id.layout_head, 11);
        sViewsWithIds.put(R.id.tv_vip, 12);
        sViewsWithIds.put(R.id.tvBuyVip, 13);
        sViewsWithIds.put(R.id.line_top, 14);
        sViewsWithIds.put(R.id.tv_tags_label, 15);
        sViewsWithIds.put(R.id.tv_tags, 16);
        sViewsWithIds.put(R.id.line_bottom, 17);
        sViewsWithIds.put(R.id.tv_eat, 18);
        sViewsWithIds.put(R.id.tv_eat_memo, 19);
        sViewsWithIds.put(R.id.line1, 20);
        sViewsWithIds.put(R.id.ly_comment_recyclerView, 21);
        sViewsWithIds.put(R.id.comment_recyclerView, 22);
        sViewsWithIds.put(R.id.tv_comment_view, 23);
        sViewsWithIds.put(R.id.line2, 24);
        sViewsWithIds.put(R.id.tv3, 25);
        sViewsWithIds.put(R.id.ly_recyclerView, 26);
        sViewsWithIds.put(com.fruitgarden.qiqiwan.R.id.recyclerView, 27);
        sViewsWithIds.put(R.id.detail_toolbar, 28);
        sViewsWithIds.put(R.id.iv_back, 29);
        sViewsWithIds.put(R.id.tv_title_goods, 30);
        sViewsWithIds.put(R.id.tv_title_comment, 31);
        sViewsWithIds.put(R.id.tv_title_detail, 32);
        sViewsWithIds.put(R.id.bar_share, 33);
    }
    @NonNull
    public final android.widget.FrameLayout rootLayout2;
    @Nullable
    public final com.draravia.commlib.databinding.LoadingLayoutBinding rootView;
    @NonNull
    public final android.widget.LinearLayout contentLayout;

    /**
     * mapBindings walks the inflated tree once and fills a 34-element array from sIncludes and
     * sViewsWithIds, which the three-argument constructor then unpacks.
     */
    public ActFruitStoreDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    public ActFruitStoreDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the bottom-bar include is local field 0,
        // routed by onFieldChange. Each cast takes the view at its binding index, and the order
        // must match the parameter order of the ActFruitStoreDetailBinding constructor.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[33]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (androidx.appcompat.widget.Toolbar) bindings[28]
            , (com.draravia.ydd.databinding.IncludeFruitStoreBottomBarBinding) bindings[7]
            , (android.widget.ImageView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[14]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.draravia.commlib.widget.TagTextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            );
        // Registers the bottom bar as a child, so its own rebind requests go through this binding.
        setContainedBinding(this.bottomBar);
        // Clears the tag the layout used to locate this view during mapBindings.
        this.originalPriceText.setTag(null);
        this.rootLayout2 = (android.widget.FrameLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.rootView = (com.draravia.commlib.databinding.LoadingLayoutBinding) bindings[8];
        setContainedBinding(this.rootView);
        this.descText.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.shipText.setTag(null);
        this.shopText.setTag(null);
        this.tagText.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Starts with a full rebind, so the first executeBindings fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 passes the 0xc mask in executeBindings, so the goods texts are
                // recomputed even when goodsInfo is still null.
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated too, so a full refresh reaches the included layouts.
        bottomBar.invalidateAll();
        rootView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include also counts, because executeBindings runs both.
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        if (rootView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setGoodsInfo(@Nullable YddGoodsInfoBean goodsInfo) {
        // The field is written before the flag is set, so a pass that sees 0x4 reads the new bean.
        this.mGoodsInfo = goodsInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // 8 is the same variable id that setVariable routes to this method.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setQuantity(int quantity) {
        // Only stores the value: unlike setGoodsInfo, it sets no dirty bit and requests no rebind.
        this.mQuantity = quantity;
    }

    /**
     * fieldId 0 means any property of the bottom bar changed, and it marks bit 0x1. That bit lies
     * outside the 0xc mask, so the goods texts are not recomputed. Other field ids return false,
     * and no rebind follows.
     */
    public final boolean onChangeBottomBar(IncludeFruitStoreBottomBarBinding ViewBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the bottom-bar include; any other local field id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomBar((IncludeFruitStoreBottomBarBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner to both includes, so they observe under the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        bottomBar.setLifecycleOwner(lifecycleOwner);
        rootView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 9 is quantity and 8 is goodsInfo. Returning false for any other id tells the
        // caller that the variable does not belong to this layout.
        if (9 == variableId) {
            setQuantity((Integer) variable);
        } else {
            if (8 != variableId) {
                return false;
            }
            setGoodsInfo((YddGoodsInfoBean) variable);
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags under the lock means a setter that fires during the pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YddGoodsInfoBean goodsInfo = mGoodsInfo;
        // 0xc covers goodsInfo (0x4) and invalidateAll (0x8). For example, after only a bottom-bar
        // change the flags are 0x1, 0x1 & 0xc is 0, and the text views keep their current text.
        long goodsInfoFlags = dirtyFlags & 0xcL;
        int totalCount;
        String soldText;
        String priceText;
        String memberPriceText;
        boolean noComment;
        String goodsTitle;
        if (goodsInfoFlags != 0L) {
            YddGoodsInfoBean.CommentListBean commentList;
            long goodsPrice;
            long memberGoodsPrice;
            double soldQuantity;
            // A null bean yields zero prices, zero sold quantity, no title and no comment list, so
            // the views still get formatted values.
            if (goodsInfo != null) {
                soldQuantity = goodsInfo.getSold_quantity();
                goodsPrice = goodsInfo.getGoods_price();
                memberGoodsPrice = goodsInfo.getMember_goods_price();
                goodsTitle = goodsInfo.getGoods_title();
                commentList = goodsInfo.getComment_list();
            } else {
                goodsPrice = 0L;
                memberGoodsPrice = 0L;
                commentList = null;
                soldQuantity = 0.0;
                goodsTitle = null;
            }
            // The sold quantity is formatted through CommonUtils with 0 as the second argument,
            // and both prices with 2.
            String soldQuantityString = CommonUtils.formatNumber(soldQuantity, 0);
            String goodsPriceString = CommonUtils.formatFenToYuan(goodsPrice, 2);
            String memberPriceString = CommonUtils.formatFenToYuan(memberGoodsPrice, 2);
            // A missing comment list counts as zero comments, which selects the empty-comment text
            // below.
            if (commentList != null) {
                totalCount = commentList.getTatal_count();
            } else {
                totalCount = 0;
            }
            // For example, a formatted quantity of 120 gives "已售 120", a price string 9.90 gives
            // "现价  ￥9.90", and a member price string 8.80 gives "￥8.80".
            soldText = "已售 " + soldQuantityString;
            priceText = "现价  ￥" + goodsPriceString;
            memberPriceText = "￥" + memberPriceString;
            noComment = totalCount == 0;
            // 0x20 selects the empty-comment placeholder, 0x10 the comment count text
            if (goodsInfoFlags != 0L) {
                if (noComment) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            totalCount = 0;
            soldText = null;
            priceText = null;
            memberPriceText = null;
            noComment = false;
            goodsTitle = null;
        }
        // Only bit 0x10 produces the count text; for example, totalCount 5 gives "评价（5）". With
        // 0x20 the format is skipped and the placeholder below applies.
        String commentText = (dirtyFlags & 0x10L) != 0L ? String.format("评价（%s）", Integer.valueOf(totalCount)) : null;
        long bindFlags = dirtyFlags & 0xcL;
        if (bindFlags != 0L) {
            // With zero comments the text becomes "暂无评价". Without 0x4 or 0x8 the comment text
            // becomes null, but it is not applied in that case.
            if (noComment) {
                commentText = "暂无评价";
            }
        } else {
            commentText = null;
        }
        if (bindFlags != 0L) {
            // These five views are written only on a goods update or a full invalidation.
            // originalPriceText takes the comment text and tagText the member price, as assigned
            // here. shopText goes through ViewBindingAdapters.bindStrikeText with the title and
            // null, null and false for its other arguments.
            TextViewBindingAdapter.setText(this.originalPriceText, commentText);
            ViewBindingAdapters.bindStrikeText(this.shopText, null, goodsTitle, null, false);
            TextViewBindingAdapter.setText(this.descText, priceText);
            TextViewBindingAdapter.setText(this.shipText, soldText);
            TextViewBindingAdapter.setText(this.tagText, memberPriceText);
        }
        // Child bindings run on every pass, whatever bits were set, so changes inside the includes
        // are applied here.
        executeBindingsOn(bottomBar);
        executeBindingsOn(rootView);
    }
    /**
     * All bits start set, and the constructor's invalidateAll then narrows this to 0x8.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
