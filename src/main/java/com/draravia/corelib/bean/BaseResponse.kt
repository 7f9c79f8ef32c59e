/*
 * Generic API reply envelope holding status, code, message and timestamp around a typed payload;
 * isSuccess is true only when status is "ok".
 */
package com.draravia.corelib.bean

import com.draravia.commlib.tool.JsonInterface

data class BaseResponse<T>(
    /**
     * API返回状态，ok：成功
     */
    val status: String,
    /**
     * 返回码
     */
    val code: Int,
    /**
     * 返回码的说明
     */
    val msg: String,
    /**
     * 返回结果的时间戳
     */
    val tm: Long,
    /**
     * 返回结果的详细内容
     */
    val res: T
) : JsonInterface {

    val isSuccess: Boolean
        get() = "ok" == status

}
