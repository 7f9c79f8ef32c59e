/*
 * Orders conversations in ascending order of the value returned by getSort(), using that value's
 * compareTo, and can be passed to List.sort or Collections.sort.
 */
package com.draravia.fruit.bean;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.Comparator;

public class ConverComParator implements Comparator<ConversationInfo> {
    @Override
    public int compare(ConversationInfo o1, ConversationInfo o2) {
        return o1.getSort().compareTo(o2.getSort());
    }
}
