/*
 * Provides AppApiService instances created by CacheConfig.client for AppConfig.URL. As a function
 * object, it can be passed directly to lazy as the initializer.
 */
package com.draravia.fruit.fragment

import api.AppApiService
import api.AppConfig
import app.network.CacheConfig

internal object ApiServiceFactory : () -> AppApiService {
    override fun invoke(): AppApiService {
        return CacheConfig.client.createService(
            AppApiService::class.java,
            AppConfig.URL
        )
    }
}
