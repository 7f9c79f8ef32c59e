package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 用户详情已修改，刷新详情页
 */
public class OtherDetailEventBus implements JsonInterface {
}
