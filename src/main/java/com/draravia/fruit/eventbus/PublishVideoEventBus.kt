package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

/**
 *  发布动态成功事件
 */
class PublishVideoEventBus(val cover: String) : JsonInterface
