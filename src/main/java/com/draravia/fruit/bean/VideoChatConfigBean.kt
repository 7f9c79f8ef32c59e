/*
 * Carries the video and audio chat prices and the maximum queue wait count.
 */
package com.draravia.fruit.bean

import com.draravia.commlib.tool.JsonInterface

data class VideoChatConfigBean(val video_price:Int,//[视频聊]视频聊所消耗的蚊子数
                               val audio_price:Int,//[语音聊]语音聊所消耗的蚊子数
                               val wait_len:Int//排队最大等待数量
):JsonInterface
