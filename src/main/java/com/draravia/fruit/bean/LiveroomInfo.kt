/*
 * Same field names as Liveroom, but the nested objects are FaceUrl1, GameUrl1 and PlayUrl1, so the
 * two classes cannot stand in for each other; also marked JsonInterface.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class LiveroomInfo(
    val close_talk: Int,
    val face_url: FaceUrl1,
    val game_url: GameUrl1,
    val have_face: Int,
    val have_game: Int,
    val have_voice: Int,
    val live_id: Int,
    val play_url: PlayUrl1,
    val room_id: String,
    val stat: Int
) : JsonInterface
