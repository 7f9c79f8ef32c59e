/*
 * Factory function object that builds a new rank adapter on every call.
 */
package com.draravia.fruit.activity

import com.draravia.fruit.adapter.LantaRenRankAdapter

object RankAdapterFactory : () -> LantaRenRankAdapter {
    override fun invoke(): LantaRenRankAdapter = LantaRenRankAdapter()
}
