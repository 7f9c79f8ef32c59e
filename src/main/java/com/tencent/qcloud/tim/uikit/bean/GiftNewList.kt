/*
 * Models a gift list response, which is a list of gifts plus a total count. Each gift is a nested
 * JSON-capable data class whose property names match the serialized keys.
 */
package com.tencent.qcloud.tim.uikit.bean

import com.draravia.commlib.tool.JsonInterface

data class GiftNewList(val gift_list:List<Gift>,val total:Int):JsonInterface{
    data class Gift(

        val  gift_id :  Long,//礼物id
        val  gift_type :  Int,//礼物类型
        val  gift_free_type :  Int,//免费类型
        val  gift_name :  String,//礼物名称
        val  gift_picture :  String,//礼物图片
        val  gift_price :  Int,//礼物金额
        val  gift_log_id :  Int,//礼物记录id
        val  gift_state :  Int,
        val  second_id :  Int,//二级id
        val  second_name :  String,
        val  gift_text :  String,//文本
        val  gift_animation :  String,//加载动画
        val  number :  Int,//剩余数量
        val  lucky :  Int,//是否为幸运礼物
        val  extra_bean :  Int,//额外的钱
        var  isSelect:Boolean
    ):JsonInterface
}
