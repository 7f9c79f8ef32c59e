/*
 * Bean carrying an integer hello_stat with two text strings, txt and fu_txt.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class HelloConfig(
        val hello_stat: Int,
        val txt: String,
        val fu_txt: String) : JsonInterface
