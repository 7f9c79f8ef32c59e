/*
 * Holds a gift's id, name and picture with sender and receiver uids; each defaults to null, so
 * callers may omit any.
 */
package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

class GameGiftEventBus(
    var giftId: Long? = null,
    var giftName: String? = null,
    var giftPicture: String? = null,
    var fromUid: String? = null,
    var toUid: String? = null
) : JsonInterface
