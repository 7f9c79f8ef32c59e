/*
 * Holds a message's type, secondary type, long id and text, each with one unchecked getter and
 * setter. The secondary type is reached only through accessors named msg_type_desc, never by its
 * field name.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class CustomMsgBaseBean implements JsonInterface {
    private int msg_type;//消息类型
    private int second_msg_type;//二级消息类型
    private long msg_id;//消息ID
    private String text;//文本消息

    public long getMsg_id() {
        return msg_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    /**
     * Reads second_msg_type; the matching setter setMsg_type_desc writes that same field.
     */
    public int getMsg_type_desc() {
        return second_msg_type;
    }

    public String getText() {
        return text;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setMsg_type_desc(int second_msg_type) {
        this.second_msg_type = second_msg_type;
    }

    public void setText(String text) {
        this.text = text;
    }
}
