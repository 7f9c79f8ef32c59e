/*
 * Serializes a TIMMessage into a JSON string. The string holds conversation type and peer, message
 * identifiers, timing, sender and status, plus an array with one object per readable element.
 * Text, custom and group-system elements add their payloads; any other element records only its
 * type.
 */
package com.tencent.qcloud.tim.uikit

import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem

import org.json.JSONArray
import org.json.JSONObject

fun TIMMessage.toJsonString(): String {
    val conversation = this.conversation
    // When the message has no conversation, type stays Invalid and the conversation id becomes an
    // empty string.
    var type = TIMConversationType.Invalid
    val peer: String
    if (conversation != null) {
        type = conversation.type
        peer = conversation.peer
    } else {
        peer = ""
    }
    val json = JSONObject().apply {
        put("converstaionType", type)
        put("conversationId", peer)
        put("msgId", msgId)
        put("msgSeq", seq)
        put("rand", rand)
        put("time", timestamp())
        put("isSelf", isSelf())
        put("status", status())
        put("sender", sender)
        val elements = JSONArray()
        for (ind in 0 until elementCount) {
            // Null elements are skipped, so the array can be shorter than elementCount.
            val element = getElement(ind) ?: continue
            val elemJson = JSONObject()
            elemJson.put("type", element.type)
            when (element) {
                is TIMTextElem -> {
                    elemJson.put("content", element.text)
                }
                is TIMCustomElem -> {
                    elemJson.put("content", element.desc)
                    // Byte payloads are decoded as UTF-8 text before being put into the JSON.
                    val text = String(element.data, Charsets.UTF_8)
                    elemJson.put("data", text)
                    elemJson.put("text", String(element.ext, Charsets.UTF_8))
                }
                is TIMGroupSystemElem -> {
                    val text = String(element.userData, Charsets.UTF_8)
                    elemJson.put("data", text)
                }
            }
            elements.put(elemJson)
        }
        put("elements", elements)
    }
    return json.toString()
}
