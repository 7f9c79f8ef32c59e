/*
 * Reads and writes single fields of a JSON "extra" string attached to a message. Each method
 * parses the string into a CustomStrBean, reads or sets one field, and setters serialize the whole
 * bean back. Getters return false or 0 when parsing yields no bean, so a failed parse looks the
 * same as a stored false or 0. Setters start from a new bean when the input is empty or parses to
 * null, which drops whatever the malformed string held. When parsing succeeds, the bean's other
 * fields are carried into the result, so callers chain setters by feeding each returned string
 * into the next call.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.text.TextUtils;

import com.draravia.commlib.utils.EmptyUtils;
import com.tencent.qcloud.tim.uikit.bean.CustomStrBean;

import app.json.JsonUtils;

public class CustomStrUtils {

    /**
     * Inverts the msg_suc flag, so a parsed extra with msg_suc false counts as failed, while an
     * extra that parses to no bean returns false, meaning "not failed".
     */
    public static boolean isMsgFail(String extra) {
        CustomStrBean customStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
        if (customStrBean != null) {
            return !customStrBean.isMsg_suc();
        }
        return false;
    }


    /**
     * Returns the stored illegal flag, or false when the extra parses to no bean.
     */
    public static boolean isMsgIllegal(String extra) {
        CustomStrBean customStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
        if (customStrBean != null) {
            return customStrBean.isMsg_Illegal();
        }
        return false;
    }

    /**
     * 手动向json中添加字段
     */
    public static String setSendIllegal(String extra,
                                        boolean illegal) {
        // Empty or unparseable input gives a fresh bean, so setSendIllegal("", true) returns JSON
        // holding the illegal flag plus the bean's default values for every other field.
        CustomStrBean respCustomStrBean = null;
        if (EmptyUtils.isEmpty(extra)) {
            respCustomStrBean = new CustomStrBean();
        } else {
            respCustomStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
            if (respCustomStrBean == null) {
                respCustomStrBean = new CustomStrBean();
            }
        }
        respCustomStrBean.setMsg_Illegal(illegal);
        JsonUtils.toJson(respCustomStrBean);
        return JsonUtils.toJson(respCustomStrBean);

    }


    /**
     * 设置消息发送状态
     */
    public static String setSendStatus(String extra,
                                       boolean isSendSuc) {
        // Pairs with isMsgFail: writing isSendSuc false here makes isMsgFail return true for the
        // returned string.
        CustomStrBean respCustomStrBean = null;
        if (EmptyUtils.isEmpty(extra)) {
            respCustomStrBean = new CustomStrBean();
        } else {
            respCustomStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
            if (respCustomStrBean == null) {
                respCustomStrBean = new CustomStrBean();
            }
        }
        respCustomStrBean.setMsg_suc(isSendSuc);
        JsonUtils.toJson(respCustomStrBean);
        return JsonUtils.toJson(respCustomStrBean);

    }


    /**
     * 用户是否已经评价过该订单
     */
    public static boolean isEvaluate(String extra) {
        // Reads the evaluated flag, defaulting to false when the extra parses to no bean.
        CustomStrBean customStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
        if (customStrBean != null) {
            return customStrBean.isEvaluate();
        }
        return false;
    }

    /**
     * 设置用户是否已经评价过该订单
     */
    public static String  setEvaluate(String extra, boolean isSendSuc) {
        // The boolean parameter, named isSendSuc, is stored as the evaluated flag read back by
        // isEvaluate.
        CustomStrBean respCustomStrBean = null;
        if (EmptyUtils.isEmpty(extra)) {
            respCustomStrBean = new CustomStrBean();
        } else {
            respCustomStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
            if (respCustomStrBean == null) {
                respCustomStrBean = new CustomStrBean();
            }
        }
        respCustomStrBean.setEvaluate(isSendSuc);
        return JsonUtils.toJson(respCustomStrBean);
    }


    /**
     * 获取当前时间
     */
    public static long getCurrentTime(String extra) {
        // Returns 0 when the extra parses to no bean, so a caller cannot tell a missing time from
        // a stored 0.
        CustomStrBean customStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
        if (customStrBean != null) {
            return customStrBean.getCurrentTimeMills();
        }
        return 0;
    }

    /**
     * 设置当前时间
     */
    public static String setCurrentTime(String extra, long time) {
        // Stores the given millisecond value in the bean, keeping the other parsed fields, so
        // getCurrentTime on the result returns that value.
        CustomStrBean respCustomStrBean = null;
        if (EmptyUtils.isEmpty(extra)) {
            respCustomStrBean = new CustomStrBean();
        } else {
            respCustomStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
            if (respCustomStrBean == null) {
                respCustomStrBean = new CustomStrBean();
            }
        }
        respCustomStrBean.setCurrentTimeMills(time);
        JsonUtils.toJson(respCustomStrBean);
        return JsonUtils.toJson(respCustomStrBean);
    }

    /**
     * 获取游戏邀请状态
     */
    public static int getGameInviteStatus(String extra) {
        // Returns the stored invite status, or 0 when the extra parses to no bean.
        CustomStrBean customStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
        if (customStrBean != null) {
            return customStrBean.getStatus_game_invite();
        }
        return 0;

    }


    /**
     * 设置游戏邀请状态
     */
    public static String  setGameInvite(String extra, int time) {
        // The int argument named time is written as the game invite status, which
        // getGameInviteStatus reads back.
        CustomStrBean respCustomStrBean = null;
        if (EmptyUtils.isEmpty(extra)) {
            respCustomStrBean = new CustomStrBean();
        } else {
            respCustomStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
            if (respCustomStrBean == null) {
                respCustomStrBean = new CustomStrBean();
            }
        }
        respCustomStrBean.setStatus_game_invite(time);
        JsonUtils.toJson(respCustomStrBean);
        return JsonUtils.toJson(respCustomStrBean);
    }



    /**
     * 快速同意
     */
    public static int isServiceSoonAgree(String extra) {
        // Despite the "is" prefix, this returns the stored int value, with 0 when parsing yields
        // no bean.
        CustomStrBean customStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
        if (customStrBean != null) {
            return customStrBean.getService_soon_agree();
        }
        return 0;
    }

    /**
     * 快速同意
     */
    public static String setServiceSoon(String extra, int service) {
        // Writes the service value that isServiceSoonAgree returns, keeping the other parsed
        // fields.
        CustomStrBean respCustomStrBean = null;
        if (EmptyUtils.isEmpty(extra)) {
            respCustomStrBean = new CustomStrBean();
        } else {
            respCustomStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
            if (respCustomStrBean == null) {
                respCustomStrBean = new CustomStrBean();
            }
        }
        respCustomStrBean.setService_soon_agree(service);
        JsonUtils.toJson(respCustomStrBean);
        return JsonUtils.toJson(respCustomStrBean);

    }

    /**
     * Sets the red packet flag that isRedPacketGet reads, starting from a fresh bean when the
     * extra is empty or unparseable.
     */
    public static String setRedPacketGet(String extra,
                                       boolean isSendSuc) {
        CustomStrBean respCustomStrBean = null;
        if (EmptyUtils.isEmpty(extra)) {
            respCustomStrBean = new CustomStrBean();
        } else {
            respCustomStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
            if (respCustomStrBean == null) {
                respCustomStrBean = new CustomStrBean();
            }
        }
        respCustomStrBean.setRed_packet_get(isSendSuc);
        return JsonUtils.toJson(respCustomStrBean);

    }

    /**
     * Returns the red packet flag, or false when the extra parses to no bean.
     */
    public static boolean isRedPacketGet(String extra) {
        CustomStrBean customStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
        if (customStrBean != null) {
            return customStrBean.isRed_packet_get();
        }
        return false;
    }


    /**
     * Sets the gift game flag that isGiftGame reads back.
     */
    public static String setGiftGame(String extra,
                                         boolean isSendSuc) {
        CustomStrBean respCustomStrBean = null;
        if (EmptyUtils.isEmpty(extra)) {
            respCustomStrBean = new CustomStrBean();
        } else {
            respCustomStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
            if (respCustomStrBean == null) {
                respCustomStrBean = new CustomStrBean();
            }
        }
        respCustomStrBean.setGiftGame(isSendSuc);
        JsonUtils.toJson(respCustomStrBean);
        return JsonUtils.toJson(respCustomStrBean);

    }

    public static boolean isGiftGame(String extra) {
        // Unlike the other getters, this one returns false for a null or zero-length extra before
        // calling the parser.
        if(!TextUtils.isEmpty(extra)) {
            CustomStrBean customStrBean = JsonUtils.fromJson(extra, CustomStrBean.class);
            if (customStrBean != null) {
                return customStrBean.isGiftGame();
            }
        }
        return false;
    }

}
