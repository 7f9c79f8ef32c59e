/*
 * Declares no properties, so it adds nothing beyond the JsonInterface type.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

class Fleet : JsonInterface {
}
