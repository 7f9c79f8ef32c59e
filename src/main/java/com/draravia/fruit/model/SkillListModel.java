/*
 * Plain data holder for one game skill entry, with a private field and a getter and setter per
 * property and no logic of its own; it implements JsonInterface so it can be passed wherever that
 * type is expected. The field names match the keys in the sample block above. The setters store
 * values unchanged and do no validation, so the int fields read 0 and the string fields read null
 * until they are set.
 */
package com.draravia.fruit.model;

import com.draravia.commlib.tool.JsonInterface;

/**
 * describe：会游戏的 类型
 */

public class SkillListModel implements JsonInterface {


    /**
     * acceptHour : string
     * acceptWeek : string
     * feeType : 0
     * gameId : 0
     * gameImage : string
     * gameIntroduction : string
     * gameName : string
     * orderOrInvite : 0
     * servicePrice : 0
     */

    private String acceptHour;
    private String acceptWeek;
    /**
     * Numeric codes such as this one and orderOrInvite are kept as raw ints, and this class
     * defines no meaning for their values.
     */
    private int feeType;
    private int gameId;
    private String gameImage;
    private String gameIntroduction;
    private String gameName;
    private int orderOrInvite;
    /**
     * Held as an int, so a fractional amount cannot be represented here.
     */
    private int servicePrice;

    public String getAcceptHour() {
        return acceptHour;
    }

    public String getAcceptWeek() {
        return acceptWeek;
    }

    public int getFeeType() {
        return feeType;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameImage() {
        return gameImage;
    }

    public String getGameIntroduction() {
        return gameIntroduction;
    }

    public String getGameName() {
        return gameName;
    }

    public int getOrderOrInvite() {
        return orderOrInvite;
    }

    public int getServicePrice() {
        return servicePrice;
    }

    public void setAcceptHour(String acceptHour) {
        this.acceptHour = acceptHour;
    }

    public void setAcceptWeek(String acceptWeek) {
        this.acceptWeek = acceptWeek;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameImage(String gameImage) {
        this.gameImage = gameImage;
    }

    public void setGameIntroduction(String gameIntroduction) {
        this.gameIntroduction = gameIntroduction;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setOrderOrInvite(int orderOrInvite) {
        this.orderOrInvite = orderOrInvite;
    }

    public void setServicePrice(int servicePrice) {
        this.servicePrice = servicePrice;
    }
}
