/*
 * Pairs an emoji's message text with its display character. Both are fixed at construction, and
 * FaceManager matches on the filter.
 */
package com.tencent.qcloud.tim.uikit.component.face;

/**
 * One emoji: the text that stands for it in a message ("[微笑]") and the character it shows as.
 */
public class Emoji {
    private final String filter;
    private final String unicode;

    public Emoji(String filter, String unicode) {
        this.filter = filter;
        this.unicode = unicode;
    }

    public String getFilter() {
        return filter;
    }

    public String getUnicode() {
        return unicode;
    }
}
