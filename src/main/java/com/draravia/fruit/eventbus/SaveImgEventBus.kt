/*
 * Holds an image url; it is built non-null, but the field may later be set to null.
 */
package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

//保存图片事件
class SaveImgEventBus(url: String) : JsonInterface {
    var url: String? = url

}
