/*
 * Wraps one integer, pro, as a JSON-capable event payload.
 */
package com.tencent.qcloud.tim.uikit.bean

import com.draravia.commlib.tool.JsonInterface

class GameDowEventBus(val pro: Int):JsonInterface
