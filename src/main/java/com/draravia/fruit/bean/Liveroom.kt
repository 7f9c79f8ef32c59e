/*
 * Immutable data class marked JsonInterface, grouping a room_id string, Int fields and nested
 * FaceUrl, GameUrl and PlayUrlX objects; equality compares all ten fields.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class Liveroom(
val close_talk: Int,
val face_url: FaceUrl,
val game_url: GameUrl,
val have_face: Int,
val have_game: Int,
val have_voice: Int,
val live_id: Int,
val play_url: PlayUrlX,
val room_id: String,
val stat: Int
) : JsonInterface
