/*
 * Lists the event kinds stored in CommonObjectEvenBus.evenBusEnum; the constant names the event,
 * and that object's map may carry its values.
 */
package com.draravia.fruit.eventbus.common;

/**
 * Declaration order fixes ordinal(), so inserting or reordering constants changes ordinal values
 * and compareTo results.
 */
public enum CommonEvenBusEnum {
    Common_Chat_Cancel_Notice,
    //好友数量变化
    Common_Chat_Show_OnlineUser,
    Common_WEBVIEW_CLOSE_PAGE,
    Common_Pay_Back,
    //是否显示dialogBar
    Common_Webview_DialogBar,
    Common_Main_T_Offline,
    Common_Webview_Pay_Successful,
    //聊天界面下载 更新红包领取数量
    Common_Chat_UpdateNum,
    //录音
    Common_Voice_Loading,
    //兴趣
    Common_Login_PersonalityHobby,
    //关闭送礼物弹窗
    Common_Main_GiveGiftsOk,
    Common_WebView_AudioPermissions,
    Common_WebView_VideoPermissions,
    //收到订阅号消息
    Common_Chat_AddSentences,
    Common_Chat_SubStopRed,
    //更新订阅数
    Common_Chat_UpdateSubscript,
    //聊天列表总未读
    Common_Chat_Total,
    //全局 播放音频
    Common_Global_Audio,
    Common_Live_Tips,
    //修改好友备注通知
    Common_Info_Update_Remark,
}
