package com.draravia.ydd.evenbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 刷新用户信息（余额、会员等）
 */
public class UpUserEvenBus implements JsonInterface {
}
