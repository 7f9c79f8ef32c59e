package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 刷新萌币
 */
public class UpdateMengEventBus implements JsonInterface {
}
