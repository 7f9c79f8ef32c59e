/*
 * Renders a custom VIP recharge chat message and wires its apply button to
 * ImDownloadHttpService.goVipRecharge with the uid carried in the message. The uid comes from two
 * rounds of JSON parsing. The custom element's UTF-8 bytes become a CustomMsgStringBean, and its
 * msg_data string is parsed again into MsgVipRechargeBean.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.TIMCustomElem
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean
import com.tencent.qcloud.tim.uikit.bean.MsgVipRechargeBean
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.service.ImDownloadHttpService
import app.json.JsonUtils

class MessageVipRechargeHolder(itemView: View?) : MessageContentHolder(itemView) {

    /**
     * The service is looked up once per holder through ARouter by its route path.
     */
    private var mImDownloadHttpService: ImDownloadHttpService? = ARouter.getInstance()
        .build("/http/UikitDownloadHttpService")
        .navigation() as ImDownloadHttpService

    override fun getVariableLayout(): Int = R.layout.message_adapter_vip_recharge

    private var tvApply: TextView? = null

    override fun initVariableViews() {
        tvApply = rootView.findViewById(R.id.tv_apply)
    }

    override fun layoutVariableViews(msg: MessageInfo?, position: Int) {
        val cel = msg?.element as TIMCustomElem
        val data = String(cel.data, Charsets.UTF_8)
        val customMsgStringBean: CustomMsgStringBean? = JsonUtils.getGson().fromJson(data, object : TypeToken<CustomMsgStringBean>() {}.type)
        // If the outer payload has no msg_data, the bean stays null and a click passes an empty
        // uid.
        val msgVipApplyBean: MsgVipRechargeBean? = if (customMsgStringBean?.msg_data != null) {
            JsonUtils.getGson().fromJson(customMsgStringBean.msg_data, object : TypeToken<MsgVipRechargeBean>() {}.type)
        } else {
            null
        }
        // The listener is set again on every bind, so a recycled holder uses the current message's
        // uid.
        tvApply?.setOnClickListener {
            if (mImDownloadHttpService != null) {
                mImDownloadHttpService!!.goVipRecharge(msgVipApplyBean?.uid ?: "")
            }
        }

    }

}
