/*
 * Pairs a status string with an image path; both are non-null and must be given at construction.
 */
package com.draravia.fruit.eventbus

import com.draravia.commlib.tool.JsonInterface

class FaceDetectionEventBus : JsonInterface {
    var status: String
    var imgPath: String

    constructor(status: String, imgPath: String) {
        this.status = status
        this.imgPath = imgPath
    }
}
