/*
 * Holds a parsed response in three levels: a top-level object with status, tm and res, a ResBean
 * with many page entries, and an ActivityPageBean that groups four pages. Almost every page slot
 * is typed as H5PageBean; the exceptions are rulePage and dialogItem, which are lists,
 * freeOrderBanner, which has its own type, and two service defaults. ActivityPageBean appears both
 * at the top level and inside ResBean, and these are two separate fields that nothing here copies
 * into each other. The types only store what is set on them and compute nothing, so each getter
 * gives null, or 0 for primitive long fields, until a value is set.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

//h5数据
public class HtmlDataBean implements JsonInterface {

    /**
     * Kept as a raw String; nothing in these classes reads or compares it.
     */
    private String status;
    private ResBean res;
    /**
     * Primitive long, so it reads 0 when no value has been set.
     */
    private long tm;

    /**
     * Returns the top-level activityPage, which is independent of res.getActivityPage(); reading
     * one never reflects a value set on the other.
     */
    public ActivityPageBean getActivityPage() {
        return activityPage;
    }

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }


    public long getTm() {
        return tm;
    }

    public void setActivityPage(ActivityPageBean activityPage) {
        this.activityPage = activityPage;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    /**
     * Declared after the accessors, which Java allows; it is the same field that getActivityPage
     * and setActivityPage above use.
     */
    private ActivityPageBean activityPage;


    /**
     * Four independent page slots; the same type is used for the top-level activityPage and for
     * ResBean's activityPage.
     */
    public static class ActivityPageBean implements JsonInterface {
        private H5PageBean inviteFriends;
        private H5PageBean signPage;
        private H5PageBean taskPage;
        private H5PageBean walkPage;

        public H5PageBean getInviteFriends() {
            return inviteFriends;
        }

        public void setInviteFriends(H5PageBean inviteFriends) {
            this.inviteFriends = inviteFriends;
        }

        public H5PageBean getSignPage() {
            return signPage;
        }

        public void setSignPage(H5PageBean signPage) {
            this.signPage = signPage;
        }

        public H5PageBean getTaskPage() {
            return taskPage;
        }

        public void setTaskPage(H5PageBean taskPage) {
            this.taskPage = taskPage;
        }

        public H5PageBean getWalkPage() {
            return walkPage;
        }

        public void setWalkPage(H5PageBean walkPage) {
            this.walkPage = walkPage;
        }
    }


    /**
     * Main payload of the response: a large set of page entries, each reached only through its own
     * getter and setter pair.
     */
    public static class ResBean implements JsonInterface{

        /**
         * Boxed Long, so it can stay null when absent, whereas default_service_point below is a
         * primitive long that reads 0.
         */
        private Long default_service_id;
        private long default_service_point;
        /**
         * Holds whatever list reference is set; it stays null when no list has been set.
         */
        private List<DialogItemBean> dialogItem;
        private H5PageBean applyGroups;
        private H5PageBean coursePage;
        private H5PageBean redPackText;
        private H5PageBean housekeeper;
        private H5PageBean upgradeHousekeeper;
        private H5PageBean taskBanner;
        private H5PageBean changeLinkCourse;
        private H5PageBean receiveProtocol;
        private H5PageBean chargeProtocol;
        private H5PageBean guanjiaProtocol;
        private H5PageBean userProtocol;
        private H5PageBean incomePage;
        private H5PageBean helpPage;
        private H5PageBean inviteFriendsNum;
        /**
         * The only page entry held as a list of H5PageBean rather than a single one.
         */
        private List<H5PageBean> rulePage;
        private H5PageBean freeBanner;
        private H5PageBean groupPage;
        /**
         * Starts with a capital letter, unlike its neighbours, but its accessors are still
         * getPayPackMoney and setPayPackMoney.
         */
        private H5PageBean PayPackMoney;
        private H5PageBean redPackets;
        private H5PageBean memberCenter;
        private H5PageBean freeSheet;
        private H5PageBean seckillBean;
        private H5PageBean teamHelp;
        private H5PageBean senderCoupon;
        private H5PageBean dataCenter;
        /**
         * Separate from the outer HtmlDataBean.activityPage, though both use the same type.
         */
        private ActivityPageBean activityPage;
        /**
         * The only page slot here with its own type instead of H5PageBean.
         */
        private FreeOrderBannerBean freeOrderBanner;
        private H5PageBean withdrawProtocol;
        private H5PageBean popularizeDataChart;


        public long getDefault_service_point() {
            return default_service_point;
        }

        public void setDefault_service_point(long default_service_point) {
            this.default_service_point = default_service_point;
        }

        /**
         * Returns the boxed value, which can be null; assigning it to a primitive long unboxes it
         * and throws NullPointerException when it is null, so check before unboxing.
         */
        public Long getDefault_service_id() {
            return default_service_id;
        }

        public void setDefault_service_id(Long default_service_id) {
            this.default_service_id = default_service_id;
        }

        public H5PageBean getSeckillBean() {
            return seckillBean;
        }

        public void setSeckillBean(H5PageBean seckillBean) {
            this.seckillBean = seckillBean;
        }

        public H5PageBean getDataCenter() {
            return dataCenter;
        }

        public void setDataCenter(H5PageBean dataCenter) {
            this.dataCenter = dataCenter;
        }

        public H5PageBean getSenderCoupon() {
            return senderCoupon;
        }

        public void setSenderCoupon(H5PageBean senderCoupon) {
            this.senderCoupon = senderCoupon;
        }

        public H5PageBean getTaskBanner() {
            return taskBanner;
        }

        public void setTaskBanner(H5PageBean taskBanner) {
            this.taskBanner = taskBanner;
        }

        public H5PageBean getTeamHelp() {
            return teamHelp;
        }

        public void setTeamHelp(H5PageBean teamHelp) {
            this.teamHelp = teamHelp;
        }

        public H5PageBean getFreeBanner() {
            return freeBanner;
        }

        public void setFreeBanner(H5PageBean freeBanner) {
            this.freeBanner = freeBanner;
        }

        public H5PageBean getFreeSheet() {
            return freeSheet;
        }

        public void setFreeSheet(H5PageBean freeSheet) {
            this.freeSheet = freeSheet;
        }

        public H5PageBean getMemberCenter() {
            return memberCenter;
        }

        public void setMemberCenter(H5PageBean memberCenter) {
            this.memberCenter = memberCenter;
        }

        /**
         * Because setRedPackets discards its argument, calling the setter never changes what this
         * returns; the field stays null unless it is assigned without going through that setter.
         */
        public H5PageBean getRedPackets() {
            return redPackets;
        }

        // Intentionally ignores the value; redPackets is only filled by deserialization
        public void setRedPackets(H5PageBean redPackets) {
        }

        public H5PageBean getPayPackMoney() {
            return PayPackMoney;
        }

        /**
         * Assigns without this because the parameter name differs from the field only in the case
         * of its first letter.
         */
        public void setPayPackMoney(H5PageBean payPackMoney) {
            PayPackMoney = payPackMoney;
        }

        public H5PageBean getGroupPage() {
            return groupPage;
        }

        public void setGroupPage(H5PageBean groupPage) {
            this.groupPage = groupPage;
        }


        public FreeOrderBannerBean getFreeOrderBanner() {
            return freeOrderBanner;
        }

        public void setFreeOrderBanner(FreeOrderBannerBean freeOrderBanner) {
            this.freeOrderBanner = freeOrderBanner;
        }

        public ActivityPageBean getActivityPage() {
            return activityPage;
        }

        public void setActivityPage(ActivityPageBean activityPage) {
            this.activityPage = activityPage;
        }

        /**
         * Returns the stored list reference itself, so changes a caller makes to it are seen by
         * later callers.
         */
        public List<H5PageBean> getRulePage() {
            return rulePage;
        }

        public void setRulePage(List<H5PageBean> rulePage) {
            this.rulePage = rulePage;
        }

        public H5PageBean getWithdrawProtocol() {
            return withdrawProtocol;
        }

        public void setWithdrawProtocol(H5PageBean withdrawProtocol) {
            this.withdrawProtocol = withdrawProtocol;
        }

        public H5PageBean getPopularizeDataChart() {
            return popularizeDataChart;
        }

        public void setPopularizeDataChart(H5PageBean popularizeDataChart) {
            this.popularizeDataChart = popularizeDataChart;
        }

        public H5PageBean getCoursePage() {
            return coursePage;
        }

        public void setCoursePage(H5PageBean coursePage) {
            this.coursePage = coursePage;
        }

        public H5PageBean getApplyGroups() {
            return applyGroups;
        }

        public void setApplyGroups(H5PageBean applyGroups) {
            this.applyGroups = applyGroups;
        }


        public H5PageBean getHousekeeper() {
            return housekeeper;
        }

        public void setHousekeeper(H5PageBean housekeeper) {
            this.housekeeper = housekeeper;
        }

        public H5PageBean getUpgradeHousekeeper() {
            return upgradeHousekeeper;
        }

        public void setUpgradeHousekeeper(H5PageBean upgradeHousekeeper) {
            this.upgradeHousekeeper = upgradeHousekeeper;
        }

        public H5PageBean getRedPackText() {
            return redPackText;
        }

        public void setRedPackText(H5PageBean redPackText) {
            this.redPackText = redPackText;
        }

        public H5PageBean getChangeLinkCourse() {
            return changeLinkCourse;
        }

        public void setChangeLinkCourse(H5PageBean changeLinkCourse) {
            this.changeLinkCourse = changeLinkCourse;
        }

        public H5PageBean getReceiveProtocol() {
            return receiveProtocol;
        }

        public void setReceiveProtocol(H5PageBean receiveProtocol) {
            this.receiveProtocol = receiveProtocol;
        }

        public H5PageBean getChargeProtocol() {
            return chargeProtocol;
        }

        public void setChargeProtocol(H5PageBean chargeProtocol) {
            this.chargeProtocol = chargeProtocol;
        }

        public H5PageBean getGuanjiaProtocol() {
            return guanjiaProtocol;
        }

        public void setGuanjiaProtocol(H5PageBean guanjiaProtocol) {
            this.guanjiaProtocol = guanjiaProtocol;
        }

        public H5PageBean getUserProtocol() {
            return userProtocol;
        }

        public void setUserProtocol(H5PageBean userProtocol) {
            this.userProtocol = userProtocol;
        }

        public H5PageBean getIncomePage() {
            return incomePage;
        }

        public void setIncomePage(H5PageBean incomePage) {
            this.incomePage = incomePage;
        }

        public H5PageBean getHelpPage() {
            return helpPage;
        }

        public void setHelpPage(H5PageBean helpPage) {
            this.helpPage = helpPage;
        }

        public H5PageBean getInviteFriendsNum() {
            return inviteFriendsNum;
        }

        public void setInviteFriendsNum(H5PageBean inviteFriendsNum) {
            this.inviteFriendsNum = inviteFriendsNum;
        }

        /**
         * Returns the stored list as is; it is null until setDialogItem or a deserializer fills
         * it.
         */
        public List<DialogItemBean> getDialogItem() {
            return dialogItem;
        }

        public void setDialogItem(List<DialogItemBean> dialogItem) {
            this.dialogItem = dialogItem;
        }


    }
}
