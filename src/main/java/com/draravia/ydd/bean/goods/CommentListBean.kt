/*
 * Mirrors a goods-comment reply in which res holds the comment list. Each comment's name, avatar,
 * text and pictures are nullable, while the flags, score and time default to zero.
 */
package com.draravia.ydd.bean.goods

import com.draravia.commlib.tool.JsonInterface

/**
 * 商品评价列表
 */
class CommentListBean : JsonInterface {
    var res: ResBean? = null

    class ResBean : JsonInterface {
        var comments: List<CommentsBean>? = null

        class CommentsBean : JsonInterface {
            var name: String? = null
            var avatar: String? = null
            /**
             * 1: posted anonymously.
             */
            var anonymous: Int = 0
            /**
             * 1: posted by the current user.
             */
            var isMe: Int = 0
            /**
             * A Float, so fractional ratings such as 4.5 survive parsing.
             */
            var score: Float = 0f
            var comment: String? = null
            /**
             * Defaults to 0 when missing; this class does not fix its unit.
             */
            var createTime: Long = 0
            var pictures: List<String>? = null
        }
    }
}
