/*
 * The constants carry no data; any arguments travel in LiveObjectEvenBus's map. Each constant maps
 * to one action a receiver performs.
 */
package com.draravia.fruit.live.evenbus;

/**
 * Event kinds for LiveObjectEvenBus, posted by the H5 bridges.
 */
public enum LiveEvenBusEnum {
    /**
     * Ordinals follow declaration order, so inserting a constant shifts every later ordinal. Add
     * new constants at the end if any ordinal is stored.
     */
    Live_EvenBus_SwitchCamera,
    Live_EvenBus_Beauty,
    Live_EvenBus_Close,
    //PK 与连麦
    Live_EvenBus_PK,
    Live_EvenBus_PK_End,
    Live_EvenBus_Update_livePkState,
    Live_EvenBus_Lianmai,
    Live_EvenBus_Lianmai_End,
    Live_EvenBus_Update_LiveState,
    Live_EvenBus_SaveLive,
    Live_EvenBus_Anchor_Go_Away,
    Live_EvenBus_SpecifyLiveRoom,
    Live_EvenBus_OthersHome,
    //录音
    Live_EvenBus_Start_Record,
    Live_EvenBus_Stop_Record,
    Live_EvenBus_Mute_Record,
    //推流、拉流
    Live_EvenBus_Open_Push_Camera,
    Live_EvenBus_Close_Push_Camera,
    Live_EvenBus_Pause_Video,
    Live_EvenBus_Resume_Video,
    Live_EvenBus_Push_Video,
    Live_EvenBus_Stop_Push_Video,
    Live_EvenBus_Player_Video,
    Live_EvenBus_Stop_Player_Video,
    Live_EvenBus_Mute_Video,
    Live_EvenBus_Join_TRTC_Room,
    Live_EvenBus_Exit_TRTC_Room
}
