/*
 * Bottom bar for a store detail page that forwards taps on its share and buy buttons to a
 * DetailBottomListener. The buttons are looked up in onFinishInflate, so the bar must be inflated
 * from a layout that contains tv_bar_share and tv_bar_buy before clicks work. The listener may be
 * set before or after inflation, and taps do nothing while it is null.
 */
package com.draravia.fruit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draravia.ydd.R;

public class FruitStoreDetailBottomBarView extends LinearLayout {
    public DetailBottomListener listener;
    public TextView shareButton;
    public TextView buyButton;
    public String title;
    public String shareUrl;
    public String price;
    public FruitStoreDetailBottomBarView(Context context) {
        super(context);
    }

    public FruitStoreDetailBottomBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FruitStoreDetailBottomBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onShareClicked(View view) {
        if (listener != null) {
            listener.onShare();
        }
    }

    private void onBuyClicked(View view) {
        if (listener != null) {
            listener.onBuy();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null for an id that is missing from the inflated children, and the
        // setOnClickListener call below needs both views present.
        shareButton = this.findViewById(R.id.tv_bar_share);
        buyButton = this.findViewById(R.id.tv_bar_buy);
        shareButton.setOnClickListener(this::onShareClicked);
        buyButton.setOnClickListener(this::onBuyClicked);
    }

    public void setOnDetailBottomListener(DetailBottomListener listener) {
        this.listener = listener;
    }

    public interface DetailBottomListener {
        void onShare();

        void onBuy();
    }
}
