package com.draravia.ydd.evenbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 用户资料已更新，刷新页面
 */
public class MainUserInfoEventBus implements JsonInterface {
}
