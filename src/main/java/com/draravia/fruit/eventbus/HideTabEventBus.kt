/*
 * Carries a single hide flag, set at construction and mutable afterwards.
 */
package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

//隐藏首页图标事件
class HideTabEventBus : JsonInterface {
    var hide = false

    constructor(hide: Boolean) {
        this.hide = hide
    }
}
