/*
 * Holds one reply for starting a game or fetching the latest match. The outer class keeps the
 * reply envelope: a numeric code, three message strings, a status string and a success flag. Its
 * res field points to a nested ResBean that carries the match and order details. Within these
 * classes, fields change only through the setters and come out unchanged through the getters.
 * Nothing checks one field against another, and a field that was never set reads as 0, null or
 * false, so a caller cannot tell a missing value from a zero or false one.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 开始游戏/最近一次对局
 */
public class GameStateBean implements JsonInterface {

      /**
       * code stays 0 until setCode runs. It is kept apart from status and success, and nothing
       * here makes the three agree, so a caller has to pick which one decides the outcome.
       */
      private int code;
      /**
       * detail, detailMessage and msg are three separate Strings. None is filled from another, and
       * each stays null when it is not set.
       */
      private String detail;
      private String detailMessage;
      private String msg;
      /**
       * res stays null until setRes is called, so chaining getRes().getX() on a reply without it
       * throws NullPointerException. Check for null first.
       */
      private ResBean res;
      private String status;
      /**
       * success defaults to false, so an object whose flag was never set reads as a failure.
       */
      private boolean success;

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

      public ResBean getRes() {
            return res;
      }

      public String getStatus() {
            return status;
      }

      /**
       * The boolean getter uses the is prefix, so under JavaBeans naming it pairs with setSuccess
       * as a property named success.
       */
      public boolean isSuccess() {
            return success;
      }

      /**
       * Each setter stores its argument as given, with no range or null check, and a later call
       * replaces the earlier value.
       */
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

      /**
       * Stores the reference, not a copy, so later changes made through the same ResBean object
       * show up through getRes.
       */
      public void setRes(ResBean res) {
            this.res = res;
      }

      public void setStatus(String status) {
            this.status = status;
      }

      public void setSuccess(boolean success) {
            this.success = success;
      }

      /**
       * The class is static nested, so it can be built without an outer instance. It is a separate
       * type from the ResBean classes nested in the other beans, so write GameStateBean.ResBean
       * where more than one is in scope.
       */
      public static class ResBean implements JsonInterface{

            /**
             * Many fields here are int codes, such as billingType, feeType, gameType, matchType,
             * orderType and playType. The class stores any int and checks none of them against a
             * set of allowed values.
             */
            private int billingType;
            /**
             * cashLog is a plain String, and nothing here parses it.
             */
            private String cashLog;
            /**
             * createdTime and the other time fields typed String keep the text exactly as set. No
             * parsing, time zone or format check happens here, so any ordering or arithmetic on
             * them has to parse the text first.
             */
            private String createdTime;
            /**
             * existPlayOrder and firstGame are int rather than boolean, so values other than 0 and
             * 1 are stored as given.
             */
            private int existPlayOrder;
            private int feeType;
            private int firstGame;
            private String gameIcon;
            private int gameId;
            private String gameInviteTime;
            private String gameMessage;
            private String gameName;
            private int gameType;
            private String giftCallMessage;
            /**
             * gobangId, godId, id, matchId, messageId, transferId and userId are int, so each
             * holds at most 2147483647.
             */
            private int gobangId;
            private String godAvatar;
            private int godFrom;
            private int godId;
            private String godNickName;
            private int id;
            /**
             * isOrderPerson and isRemark are the only booleans in this class, and both default to
             * false.
             */
            private boolean isOrderPerson;
            private boolean isRemark;
            private String lastGameTime;
            private String lastUpdatedTime;
            private int matchId;
            private int matchType;
            private int messageId;
            private int num;
            private String opponentAvatar;
            private String opponentNickName;
            /**
             * orderNeedPay, orderTotal, price, realPayBean, refundTotal, transferBean and
             * userBeanAmount are separate ints. None of them is derived from another here, and
             * nothing checks them against each other.
             */
            private int orderNeedPay;
            private String orderTime;
            private int orderTotal;
            private int orderType;
            /**
             * orderTypeEnum is a String stored apart from the int orderType, and setting one does
             * not update the other.
             */
            private String orderTypeEnum;
            private String payTime;
            private int playType;
            private int price;
            private int realPayBean;
            private int recFrom;
            private int reduceCoinStatus;
            private int refundTotal;
            private String remark;
            private String serviceEndTime;
            private String serviceRealStartTime;
            private String serviceStartTime;
            /**
             * startNowAlertTime is an int, unlike the String time fields around it, so it holds a
             * number rather than formatted text.
             */
            private int startNowAlertTime;
            /**
             * This status is an int, while the outer class keeps status as a String. getStatus
             * therefore returns an int here and a String on GameStateBean.
             */
            private int status;
            private String statusFlow;
            private int transferBean;
            private int transferId;
            private String userAvatar;
            private int userBeanAmount;
            private int userId;
            private String userNickName;

            /**
             * Each getter returns its field as stored: 0 for an unset int and null for an unset
             * String.
             */
            public int getBillingType() {
                  return billingType;
            }

            public String getCashLog() {
                  return cashLog;
            }

            public String getCreatedTime() {
                  return createdTime;
            }

            public int getExistPlayOrder() {
                  return existPlayOrder;
            }

            public int getFeeType() {
                  return feeType;
            }

            public int getFirstGame() {
                  return firstGame;
            }

            public String getGameIcon() {
                  return gameIcon;
            }

            public int getGameId() {
                  return gameId;
            }

            public String getGameInviteTime() {
                  return gameInviteTime;
            }

            public String getGameMessage() {
                  return gameMessage;
            }

            public String getGameName() {
                  return gameName;
            }

            public int getGameType() {
                  return gameType;
            }

            public String getGiftCallMessage() {
                  return giftCallMessage;
            }

            public int getGobangId() {
                  return gobangId;
            }

            public String getGodAvatar() {
                  return godAvatar;
            }

            public int getGodFrom() {
                  return godFrom;
            }

            public int getGodId() {
                  return godId;
            }

            public String getGodNickName() {
                  return godNickName;
            }

            public int getId() {
                  return id;
            }

            public String getLastGameTime() {
                  return lastGameTime;
            }

            public String getLastUpdatedTime() {
                  return lastUpdatedTime;
            }

            public int getMatchId() {
                  return matchId;
            }

            public int getMatchType() {
                  return matchType;
            }

            public int getMessageId() {
                  return messageId;
            }

            public int getNum() {
                  return num;
            }

            public String getOpponentAvatar() {
                  return opponentAvatar;
            }

            public String getOpponentNickName() {
                  return opponentNickName;
            }

            public int getOrderNeedPay() {
                  return orderNeedPay;
            }

            public String getOrderTime() {
                  return orderTime;
            }

            public int getOrderTotal() {
                  return orderTotal;
            }

            public int getOrderType() {
                  return orderType;
            }

            /**
             * Reads the String twin of orderType. It may be null while getOrderType still returns
             * a number, since the two are set independently.
             */
            public String getOrderTypeEnum() {
                  return orderTypeEnum;
            }

            public String getPayTime() {
                  return payTime;
            }

            public int getPlayType() {
                  return playType;
            }

            public int getPrice() {
                  return price;
            }

            public int getRealPayBean() {
                  return realPayBean;
            }

            public int getRecFrom() {
                  return recFrom;
            }

            public int getReduceCoinStatus() {
                  return reduceCoinStatus;
            }

            public int getRefundTotal() {
                  return refundTotal;
            }

            public String getRemark() {
                  return remark;
            }

            public String getServiceEndTime() {
                  return serviceEndTime;
            }

            public String getServiceRealStartTime() {
                  return serviceRealStartTime;
            }

            public String getServiceStartTime() {
                  return serviceStartTime;
            }

            public int getStartNowAlertTime() {
                  return startNowAlertTime;
            }

            /**
             * Returns the int status of the nested record, not the String status of the outer
             * reply.
             */
            public int getStatus() {
                  return status;
            }

            public String getStatusFlow() {
                  return statusFlow;
            }

            public int getTransferBean() {
                  return transferBean;
            }

            public int getTransferId() {
                  return transferId;
            }

            public String getUserAvatar() {
                  return userAvatar;
            }

            public int getUserBeanAmount() {
                  return userBeanAmount;
            }

            public int getUserId() {
                  return userId;
            }

            public String getUserNickName() {
                  return userNickName;
            }

            /**
             * Under JavaBeans naming, this getter and setIsOrderPerson form a property named
             * isOrderPerson, which matches the field. Renaming one without the other breaks that
             * pairing, and the same holds for isIsRemark and setIsRemark.
             */
            public boolean isIsOrderPerson() {
                  return isOrderPerson;
            }

            public boolean isIsRemark() {
                  return isRemark;
            }

            /**
             * Like every setter here, this one stores the value unchecked and overwrites any
             * earlier one.
             */
            public void setBillingType(int billingType) {
                  this.billingType = billingType;
            }

            public void setCashLog(String cashLog) {
                  this.cashLog = cashLog;
            }

            public void setCreatedTime(String createdTime) {
                  this.createdTime = createdTime;
            }

            public void setExistPlayOrder(int existPlayOrder) {
                  this.existPlayOrder = existPlayOrder;
            }

            public void setFeeType(int feeType) {
                  this.feeType = feeType;
            }

            public void setFirstGame(int firstGame) {
                  this.firstGame = firstGame;
            }

            public void setGameIcon(String gameIcon) {
                  this.gameIcon = gameIcon;
            }

            public void setGameId(int gameId) {
                  this.gameId = gameId;
            }

            public void setGameInviteTime(String gameInviteTime) {
                  this.gameInviteTime = gameInviteTime;
            }

            public void setGameMessage(String gameMessage) {
                  this.gameMessage = gameMessage;
            }

            public void setGameName(String gameName) {
                  this.gameName = gameName;
            }

            public void setGameType(int gameType) {
                  this.gameType = gameType;
            }

            public void setGiftCallMessage(String giftCallMessage) {
                  this.giftCallMessage = giftCallMessage;
            }

            public void setGobangId(int gobangId) {
                  this.gobangId = gobangId;
            }

            public void setGodAvatar(String godAvatar) {
                  this.godAvatar = godAvatar;
            }

            public void setGodFrom(int godFrom) {
                  this.godFrom = godFrom;
            }

            public void setGodId(int godId) {
                  this.godId = godId;
            }

            public void setGodNickName(String godNickName) {
                  this.godNickName = godNickName;
            }

            public void setId(int id) {
                  this.id = id;
            }

            /**
             * Takes the boolean directly, so storing false here cannot be told apart from never
             * calling the setter.
             */
            public void setIsOrderPerson(boolean isOrderPerson) {
                  this.isOrderPerson = isOrderPerson;
            }

            public void setIsRemark(boolean isRemark) {
                  this.isRemark = isRemark;
            }

            public void setLastGameTime(String lastGameTime) {
                  this.lastGameTime = lastGameTime;
            }

            public void setLastUpdatedTime(String lastUpdatedTime) {
                  this.lastUpdatedTime = lastUpdatedTime;
            }

            public void setMatchId(int matchId) {
                  this.matchId = matchId;
            }

            public void setMatchType(int matchType) {
                  this.matchType = matchType;
            }

            public void setMessageId(int messageId) {
                  this.messageId = messageId;
            }

            public void setNum(int num) {
                  this.num = num;
            }

            public void setOpponentAvatar(String opponentAvatar) {
                  this.opponentAvatar = opponentAvatar;
            }

            public void setOpponentNickName(String opponentNickName) {
                  this.opponentNickName = opponentNickName;
            }

            public void setOrderNeedPay(int orderNeedPay) {
                  this.orderNeedPay = orderNeedPay;
            }

            public void setOrderTime(String orderTime) {
                  this.orderTime = orderTime;
            }

            public void setOrderTotal(int orderTotal) {
                  this.orderTotal = orderTotal;
            }

            public void setOrderType(int orderType) {
                  this.orderType = orderType;
            }

            public void setOrderTypeEnum(String orderTypeEnum) {
                  this.orderTypeEnum = orderTypeEnum;
            }

            public void setPayTime(String payTime) {
                  this.payTime = payTime;
            }

            public void setPlayType(int playType) {
                  this.playType = playType;
            }

            public void setPrice(int price) {
                  this.price = price;
            }

            public void setRealPayBean(int realPayBean) {
                  this.realPayBean = realPayBean;
            }

            public void setRecFrom(int recFrom) {
                  this.recFrom = recFrom;
            }

            public void setReduceCoinStatus(int reduceCoinStatus) {
                  this.reduceCoinStatus = reduceCoinStatus;
            }

            public void setRefundTotal(int refundTotal) {
                  this.refundTotal = refundTotal;
            }

            public void setRemark(String remark) {
                  this.remark = remark;
            }

            public void setServiceEndTime(String serviceEndTime) {
                  this.serviceEndTime = serviceEndTime;
            }

            public void setServiceRealStartTime(String serviceRealStartTime) {
                  this.serviceRealStartTime = serviceRealStartTime;
            }

            public void setServiceStartTime(String serviceStartTime) {
                  this.serviceStartTime = serviceStartTime;
            }

            public void setStartNowAlertTime(int startNowAlertTime) {
                  this.startNowAlertTime = startNowAlertTime;
            }

            /**
             * Takes an int, so it cannot accept the String status used by the outer class.
             */
            public void setStatus(int status) {
                  this.status = status;
            }

            public void setStatusFlow(String statusFlow) {
                  this.statusFlow = statusFlow;
            }

            public void setTransferBean(int transferBean) {
                  this.transferBean = transferBean;
            }

            public void setTransferId(int transferId) {
                  this.transferId = transferId;
            }

            public void setUserAvatar(String userAvatar) {
                  this.userAvatar = userAvatar;
            }

            public void setUserBeanAmount(int userBeanAmount) {
                  this.userBeanAmount = userBeanAmount;
            }

            public void setUserId(int userId) {
                  this.userId = userId;
            }

            /**
             * A null nickname is stored as null, and getUserNickName then returns null.
             */
            public void setUserNickName(String userNickName) {
                  this.userNickName = userNickName;
            }
      }
}
