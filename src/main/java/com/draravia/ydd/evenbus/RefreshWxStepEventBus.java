package com.draravia.ydd.evenbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 刷新微信步数
 */
public class RefreshWxStepEventBus implements JsonInterface {
}
