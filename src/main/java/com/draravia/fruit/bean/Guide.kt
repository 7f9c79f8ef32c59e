/*
 * Immutable bean of ten properties, including a nested PlayUrl and several integer fields.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

/**
 * Generated data-class equality compares every field, including play_url.
 */
data class Guide(
        val avatar: String,
        val camera: Int,
        val gender: Int,
        val index: Int,
        val nickname: String,
        val open: Int,
        val play_url: PlayUrl,
        val talking: Int,
        val type: Int,
        val uid: Int) : JsonInterface
