/*
 * Builds the shared OkHttp setup for BaseApiClient: a 10 MiB disk cache under the app cache
 * directory, a persistent cookie jar, and two interceptors that run in the order added,
 * SecureInterceptor first and then CacheInterceptor. CacheInterceptor checks connectivity before
 * sending and forces a cache-only request when offline. After the response returns, it rewrites
 * Cache-Control so the cache stores the result under a policy chosen by a second connectivity
 * check. The object exposes itself under several property names, so all of them reach the same
 * singleton.
 */
package app.network

import android.annotation.SuppressLint
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.draravia.commlib.BaseApplication
import log.LogUtils
import network.BaseApiClient
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import com.draravia.commlib.utils.NetworkUtils
import java.io.File

object CacheConfig : BaseApiClient() {

    @SuppressLint("CheckResult")
    override fun configureClient(builder: OkHttpClient.Builder) {
        val context = BaseApplication.getContext()
        // 配置缓存和Cookie
        val cacheDir = File(context.cacheDir, "responses")
        // 10 * 1024 * 1024 = 10,485,760 bytes; the L suffix keeps the product a Long, as Cache
        // expects.
        val cacheSize = 10 * 1024 * 1024L

        builder.cache(Cache(cacheDir, cacheSize)).cookieJar(cookieJar)
            .addInterceptor(SecureInterceptor())
            .addInterceptor(CacheInterceptor())
    }

    /**
     * Lazy, so the SharedPreferences persistor is created on first use, when BaseApplication can
     * supply a context; SetCookieCache holds cookies in memory and the persistor saves them.
     */
    val cookieJar by lazy { PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(BaseApplication.getContext())) }

    // The names the callers reach this client by.
    val serviceFactory: CacheConfig get() = this
    val apiClient: CacheConfig get() = this
    val client: CacheConfig get() = this
    val serviceCreator: CacheConfig get() = this
    val retrofitClient: CacheConfig get() = this
    val factory: CacheConfig get() = this
}

// 缓存拦截器
class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val context = BaseApplication.getContext()
        // Offline, FORCE_CACHE makes OkHttp answer only from the disk cache; with no usable entry
        // it returns a 504 without touching the network.
        if (!NetworkUtils.isConnected(context)) {
            request = request.newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build()
        }

        val response = chain.proceed(request)

        // 网络不可用时的缓存策略
        val cachedResponse = if (!NetworkUtils.isConnected(BaseApplication.getContext())) {
            val maxAge = 60 * 60 // 1小时
            response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=$maxAge")
                .build()
        } else {
            // 网络可用时的缓存策略
            val maxStale = 60 * 60 * 24 * 28 // 4周
            response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                .build()
        }
        LogUtils.debug("getData %s", response.toString())
        LogUtils.e("getData %s ", response.toString())
        return cachedResponse
    }
}
