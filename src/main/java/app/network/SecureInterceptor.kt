/*
 * Rewrites each non-GET request before sending and post-processes its response. The Invocation tag
 * supplies the Retrofit method's annotations: JavaHost swaps the scheme, host and port for those
 * of AppConfig.ORDER_URL, and Encrypt sends a POST body through YddUtils.encrypt and a successful
 * response body through YddUtils.decrypt. Token, version and User-Agent headers are added to every
 * rewritten request. Afterwards a copy of the buffered body goes, with the request, to
 * checkGetMethod on a Default-dispatcher coroutine.
 */
package app.network

import api.AppConfig
import app.ui.AppSession
import app.ui.YddUtils
import com.draravia.corelib.annotation.Encrypt
import com.draravia.corelib.annotation.JavaHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.Invocation
import java.nio.charset.Charset

class SecureInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // 如果 method 是 GET 则不拦截请求
        if ("GET".equals(chain.request().method, true)) return chain.proceed(chain.request())

        val originalRequest = chain.request()
        // Only requests built by Retrofit carry this tag; for any other request method is null and
        // both flags stay false.
        val invocation = originalRequest.tag(Invocation::class.java)
        val method = invocation?.method();
        var isHostChange = false
        var isEncrypt = false // 是否需要加密
        method?.annotations?.forEach {
            if (it is JavaHost) {
                isHostChange = true
            }
            if (it is Encrypt) {
                isEncrypt = true
            }
        }

        val originalUrl = if (isHostChange) {
            val host = AppConfig.ORDER_URL.toHttpUrl()
            originalRequest.url.newBuilder()
                .scheme(host.scheme)
                .host(host.host)
                .port(host.port)
                .build()
        } else {
            originalRequest.url
        }
        // 拦截请求
        val builder = originalRequest.newBuilder()
            .url(originalUrl)
            .addHeader("User-Agent", "ExampleApp/1.0")
            .addHeader("token", AppSession.getToken())
            .addHeader("version", AppSession.getInsideVersion())


        // Only a POST body is replaced; an Encrypt method using PUT still gets the new headers but
        // sends its body unchanged.
        if (originalRequest.method == "POST" && originalRequest.body != null && isEncrypt) {
            builder.post(encryptRequestBody(originalRequest.body!!))

        }

        // 构建新的请求
        val newRequest = builder.build()
        var response = chain.proceed(newRequest)
        /**
         * 拦截响应
         */
        if (isEncrypt && response.isSuccessful) {
            response = decryptResponse(response)
        }


        if (response.body?.source()?.buffer != null) {
            val source = response.body?.source()

            // This loads the whole body into the source's buffer; reading from a clone leaves that
            // buffer intact, so the caller can still read the returned response.
            source?.request(Long.MAX_VALUE)

            val loggerBody: ResponseBody? = source?.buffer?.clone().use { clonedBuffer ->
                clonedBuffer?.readString(Charset.defaultCharset())
            }?.toResponseBody("application/json".toMediaType())

            CoroutineScope(Dispatchers.Default).launch {
                checkGetMethod(newRequest.newBuilder().build(),
                    response.newBuilder().body(loggerBody).build(),
                    isEncrypt
                )
            }
        }
        return response
    }


    /**
     * 加密请求体
     */
    fun encryptRequestBody(requestBody: RequestBody): RequestBody {
        // 获取原始 JSON
        val originalBuffer = Buffer()
        requestBody.writeTo(originalBuffer)

        // The body bytes are read as text in the platform default charset, and the result is
        // always labelled as JSON, whatever the original content type.
        val encryptData = YddUtils.encrypt(originalBuffer.readString(Charset.defaultCharset()))

        return encryptData.toRequestBody("application/json".toMediaType())
    }

    /**
     * 拦截响应，解密数据
     */
    fun decryptResponse(response: Response): Response {
        val encryptedBuffer = response.body?.source()?.let { bodySource ->
            bodySource.request(Long.MAX_VALUE) // 读取整个响应体
            bodySource.buffer.clone() // 克隆缓冲区
        }

        val encryptedJson = encryptedBuffer?.use { it.readString(Charset.defaultCharset()) }

        // If decrypt returns null, the raw body text is kept; with no body at all, an empty string
        // is used.
        val decryptedJson = YddUtils.decrypt(encryptedJson) ?: encryptedJson ?: ""

        return response.newBuilder()
            .body(decryptedJson.toResponseBody("application/json".toMediaType()))
            .build()

    }

    // 检查 GET 请求
    private fun checkGetMethod(request: Request, response: Response, debugRequest: Boolean) {
        if (request.method == "GET") {
        }
    }
}
