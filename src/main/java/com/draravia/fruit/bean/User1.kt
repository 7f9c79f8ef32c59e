/*
 * Describes one room user by avatar, nickname and user ID, as listed in ResLive.users.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class User1(
                                  val avatar: String,
                                  //nickname: string  nickname
                                  val nickname: String,
                                  //uid: int  房间用户的用户ID
                                  val uid: Int) : JsonInterface
