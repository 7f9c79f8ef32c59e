/*
 * Event object carrying one public isSuccess flag, set by the constructor.
 */
package com.draravia.ydd.evenbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 支付结果
 */
public class BuySuccessEventBus implements JsonInterface {
    public boolean isSuccess;

    public BuySuccessEventBus(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
