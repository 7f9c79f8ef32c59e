/*
 * Each call goes through one of two lazily built AppApiService instances on AppConfig.URL. textApi
 * serves the calls that return raw JSON as a String, and api serves removeFollow, whose body is
 * parsed into a BaseResponse.
 */
package repository

import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.draravia.corelib.bean.BaseResponse
import model.EmptyResponse
import okhttp3.RequestBody

/**
 * The current user's data on the server: profile, customer service contacts, follows.
 */
class UserRepository {

    private val api: AppApiService by lazy {
        // Built on first use, so no service exists until a method needs one.
        CacheConfig.apiClient.createService(AppApiService::class.java, AppConfig.URL)
    }

    /** For the methods that return the body as text (Gson alone can't read an object as a String). */
    private val textApi: AppApiService by lazy {
        CacheConfig.apiClient.createCustomService(AppApiService::class.java, AppConfig.URL)
    }

    /** The user's own profile, as the server's JSON (UserInfoBean). */
    suspend fun fetchUserInfo(): String = textApi.getUserInfo()

    /** A dictionary entry, as the server's JSON; the body names it ({"label": ...}). */
    suspend fun fetchCustomerInfo(params: RequestBody?): String = textApi.getDict(params)

    /**
     * Stops following the user the body names ({"t_uid": ...}). A request that fails on the way
     * comes back as a response that is not a success, with the failure as its message.
     */
    suspend fun removeFollow(params: RequestBody?): BaseResponse<EmptyResponse> =
        try {
            api.removeFollow(params)
        } catch (e: Exception) {
            // Any exception, whether from transport or parsing, becomes a value, so callers never
            // need a try. A timeout, for example, gives a response built from "fail", -1 and the
            // timeout's message.
            BaseResponse("fail", -1, e.message ?: "网络请求失败", 0L, EmptyResponse())
        }
}
