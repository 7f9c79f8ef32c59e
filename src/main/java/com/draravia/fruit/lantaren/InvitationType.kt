/*
 * Maps each voice-room mic action to a string code and a Chinese description.
 */
package com.draravia.fruit.lantaren

enum class InvitationType(val type:String,val discreption:String) {
    ApplyMike("1","申请上麦"),
    AllowMike("2","主持人同意上麦"),
    OpenMike("3","主持人打开某人的麦"),
    CloseMike("4","主持人关掉某人的麦"),
    DenyMike("5","主持人踢人"),
    AnchorChange("6","主持人改变");
}
