package com.draravia.commlib.permission

/**
 * Ordinals follow declaration order, so reordering or inserting constants changes any stored or
 * compared ordinal.
 */
enum class PermissionType {
    PERMISSION_IMEI,//获取手机信息和通话
    PERMISSION_RECORDING,//短视频
    PERMISSION_CHAT_RECORDING,//聊聊录制
    PERMISSION_CHAT_MIC,//聊聊mic
    PERMISSION_IMAGE,//判断是否有读写权限
    PERMISSION_VIDEO,//短视频需要开启麦克风
    PERMISSION_POSITION,//定位权限
    PERMISSION_RECOMMEND_POSITION,//推荐页获取定位权限
    PERMISSION_NOTICE,//通知权限
    PERMISSION_READ_CONTACTS,//获取联系人列表、读取等权限
    PERMISSION_GAME,//游戏权限
    ;
}
