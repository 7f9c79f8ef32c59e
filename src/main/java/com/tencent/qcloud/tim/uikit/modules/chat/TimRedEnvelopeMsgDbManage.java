/*
 * Keeps one shared in-memory list of per-user red envelope entries and answers questions about it
 * by uid: resetting one user's count, fetching one user's entry, and summing counts over all
 * entries. The list starts empty. The getter hands out the live list object itself, so changes
 * made through that reference are what the other methods read.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.bean.TimRedEnvelopeMsgBean;

import java.util.ArrayList;
import java.util.List;

public class TimRedEnvelopeMsgDbManage {
    private static TimRedEnvelopeMsgDbManage envelopeMsgDbManage;

    /**
     * Creates the single instance on the first call. Every later call returns that same object, so
     * all callers share one list.
     */
    public static TimRedEnvelopeMsgDbManage getInstance() {
        if (envelopeMsgDbManage == null) {
            envelopeMsgDbManage = new TimRedEnvelopeMsgDbManage();
        }
        return envelopeMsgDbManage;
    }

    private TimRedEnvelopeMsgDbManage() {
        queryBuilder();
    }

    private void queryBuilder() {

    }

    private List<TimRedEnvelopeMsgBean> envelopeMsgBeanList = new ArrayList<>();

    /**
     * Sets num to 0 on the first entry whose uid equals the argument and then stops. A later entry
     * with the same uid keeps its count. An empty list or no match changes nothing.
     */
    public void clearNumRedEnvelopeMsgBean(String uid) {
        if (envelopeMsgBeanList != null && envelopeMsgBeanList.size() > 0) {
            for (TimRedEnvelopeMsgBean timRedEnvelopeMsgBean : envelopeMsgBeanList) {
                if (timRedEnvelopeMsgBean.uid.equals(uid)) {
                    timRedEnvelopeMsgBean.setNum(0);
                    break;
                }
            }
        }
    }

    public List<TimRedEnvelopeMsgBean> getEnvelopeMsgBeanList() {
        return envelopeMsgBeanList;
    }

    /**
     * Returns the first entry whose uid matches, in list order. Returns null when nothing matches
     * or the list is empty.
     */
    public TimRedEnvelopeMsgBean getRedEnvelopeMsgBean(String uid) {
        if (envelopeMsgBeanList != null && envelopeMsgBeanList.size() > 0) {
            for (TimRedEnvelopeMsgBean timRedEnvelopeMsgBean : envelopeMsgBeanList) {
                if (timRedEnvelopeMsgBean.uid.equals(uid)) {
                    return timRedEnvelopeMsgBean;
                }
            }
        }
        return null;
    }

    /**
     * Adds num over every entry. For example, entries with counts 2 and 3 give 5, and an empty
     * list gives 0.
     */
    public int getRedEnvelopeMsgNum() {
        int num = 0;
        if (envelopeMsgBeanList != null && envelopeMsgBeanList.size() > 0) {
            for (TimRedEnvelopeMsgBean timRedEnvelopeMsgBean : envelopeMsgBeanList) {
                num += timRedEnvelopeMsgBean.num;
            }
        }
        return num;
    }

}
