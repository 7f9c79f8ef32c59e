// Stand-in for html-textview 3.9 (SufficientlySecure), not served here:
// org.sufficientlysecure.htmltextview.HtmlTextView, with the members the app calls.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that shows HTML: links are clickable (reported to the OnClickATagListener when one
 * is set), list items are indented by listIndentPx, and each table is replaced by the link text
 * of the DrawTableLinkSpan with a ClickableTableSpan holding the table's HTML.
 */
public class HtmlTextView extends TextView {

    private static final Pattern TABLE = Pattern.compile("<table[\\s>].*?</table>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final String TABLE_TAG = "htmltextviewtable";

    private ClickableTableSpan clickableTableSpan;
    private DrawTableLinkSpan drawTableLinkSpan;
    private OnClickATagListener onClickATagListener;
    private float indent = 24.0f;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHtml(String html) {
        if (html == null) {
            html = "";
        }
        // Tables are cut out before parsing and come back as marker tags with their index.
        final List<String> tables = new ArrayList<>();
        Matcher matcher = TABLE.matcher(html);
        StringBuffer marked = new StringBuffer();
        while (matcher.find()) {
            tables.add(matcher.group());
            matcher.appendReplacement(marked, "<" + TABLE_TAG + ">" + (tables.size() - 1) + "</" + TABLE_TAG + ">");
        }
        matcher.appendTail(marked);

        Spanned spanned = Html.fromHtml(marked.toString(), Html.FROM_HTML_MODE_LEGACY, null,
                new TableTagHandler(tables));
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        // Html.fromHtml turns the items of an ol list into bullets as well, so numbered lists show
        // bullets here. The library's own tag handler numbers those items instead.
        for (BulletSpan bullet : text.getSpans(0, text.length(), BulletSpan.class)) {
            text.setSpan(new LeadingMarginSpan.Standard((int) indent), text.getSpanStart(bullet),
                    text.getSpanEnd(bullet), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (onClickATagListener != null) {
            for (URLSpan url : text.getSpans(0, text.length(), URLSpan.class)) {
                final String href = url.getURL();
                int start = text.getSpanStart(url);
                int end = text.getSpanEnd(url);
                text.removeSpan(url);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onClickATagListener.onClick(widget, href);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The newlines that Html.fromHtml leaves at the end of the text are kept in this stub. The
        // library's HtmlTextView removes that trailing whitespace by default.
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private final class TableTagHandler implements Html.TagHandler {
        private final List<String> tables;
        private int start;

        TableTagHandler(List<String> tables) {
            this.tables = tables;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (!TABLE_TAG.equalsIgnoreCase(tag)) {
                return;
            }
            if (opening) {
                start = output.length();
                return;
            }
            int index = Integer.parseInt(output.subSequence(start, output.length()).toString().trim());
            output.delete(start, output.length());
            String linkText = drawTableLinkSpan != null ? drawTableLinkSpan.getTableLinkText() : "";
            output.append(linkText.isEmpty() ? " " : linkText);
            int end = output.length();
            if (drawTableLinkSpan != null) {
                output.setSpan(drawTableLinkSpan.newInstance(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (clickableTableSpan != null) {
                ClickableTableSpan span = clickableTableSpan.newInstance();
                span.setTableHtml(tables.get(index));
                output.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public void setClickableTableSpan(ClickableTableSpan clickableTableSpan) {
        this.clickableTableSpan = clickableTableSpan;
    }

    public void setDrawTableLinkSpan(DrawTableLinkSpan drawTableLinkSpan) {
        this.drawTableLinkSpan = drawTableLinkSpan;
    }

    /** Indent of list items, in px. */
    public void setListIndentPx(float px) {
        this.indent = px;
    }

    public void setOnClickATagListener(OnClickATagListener onClickATagListener) {
        this.onClickATagListener = onClickATagListener;
    }
}
