/*
 * Holds a recording's url, duration and actName as one mutable event payload.
 */
package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

class ChatRecordingEventBus : JsonInterface {
    var url: String
    /**
     * The only constructor needs all three values, so this default of 0 is always replaced.
     */
    var duration = 0
    var actName: String

    constructor(url: String, duration: Int, actName: String) {
        this.url = url
        this.duration = duration
        this.actName = actName
    }
}
