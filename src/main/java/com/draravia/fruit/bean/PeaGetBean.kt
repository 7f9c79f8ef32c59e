/*
 * Holds a title and a description, both nullable and null until set.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

/**
 * A way to earn chat beans, as listed in the "get beans" dialog.
 */
class PeaGetBean : JsonInterface {
    var title: String? = null
    var desc: String? = null
}
