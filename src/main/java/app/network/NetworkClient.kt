/*
 * Builds a Retrofit implementation of AppApiService on an OkHttp client with 20-second timeouts,
 * TLS from the platform's default trust managers, and SecureInterceptor. The three lazy values
 * chain: apiService reads retrofit, which reads okHttpClient, which builds the SSL socket factory.
 * If the factory can't be created, okHttpClient and retrofit both become null, and the first
 * access to apiService then throws NullPointerException from the !! operator.
 */
package app.network

import api.AppApiService
import api.AppConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object NetworkClient {
    const val CONTENT_TYPE_JSON = "application/json"
    const val TIMEOUT_SECONDS = 20L

    // 创建SSLSocketFactory
    private fun createSslSocketFactory(trustManagers: Array<TrustManager>): SSLSocketFactory? {
        try {
            val sslContext = SSLContext.getInstance("SSL")
            // A null key manager array means no client certificate is offered; any exception here
            // is printed and the method returns null.
            sslContext.init(null, trustManagers, SecureRandom())
            return sslContext.socketFactory
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // 使用系统默认的证书校验
    private fun createTrustManagers(): Array<TrustManager> {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init(null as KeyStore?)
        return factory.trustManagers
    }

    // 创建OkHttpClient
    private val okHttpClient by lazy {
        val trustManagers = createTrustManagers()
        val sslSocketFactory = createSslSocketFactory(trustManagers)
        if (sslSocketFactory == null){
            null
        }else{
            OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
                .addInterceptor(SecureInterceptor())
                .build()
        }
    }

    // 创建Retrofit实例
    val retrofit by lazy {
        val client = okHttpClient
        if (client == null) {
            null
        } else {
            Retrofit.Builder()
                .baseUrl(AppConfig.apiHost)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
        }
    }

    // 获取API Service接口
    val apiService: AppApiService by lazy {
        retrofit!!.create(AppApiService::class.java)
    }


}
