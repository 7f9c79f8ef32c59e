/*
 * Holds one response envelope whose res part describes a single user profile, together with a
 * nested remark summary and a list of per-game entries. No class in this file validates or
 * transforms anything. Each getter returns what its matching setter last stored, or the Java
 * default (0, 0.0, false or null) if nothing was set. Field names mirror the keys in the sample
 * comments, and the nested classes link to each other only through ResBean's remarkSummary and
 * gameList fields.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * 陪玩信息Bean
 */

public class PlayerDetailBean implements JsonInterface{

    /**
     * The envelope carries three separate outcome fields: code, status and success. Nothing here
     * derives one from another or keeps them in agreement, so a caller must choose which one to
     * test.
     */
    private int code;
    /**
     * detail, detailMessage and msg are three independent texts. Each reads null when absent, so
     * display code should not assume any of them is filled.
     */
    private String detail;
    private String detailMessage;
    private String msg;
    /**
     * Null when the response has no res, so getRes() must be checked before any ResBean getter is
     * called on it.
     */
    private ResBean res;
    private String status;
    private boolean success;
    private long tm;


    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored ResBean object itself, so edits made through it are seen by later calls.
     */
    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public long getTm() {
        return tm;
    }

    /**
     * An absent success reads false, the same as an explicit false.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    /**
     * The profile mixes int counts such as likeNum and victoryNum with counts held as String
     * (recommendedNum, servicePeopleNum). Code that sums or compares those two must parse them
     * first.
     */
    public static class ResBean implements JsonInterface{
        /**
         * age : 25
         * businessHour : 可接单时间
         * businessWeek : 可接单星期
         * city : 城市
         * createdTime : 创建时间
         * dislikeNum : 不喜欢数
         * distance : 距离
         * failureNum : 失败数
         * gameList : [{"acceptHour":"可接单时间","acceptWeek":"可接单日期","audioLength":1,"createdTime":"创建时间","gameIcon":"游戏图标","gameName":"游戏名字","gameType":1,"id":37,"introduction":"简介真实性","lastUpdatedTime":"更新时间","level":1,"servicePrice":1,"uid":7,"verityAudio":"语音","verityHeadImage":"芝麻图片"}]
         * gender : 1
         * headImage : 头像
         * lastUpdatedTime : 更新时间
         * latitude : 1纬度
         * likeNum : 喜欢数
         * longitude : 4经度
         * matchId : 1赛车id
         * nikeName : 搞笑用户2号
         * recommendedNum : 推荐数
         * remarkSummary : {"createdTime":"创建时间","fast":1,"goodGame":1,"lastUpdatedTime":"更新时间","userId":7,"warm":1}
         * servicePeopleNum : 服务人数
         * serviceActive : 是否派单 1 0
         * servicePrice : 5服务报价
         * status : 1状态 0 封禁
         * tone : 95
         * uid : 7用户ID
         * victoryNum : 成功数
         */

        private int age;
        /**
         * businessHour and businessWeek are kept as raw text. No parsing into times or weekdays
         * happens here.
         */
        private String businessHour;
        private String businessWeek;
        private String city;
        private String createdTime;
        /**
         * dislikeNum, failureNum, likeNum and victoryNum are separate ints. No rate or total is
         * computed from them in this class.
         */
        private int dislikeNum;
        /**
         * Distance is an int here, while RandomListBean's UserBean holds distance as a double, so
         * moving a value between them needs a conversion.
         */
        private int distance;
        private int failureNum;
        private int gender;
        private String headImage;
        private String lastUpdatedTime;
        /**
         * An unset latitude or longitude reads 0.0, which cannot be told apart from a real zero
         * coordinate.
         */
        private double latitude;
        private int likeNum;
        private double longitude;
        private int matchId;
        private String nikeName;
        /**
         * Held as String, unlike the int counters around it.
         */
        private String recommendedNum;
        /**
         * Null when the response omits the summary, so getRemarkSummary() needs a null check
         * before its counters are read.
         */
        private RemarkSummaryBean remarkSummary;
        private String servicePeopleNum;
        private int serviceActive;
        /**
         * ResBean's own servicePrice is separate from the servicePrice in each GameListBean, and
         * nothing here keeps them in step.
         */
        private int servicePrice;
        private int status;
        private int tone;
        private int uid;
        private int victoryNum;
        /**
         * This flag's accessors are isCreateOrder() and setCreateOrder(boolean), so the setter
         * name drops the field's is prefix.
         */
        private boolean isCreateOrder;
        /**
         * Null when absent. The list object is stored and returned by reference, not copied.
         */
        private List<GameListBean> gameList;
        /**
         * gobangVerify and isMark are plain flags that default to false. isMark is read through
         * isIsMark and written through setIsMark.
         */
        private boolean gobangVerify;
        private boolean isMark;

        public int getAge() {
            return age;
        }

        public String getBusinessHour() {
            return businessHour;
        }

        public String getBusinessWeek() {
            return businessWeek;
        }

        public String getCity() {
            return city;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public int getDislikeNum() {
            return dislikeNum;
        }

        public int getDistance() {
            return distance;
        }

        public int getFailureNum() {
            return failureNum;
        }

        public int getGender() {
            return gender;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getLastUpdatedTime() {
            return lastUpdatedTime;
        }

        public double getLatitude() {
            return latitude;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getMatchId() {
            return matchId;
        }

        public String getNikeName() {
            return nikeName;
        }

        public String getRecommendedNum() {
            return recommendedNum;
        }

        public RemarkSummaryBean getRemarkSummary() {
            return remarkSummary;
        }

        public String getServicePeopleNum() {
            return servicePeopleNum;
        }

        public int getServicePrice() {
            return servicePrice;
        }

        public int getStatus() {
            return status;
        }

        public int getTone() {
            return tone;
        }

        public int getUid() {
            return uid;
        }

        public int getVictoryNum() {
            return victoryNum;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBusinessHour(String businessHour) {
            this.businessHour = businessHour;
        }

        public void setBusinessWeek(String businessWeek) {
            this.businessWeek = businessWeek;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setDislikeNum(int dislikeNum) {
            this.dislikeNum = dislikeNum;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setFailureNum(int failureNum) {
            this.failureNum = failureNum;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public void setLastUpdatedTime(String lastUpdatedTime) {
            this.lastUpdatedTime = lastUpdatedTime;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setMatchId(int matchId) {
            this.matchId = matchId;
        }

        public void setNikeName(String nikeName) {
            this.nikeName = nikeName;
        }

        public void setRecommendedNum(String recommendedNum) {
            this.recommendedNum = recommendedNum;
        }

        public void setRemarkSummary(RemarkSummaryBean remarkSummary) {
            this.remarkSummary = remarkSummary;
        }

        public void setServicePeopleNum(String servicePeopleNum) {
            this.servicePeopleNum = servicePeopleNum;
        }

        /**
         * Returns the stored int unchanged, not a boolean, so callers compare the number
         * themselves. The matching setter is setServiceActive further down.
         */
        public int isServiceActive() {
            return serviceActive;
        }

        public void setServicePrice(int servicePrice) {
            this.servicePrice = servicePrice;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTone(int tone) {
            this.tone = tone;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVictoryNum(int victoryNum) {
            this.victoryNum = victoryNum;
        }

        public boolean isCreateOrder() {
            return isCreateOrder;
        }

        public void setCreateOrder(boolean createOrder) {
            isCreateOrder = createOrder;
        }

        public boolean isGobangVerify() {
            return gobangVerify;
        }

        public boolean isIsMark() {
            return isMark;
        }

        public void setGobangVerify(boolean gobangVerify) {
            this.gobangVerify = gobangVerify;
        }

        public void setIsMark(boolean mark) {
            isMark = mark;
        }

        public void setServiceActive(int serviceActive) {
            this.serviceActive = serviceActive;
        }

        /**
         * Hands back the list object this bean holds, so adding or removing entries through it
         * changes the bean's own list.
         */
        public List<GameListBean> getGameList() {
            return gameList;
        }

        /**
         * Keeps the caller's list object, so later changes the caller makes to that list show up
         * here too.
         */
        public void setGameList(List<GameListBean> gameList) {
            this.gameList = gameList;
        }

        /**
         * Holds one remark: its text, a tag types string, two user ids (uid and remarkUid), a name
         * and avatar, and two flags read through isIsFirstOrder and isIsLike.
         */
        public static class RemarksBean implements JsonInterface{
            private String avatar;
            private String createdTime;
            private int id;
            private boolean isFirstOrder;
            private boolean isLike;
            private String lastUpdatedTime;
            private String remarkContent;
            private int remarkUid;
            /**
             * One string. Any list packed inside it is not split here.
             */
            private String tagTypes;
            private int uid;
            private String userName;

            public String getAvatar() {
                return avatar;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public int getId() {
                return id;
            }

            public String getLastUpdatedTime() {
                return lastUpdatedTime;
            }

            public String getRemarkContent() {
                return remarkContent;
            }

            public int getRemarkUid() {
                return remarkUid;
            }

            public String getTagTypes() {
                return tagTypes;
            }

            public int getUid() {
                return uid;
            }

            public String getUserName() {
                return userName;
            }

            public boolean isIsFirstOrder() {
                return isFirstOrder;
            }

            public boolean isIsLike() {
                return isLike;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsFirstOrder(boolean isFirstOrder) {
                this.isFirstOrder = isFirstOrder;
            }

            public void setIsLike(boolean isLike) {
                this.isLike = isLike;
            }

            public void setLastUpdatedTime(String lastUpdatedTime) {
                this.lastUpdatedTime = lastUpdatedTime;
            }

            public void setRemarkContent(String remarkContent) {
                this.remarkContent = remarkContent;
            }

            public void setRemarkUid(int remarkUid) {
                this.remarkUid = remarkUid;
            }

            public void setTagTypes(String tagTypes) {
                this.tagTypes = tagTypes;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }

        /**
         * fast, goodGame and warm are independent int counters tied to userId. No totals or ratios
         * are derived from them.
         */
        public static class RemarkSummaryBean implements JsonInterface{
            /**
             * createdTime : 创建时间
             * fast : 1
             * goodGame : 1
             * lastUpdatedTime : 更新时间
             * userId : 7
             * warm : 1
             */

            private String createdTime;
            private int fast;
            private int goodGame;
            private String lastUpdatedTime;
            private int userId;
            private int warm;


            public String getCreatedTime() {
                return createdTime;
            }

            public int getFast() {
                return fast;
            }

            public int getGoodGame() {
                return goodGame;
            }

            public String getLastUpdatedTime() {
                return lastUpdatedTime;
            }

            public int getUserId() {
                return userId;
            }

            public int getWarm() {
                return warm;
            }
            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public void setFast(int fast) {
                this.fast = fast;
            }

            public void setGoodGame(int goodGame) {
                this.goodGame = goodGame;
            }

            public void setLastUpdatedTime(String lastUpdatedTime) {
                this.lastUpdatedTime = lastUpdatedTime;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setWarm(int warm) {
                this.warm = warm;
            }
        }
        /**
         * Describes one game entry. Its id and uid are Strings, while ResBean.uid is an int, so
         * matching an entry to its owner requires a conversion.
         */
        public static class GameListBean implements JsonInterface{
            /**
             * acceptHour : 可接单时间
             * acceptWeek : 可接单日期
             * audioLength : 1
             * createdTime : 创建时间
             * gameIcon : 游戏图标
             * gameName : 游戏名字
             * gameType : 1
             * id : 37
             * introduction : 简介真实性
             * lastUpdatedTime : 更新时间
             * level : 1
             * servicePrice : 1
             * uid : 7
             * verityAudio : 语音
             * verityHeadImage : 芝麻图片
             */

            private String acceptHour;
            private String acceptWeek;
            /**
             * audioLength is an int and defaults to 0 when absent.
             */
            private int audioLength;
            private String createdTime;
            private String gameIcon;
            private String gameName;
            private int gameType;
            private String id;
            private String introduction;
            private String lastUpdatedTime;
            private int level;
            private int servicePrice;
            private String uid;
            /**
             * verityAudio and verityHeadImage are stored as given strings. No check is made on
             * their format.
             */
            private String verityAudio;
            private String verityHeadImage;

            public String getAcceptHour() {
                return acceptHour;
            }

            public void setAcceptHour(String acceptHour) {
                this.acceptHour = acceptHour;
            }

            public String getAcceptWeek() {
                return acceptWeek;
            }

            public void setAcceptWeek(String acceptWeek) {
                this.acceptWeek = acceptWeek;
            }

            public int getAudioLength() {
                return audioLength;
            }

            public void setAudioLength(int audioLength) {
                this.audioLength = audioLength;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public String getGameIcon() {
                return gameIcon;
            }

            public void setGameIcon(String gameIcon) {
                this.gameIcon = gameIcon;
            }

            public String getGameName() {
                return gameName;
            }

            public void setGameName(String gameName) {
                this.gameName = gameName;
            }

            public int getGameType() {
                return gameType;
            }

            public void setGameType(int gameType) {
                this.gameType = gameType;
            }

            /**
             * Returns the id as a String, so numeric comparisons need parsing.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getLastUpdatedTime() {
                return lastUpdatedTime;
            }

            public void setLastUpdatedTime(String lastUpdatedTime) {
                this.lastUpdatedTime = lastUpdatedTime;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getServicePrice() {
                return servicePrice;
            }

            public void setServicePrice(int servicePrice) {
                this.servicePrice = servicePrice;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getVerityAudio() {
                return verityAudio;
            }

            public void setVerityAudio(String verityAudio) {
                this.verityAudio = verityAudio;
            }

            public String getVerityHeadImage() {
                return verityHeadImage;
            }

            public void setVerityHeadImage(String verityHeadImage) {
                this.verityHeadImage = verityHeadImage;
            }
        }
    }
}
