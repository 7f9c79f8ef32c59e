/*
 * Holds skuId, spuId and a double skuAmount, and can be both marked as JsonInterface and
 * Java-serialized.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and any change to its
 * members changes it.
 */
public class SkuBean implements JsonInterface, Serializable {

    private String spuId;
    private double skuAmount;
    private String skuId;

    public double getSkuAmount() {
        return skuAmount;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSkuAmount(double skuAmount) {
        this.skuAmount = skuAmount;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }
}
