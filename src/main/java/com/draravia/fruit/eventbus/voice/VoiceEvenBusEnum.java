package com.draravia.fruit.eventbus.voice;

/**
 * Event kinds for VoiceObjectEvenBus. Enums serialize by name, so renaming a constant breaks
 * stored events.
 */
public enum VoiceEvenBusEnum {
    Voice_EvenBus_Play_Src,
    //开启或者关闭侦测
    Voice_EvenBus_Detect_Play,
    //关闭播流
    Voice_EvenBus_Play_Stop,
    //开启推流
    Voice_EvenBus_Push,
    //开始 推流或者上麦
    Voice_EvenBus_Push_Start,
    //推流关闭或者下麦
    Voice_EvenBus_Push_Stop,
    //推流静音
    Voice_EvenBus_Mute,
    //播流静音
    Voice_EvenBus_Play_Mute,
    //显示 播流嘴巴动画
    Voice_EvenBus_Play_Animation,

    //侦测权限
    Voice_EvenBus_DetectionPermission,
    //相机权限
    Voice_EvenBus_CameraPermission,
    Voice_EvenBus_FloatingPermission

}
