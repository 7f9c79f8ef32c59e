/*
 * Builds Retrofit service proxies on OkHttp clients for subclasses. createHttpClient adds a BASIC
 * logging interceptor and 20-second connect, read and write timeouts, then passes the builder to
 * the subclass's configureClient before building. createService pairs that client with a Gson
 * converter, and createCustomService uses createConverterFactory instead. Each service created
 * gets a newly built client.
 */
package network

import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

abstract class BaseApiClient {

    companion object {
        const val TIMEOUT_SECONDS = 20
    }

    fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
            setLevel(HttpLoggingInterceptor.Level.BASIC)
        }
        builder.addInterceptor(httpLoggingInterceptor)

        builder.connectTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)

        // Runs after the defaults, so timeouts set here replace them and interceptors added here
        // come after the logging one.
        configureClient(builder)
        return builder.build()
    }

    fun <S> createService(serviceClass: Class<S>, baseUrl: String): S {
        // Retrofit.Builder.baseUrl throws for a malformed URL or one whose path lacks a trailing
        // slash.
        return Retrofit.Builder()
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
            .create(serviceClass)
    }

    fun <S> createCustomService(serviceClass: Class<S>, baseUrl: String): S {
        return Retrofit.Builder()
            .client(createHttpClient())
            .addConverterFactory(createConverterFactory())
            .baseUrl(baseUrl)
            .build()
            .create(serviceClass)
    }

    /**
     * The converter of createCustomService: the custom services' methods return the body as text.
     */
    open fun createConverterFactory(): Converter.Factory = ScalarsConverterFactory.create()

    abstract fun configureClient(builder: OkHttpClient.Builder)
}
