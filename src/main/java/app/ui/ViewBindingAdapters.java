/*
 * Data-binding adapters that turn layout attributes into view setup. They cover image loading
 * through ImageLoader2 or Glide with a choice of placeholder and corners, text built from start,
 * content and end parts with colour or strike-through, price formatting, tag text and store icons.
 * Each static method runs when the binding sets its attributes. With requireAll = false, absent
 * attributes arrive as null, 0 or false, and several methods turn those into a fallback.
 * buildPlatformFlagText is a plain helper that bindFlaggedText uses to put a platform icon before
 * a title.
 */
package app.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import com.aries.ui.view.radius.RadiusTextView;
import com.bumptech.glide.Glide;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.commlib.widget.MyImageSpan;
import com.draravia.commlib.widget.TagTextView;
import com.draravia.ydd.R;

import java.util.List;
import java.util.Locale;

import network.ClickUtilsKt;
import log.LogUtils;

public class ViewBindingAdapters {
    /**
     * 绑定click方法
     */
    @BindingAdapter("clickDelay")
    public static void bindClickDelay(View view, View.OnClickListener listener) {
        // Hands 300 to setOnClickDelay and passes the bound view, not the lambda's argument, to
        // the listener. Returning null satisfies the Kotlin function type's Unit result.
        ClickUtilsKt.setOnClickDelay(view, 300,
                v -> {
                    listener.onClick(view);
                    return null;
                });
    }

    @BindingAdapter(value = {"cateImgUrl"})
    public static void loadCateImage(ImageView imageView, String url) {
        // url must not be null here. The test is a case-sensitive suffix match, so a url ending in
        // GIF or followed by a query string goes to ImageLoader2.
        if (url.endsWith("gif")) {
            Glide.with(imageView.getContext()).asGif().load(url).into(imageView);
        } else {
            ImageLoader2.loadImage(imageView, url, R.drawable.goods_item_bg, R.drawable.goods_item_bg, 0);
        }
    }

    @BindingAdapter(value = {"imageOrderUrl"}, requireAll = false)
    public static void loadOrderImage(ImageView imageView, String url) {
        ImageLoader2.loadImage(imageView, url == null ? "" : url, R.drawable.order_head_portrait, R.drawable.order_head_portrait, -1);
    }

    @BindingAdapter(value = {"imageUrl", "radiusSize", "isFullRadius"}, requireAll = false)
    public static void loadRadiusImage(ImageView imageView, String url, int radius, boolean isFullRadius) {
        LogUtils.i("imageUrl  %s", url + isFullRadius + radius);
        if (url == null) url = "";
        // Order matters: radius 0 (also the value when radiusSize is absent) and -1 are checked
        // first, so isFullRadius counts only for other radii. -1 picks the avatar placeholder.
        // isFullRadius passes the radius as a single value; otherwise loadImageWithRadii gets the
        // same radius for all four corners.
        if (radius == 0) {
            ImageLoader2.loadImage(imageView, url, R.drawable.goods_item_bg, R.drawable.goods_item_bg, 0);
        } else if (radius == -1) {
            ImageLoader2.loadImage(imageView, url, R.drawable.head_portrait, R.drawable.head_portrait, -1);
        } else if (isFullRadius) {
            ImageLoader2.loadImage(imageView, url, R.drawable.goods_item_bg, R.drawable.goods_item_bg, radius);
        } else {
            ImageLoader2.loadImageWithRadii(url, imageView, R.drawable.goods_item_bg, R.drawable.goods_item_bg,
                    radius, radius, radius, radius);
        }
    }

    @BindingAdapter(value = {"imageVoiceUrl"}, requireAll = false)
    public static void loadVoiceImage(ImageView imageView, String url) {
        ImageLoader2.loadImage(imageView, url == null ? "" : url, R.drawable.bg_voice_room_nobody, R.drawable.bg_voice_room_nobody, -1);
    }


    @BindingAdapter(value = {"startText", "contentText", "textColorCommon", "endText"}, requireAll = false)
    public static void bindSpannableText(TextView textView, String startText, String contentText, @ColorInt int textColorCommon, String endText) {
        // Null or empty contentText becomes empty. startText is used as given and must be
        // non-null, because its length sets where the span starts.
        String text1 = "";
        if (!TextUtils.isEmpty(contentText)) {
            text1 = contentText;
        }

        if (StringUtils.isEmpty(endText)) {
            endText = "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The append chain runs before the arguments are read, so builder.length() already
        // includes the content and the span covers exactly that part. EXCLUSIVE_EXCLUSIVE keeps
        // the endText appended next uncoloured. For example, start "Total: " with content "12"
        // gives a span over 7..9. An absent textColorCommon arrives as 0, a fully transparent
        // colour.
        builder.append(startText)
                .append(text1)
                .setSpan(new ForegroundColorSpan(textColorCommon), startText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(endText);
        textView.setText(builder);

    }

    @BindingAdapter(value = {"rv_strokeColor", "rv_backgroundColor"}, requireAll = false)
    public static void bindRadiusColors(RadiusTextView textView, @ColorInt int strokeColor, @ColorInt int backgroundColor) {
        // Both setters run even for an absent attribute, which then passes 0, a fully transparent
        // colour.
        textView.getDelegate().setStrokeColor(strokeColor);
        textView.getDelegate().setBackgroundColor(backgroundColor);
    }

    @BindingAdapter(value = {"tv_flats"}, requireAll = false)
    public static void bindStrikeFlag(TextView textView, @ColorInt int color) {
        // setFlags replaces the whole flag set, so any other paint flags on this TextView are
        // cleared.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @BindingAdapter(value = {"goodsPrice"}, requireAll = false)
    public static void bindGoodsPrice(TextView textView, String price) {
        textView.setText(CommonUtils.setDecimalPartSmall(price));
    }

    /**
     * The title gets two leading spaces: the icon span covers the first (0..1), and the second
     * separates icon and title. ic_small_pdd is both the default and the icon for platform 1; 3, 2
     * and 4 pick other icons, and any other value keeps the default. The icon is sized dp_15
     * square.
     */
    public static SpannableString buildPlatformFlagText(Context context, int platform, String itemTitle) {
        LogUtils.i("flag  %s", platform);
        SpannableString builder = new SpannableString("  " + itemTitle);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_small_pdd);
        if (3 == platform) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_small_jg);
        } else if (1 == platform) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_small_pdd);
        } else if (2 == platform) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_small_taobao);
        } else if (4 == platform) {
            drawable = ContextCompat.getDrawable(context, R.drawable.icon_fruit);
        }

        drawable.setBounds(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_15), context.getResources().getDimensionPixelOffset(R.dimen.dp_15));
        MyImageSpan imageSpan = new MyImageSpan(drawable);

        builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    @BindingAdapter(value = {"textPrice"}, requireAll = false)
    public static void bindTextPrice(TextView textView, String price) {
        textView.setText(CommonUtils.formatYuanSymbolSpan(price));
    }

    /**
     * Registers for android:src with an int value, so a resource id bound there is loaded through
     * Glide instead of being set directly.
     */
    @BindingAdapter("android:src")
    public static void bindImageResource(ImageView imageView, int resId) {
        //加载图片
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }



    @BindingAdapter(value = {"store_type"}, requireAll = false)
    public static void bindStoreTypeIcon(ImageView imageView, int type) {
        // 1, 3 and 4 share one icon. Any value outside 1 to 4, including 0 when store_type is
        // absent, falls to the default.
        switch (type) {
            case 1:
            case 3:
            case 4:
                imageView.setImageResource(R.drawable.ic_address_store);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_manager_store);
                break;
            default:
                imageView.setImageResource(R.drawable.ic_zt_store);
                break;
        }
    }

    @BindingAdapter(value = {"totalPrice", "pricePrefix"}, requireAll = false)
    public static void bindTotalPrice(TextView textView, int price, String pricePrefix) {
        String spec = "";
        if (pricePrefix != null) {
            spec = pricePrefix;
        }
        // Below 10000 the integer is shown as is. From 10000 it is divided by 10000 and shown with
        // two decimals and 万, so prefix "¥" with 12345 gives ¥1.23万. Locale.CHINA fixes '.' as the
        // decimal mark.
        if (price < 10000) {
            textView.setText(String.format(Locale.CHINA, "%s%s", spec, price));
        } else {
            textView.setText(String.format(Locale.CHINA, "%s%.2f万", spec, price / 10000f));
        }
    }

    @BindingAdapter(value = {"couponStatus", "rvTag", "tvContent"})
    public static void bindCouponTag(TagTextView textView, int couponStatus, String rvTag, String tvContent) {
        // couponStatus 1 colours the tag with vf93b3b and any other status uses vd9d9d9. All three
        // attributes are required.
        if (couponStatus == 1) {
            textView.setContentAndBgTag(ContextCompat.getColor(textView.getContext(), R.color.vf93b3b), rvTag, tvContent);
        } else {
            textView.setContentAndBgTag(ContextCompat.getColor(textView.getContext(), R.color.vd9d9d9), rvTag, tvContent);
        }
    }

    @BindingAdapter(value = {"rv_tag", "tv_content"})
    public static void bindTagList(TagTextView tagTextView, @Nullable List<String> rvTag, @Nullable String tvContent) {
        // A null tag list skips the call, so a reused view keeps the tags and content it showed
        // before.
        if (rvTag == null) return;
        tagTextView.setContentAndBgTag(rvTag, tvContent);
    }


    @BindingAdapter(value = {"contentText", "flag"})
    public static void bindFlaggedText(TextView textView, String itemTitle, int platform) {
        // Both attributes are required; the icon prefix comes from buildPlatformFlagText.
        textView.setText(buildPlatformFlagText(textView.getContext(), platform, itemTitle));
    }

    @BindingAdapter(value = {"startText", "contentText", "endText", "isStrike"}, requireAll = false)
    public static void bindStrikeText(TextView textView, String startText, String contentText, String endText, boolean isStrke) {
        // Null or empty startText and endText become empty strings; contentText is appended as
        // given.
        String otherText = "";
        if (!StringUtils.isEmpty(startText)) {
            otherText = startText;
        }
        StringBuffer stringBuffer = new StringBuffer();

        if (StringUtils.isEmpty(endText)) {
            endText = "";
        }
        stringBuffer.append(otherText)
                .append(contentText)
                .append(endText);
        textView.setText(stringBuffer.toString());
        // Striking sets strike-through and anti-alias as the whole flag set. Clearing removes only
        // the strike bit and keeps the others, so a view reused after being struck shows plain
        // text again.
        if (isStrke) textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        else textView.getPaint().setFlags(textView.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

}
