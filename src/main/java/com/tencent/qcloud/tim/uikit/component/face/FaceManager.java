/*
 * Loads the emoji set once and renders message text with it. handlerEmojiText finds bracketed
 * tokens with FILTER, looks each one up in the set, and covers known ones with an EmojiSpan that
 * draws the character in place of the token text. The underlying string keeps the filter text.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emoji set (R.array.emoji_filter_key / emoji_filter_value): a message keeps an emoji as its
 * filter text ("[微笑]"), which is shown as the emoji.
 */
public class FaceManager {
    /**
     * Matches one opening bracket, then one or more characters that are not brackets, then a
     * closing bracket. In "[[微笑]x]" it finds "[微笑]", starting at the second character.
     */
    private static final Pattern FILTER = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static List<Emoji> emojiList;

    /** The emojis, in the order of the set. */
    public static List<Emoji> getEmojiList() {
        // Built on first use from two parallel string arrays, paired by index and stopping at the
        // shorter array; the list is then kept.
        if (emojiList == null) {
            emojiList = new ArrayList<>();
            Context context = TUIKit.getAppContext();
            if (context != null) {
                String[] keys = context.getResources().getStringArray(R.array.emoji_filter_key);
                String[] values = context.getResources().getStringArray(R.array.emoji_filter_value);
                for (int i = 0; i < keys.length && i < values.length; i++) {
                    emojiList.add(new Emoji(keys[i], values[i]));
                }
            }
        }
        return emojiList;
    }

    /** Whether text is the filter of an emoji. */
    public static boolean isFaceChar(String text) {
        // This is an exact whole-string match, so "[微笑]" counts but "a[微笑]" does not.
        return find(text) != null;
    }

    /**
     * Shows text in textView with its emoji filters drawn as emojis. While typing (an EditText),
     * the cursor stays where it was.
     */
    public static void handlerEmojiText(TextView textView, String text, boolean typing) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = FILTER.matcher(text);
        while (matcher.find()) {
            // Bracketed text that is not in the set stays plain text.
            Emoji emoji = find(matcher.group());
            if (emoji != null) {
                spannable.setSpan(new EmojiSpan(emoji.getUnicode()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (typing && textView instanceof EditText) {
            EditText editText = (EditText) textView;
            // The cursor is read before setText, which moves it. It is clamped to the new length,
            // and to 0 for the -1 of no selection. A cursor at 7 in a 5-character text lands at 5.
            int selection = Math.min(editText.getSelectionStart(), text.length());
            editText.setText(spannable);
            editText.setSelection(Math.max(selection, 0));
        } else {
            textView.setText(spannable);
        }
    }

    /**
     * Searches the whole set linearly for each match.
     */
    private static Emoji find(String filter) {
        for (Emoji emoji : getEmojiList()) {
            if (emoji.getFilter().equals(filter)) {
                return emoji;
            }
        }
        return null;
    }

    /** Draws the emoji character in place of its filter text. */
    private static class EmojiSpan extends ReplacementSpan {
        private final String unicode;

        EmojiSpan(String unicode) {
            this.unicode = unicode;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Reserves the width of the emoji, not of the filter text, rounded up so the glyph is
            // not clipped. fm is left alone, so line height follows the paint.
            return (int) Math.ceil(paint.measureText(unicode));
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
            // Drawn on the baseline y with the text's own paint, so its size and color match the
            // surrounding text.
            canvas.drawText(unicode, x, y, paint);
        }
    }
}
