/*
 * Holds a win, loss and draw tally returned in one reply. The outer class keeps the envelope
 * fields plus tm, and res points to a nested ResBean with the counts for one userId and gameType.
 * Both classes only store and return values.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 游戏的胜利，失败的平局数
 */
public class GameStatistics implements JsonInterface {

      private ResBean res;
      /**
       * tm is a long, so it holds values beyond the int range. It stays 0 if it is never set.
       */
      private long tm;
      private int code;
      private String detail;
      private String msg;
      private String detailMessage;
      private String status;
      /**
       * success defaults to false until setSuccess(true) is called.
       */
      private boolean success;

      public ResBean getRes() {
            return res;
      }

      public long getTm() {
            return tm;
      }

      public int getCode() {
            return code;
      }

      public String getDetail() {
            return detail;
      }

      public String getMsg() {
            return msg;
      }

      public String getDetailMessage() {
            return detailMessage;
      }

      public String getStatus() {
            return status;
      }

      public boolean isSuccess() {
            return success;
      }

      public void setRes(ResBean res) {
            this.res = res;
      }

      public void setTm(long tm) {
            this.tm = tm;
      }

      public void setCode(int code) {
            this.code = code;
      }

      public void setDetail(String detail) {
            this.detail = detail;
      }

      public void setMsg(String msg) {
            this.msg = msg;
      }

      public void setDetailMessage(String detailMessage) {
            this.detailMessage = detailMessage;
      }

      public void setStatus(String status) {
            this.status = status;
      }

      public void setSuccess(boolean success) {
            this.success = success;
      }

      /**
       * This is a separate type from GameStateBean.ResBean despite the shared simple name, so
       * qualify it when both are in scope.
       */
      public static class ResBean implements JsonInterface{

            private int id;
            private int userId;
            private int gameType;
            /**
             * drawNum, failureNum and victoryNum are independent ints, and no total is stored. A
             * caller adds them itself, so victoryNum 3, failureNum 2 and drawNum 1 give 6 games.
             * Any ratio over that sum must handle all three being 0.
             */
            private int drawNum;
            private int failureNum;
            private int victoryNum;
            private String createdTime;
            private String lastUpdatedTime;

            public int getId() {
                  return id;
            }

            public int getUserId() {
                  return userId;
            }

            public int getGameType() {
                  return gameType;
            }

            /**
             * Returns the stored count, or 0 when it was never set. Nothing here rejects a
             * negative value.
             */
            public int getDrawNum() {
                  return drawNum;
            }

            public int getFailureNum() {
                  return failureNum;
            }

            public int getVictoryNum() {
                  return victoryNum;
            }

            public String getCreatedTime() {
                  return createdTime;
            }

            public String getLastUpdatedTime() {
                  return lastUpdatedTime;
            }

            public void setId(int id) {
                  this.id = id;
            }

            public void setUserId(int userId) {
                  this.userId = userId;
            }

            public void setGameType(int gameType) {
                  this.gameType = gameType;
            }

            public void setDrawNum(int drawNum) {
                  this.drawNum = drawNum;
            }

            public void setFailureNum(int failureNum) {
                  this.failureNum = failureNum;
            }

            public void setVictoryNum(int victoryNum) {
                  this.victoryNum = victoryNum;
            }

            public void setCreatedTime(String createdTime) {
                  this.createdTime = createdTime;
            }

            public void setLastUpdatedTime(String lastUpdatedTime) {
                  this.lastUpdatedTime = lastUpdatedTime;
            }
      }
}
