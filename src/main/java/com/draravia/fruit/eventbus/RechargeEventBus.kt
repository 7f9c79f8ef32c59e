package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

//充值后事件
class RechargeEventBus(val isSuccess: Boolean = true) : JsonInterface
