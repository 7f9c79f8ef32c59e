/*
 * Each invocation builds an AppApiService from the shared CacheConfig client, rooted at
 * AppConfig.URL.
 */
package com.draravia.fruit.im.window

import api.AppApiService
import api.AppConfig
import app.network.CacheConfig

object AppServiceProvider: () -> AppApiService {
    override fun invoke(): AppApiService {
        return CacheConfig.client.createService(AppApiService::class.java, AppConfig.URL)
    }
}
