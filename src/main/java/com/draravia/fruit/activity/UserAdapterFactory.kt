/*
 * Factory callback that returns a new member list adapter on every invoke.
 */
package com.draravia.fruit.activity

import com.draravia.fruit.adapter.LantaRenUserAdapter

/** 成员列表适配器工厂 */
object UserAdapterFactory : () -> LantaRenUserAdapter {
    override fun invoke(): LantaRenUserAdapter = LantaRenUserAdapter()
}
