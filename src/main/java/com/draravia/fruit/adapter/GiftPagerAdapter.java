/*
 * Pages a gift catalogue in a ViewPager as 4-column grids of up to eight gifts that do not scroll
 * on their own. For each page, instantiateItem builds a GiftSendItemAdapter and stores it in
 * adapters at that page's slot. A tapped cell is passed to the outer select listener as an overall
 * gift index. refreshPage turns such an index back into a page and redraws only that page's grid.
 */
package com.draravia.fruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import model.ModelCallback2;

import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.bean.GiftListBean;

import app.model.GiftPage;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {
    public List<GiftPage>  items;
    public Context context;

    /**
     * Holds one adapter per page index. createAdapters fills it with empty adapters so that
     * set(position, ...) in instantiateItem has a slot to replace.
     */
    public List<GiftSendItemAdapter> adapters = new ArrayList<>();

    public ModelCallback2<Integer> selectListener;

    /**
     * items must not be null here, because its size is read at once to create the adapter slots.
     */
    public GiftPagerAdapter(List<GiftPage>  items, Context context) {
        super();
        this.items = items;
        this.context = context;
        createAdapters(items.size());
    }

    @Override
    public int getCount() {
        if(items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    private void onGiftSelected(GiftPage page, Integer index){
        if(selectListener != null){
            // Turns a cell index within a page into an overall index, with pages numbered from 1:
            // page 2, cell 3 gives (2 - 1) * 8 + 3 = 11.
            selectListener.onResult((page.getPage() - 1) * 8 +index);
        }
    }

    /**
     * @param position 位置
     * @return 第几页
     */
    public final int getPageIndex(int position){
        // Traced: 5 gives 0, 8 gives 0, 9 gives 1, 16 gives 1 and 17 gives 2, so each multiple of
        // eight falls into the page before.
        if (position<8){
            return 0;
        }else {
            int temp = position%8;
            int pageIndex = position/8;
            if(temp==0){
                pageIndex--;
            }
            return pageIndex;
        }
    }

    public final void createAdapters(int pageNum){
        for(int i = 0; i < pageNum; i++){
            adapters.add(new GiftSendItemAdapter());
        }
    }


    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent; the view is attached below through container.addView.
        View view = LayoutInflater.from(context).inflate(R.layout.rec_gift_list, null);
        RecyclerView giftItem = view.findViewById(R.id.rec_gift_item);

        GiftPage item = items.get(position);
        if (item == null){
            // Returns before anything is attached, so a null page adds no view to the container.
            return null;
        }
        giftItem.setLayoutManager(new GridLayoutManager(context, 4){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<GiftListBean.ResBean.GiftBean> giftItems = new ArrayList<>();
        // Copies at most eight gifts from the page's gift list, starting at position * 8, and
        // stops early at the end of that list.
        for(int i = position*8; i < position*8+8 && i < item.getGifts().size();i++){
            giftItems.add(item.getGifts().get(i));
        }

        GiftSendItemAdapter giftSendItemAdapter = new GiftSendItemAdapter(giftItems, context);
        // The send count is set to the page's own number.
        giftSendItemAdapter.setSendCount(item.getPage());
        giftItem.setAdapter(giftSendItemAdapter);

        adapters.set(position, giftSendItemAdapter);

        giftSendItemAdapter.setSelectListener(index -> onGiftSelected(item, index));
        container.addView(view);
        // The view itself serves as the page key, which isViewFromObject compares by identity.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is removed; the page's adapter stays in adapters until the page is built
        // again.
        container.removeView((View) object);
    }


    public void refreshPage(int index){
        // An index whose page lies beyond the created slots throws IndexOutOfBoundsException from
        // the list.
        GiftSendItemAdapter adapter = adapters.get(getPageIndex(index));
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectListener(ModelCallback2<Integer> selectListener) {
        this.selectListener = selectListener;
    }
}
