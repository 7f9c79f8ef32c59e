package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @description: 把旧的线路房间的数据都清零
 */
public class CleanMicEventBus implements JsonInterface {
}
