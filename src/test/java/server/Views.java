package server;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * For the tests: finding a view by its text, a list's row laid out for a tap, a conversation list's
 * row, the texts a screen shows, a tap on a page's link.
 */
public final class Views {

    /** The layouts' stand-in words: a control or label that a screen shows with one of these never got its real text. */
    public static final List<String> PLACEHOLDERS = Arrays.asList("文字", "标题", "提示", "协议", "用户", "名称", "数量", "说明",
            "内容", "信息", "详情", "标签页", "左", "右", "金额", "价格", "状态", "添加", "前往");

    private Views() {
    }

    /** The trimmed, non-empty texts of the visible TextViews in view's tree, in tree order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    /** Those of view's visible texts that are a layout's placeholder word. */
    public static List<String> placeholders(View view) {
        List<String> found = visibleTexts(view);
        found.retainAll(PLACEHOLDERS);
        return found;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText()).trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on a page's link to url, as a web view's client is asked about it. */
    public static WebResourceRequest mainFrameLink(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** The conversation list's row of the conversation id, or null. */
    public static ConversationInfo conversation(ConversationListLayout rows, String id) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (id.equals(rows.getAdapter().getItem(i).getId())) {
                return rows.getAdapter().getItem(i);
            }
        }
        return null;
    }
}
