package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

/**
 * 删除放射
 */
class RemoveFruitEventBus(
    val url: String
) : JsonInterface
