package app.network;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * Services on a base URL of the caller's choice, and the members of ApiService its callers reach
 * under this name.
 */
public final class ApiClient {

    private ApiClient() {
    }

    public static api.ApiService getApi() {
        return ApiService.getApi();
    }

    public static api.ApiService getService() {
        return ApiService.getApi();
    }

    /** The Retrofit interface on NetworkClient's client and converters, with base URL baseUrl. */
    public static <T> T createService(Class<T> service, String baseUrl) {
        return NetworkClient.INSTANCE.getRetrofit().newBuilder().baseUrl(baseUrl).build().create(service);
    }

    public static RequestBody toRequestBody(String json) {
        return ApiService.toRequestBody(json);
    }

    public static RequestBody createJsonBody(String json) {
        return ApiService.toRequestBody(json);
    }

    public static RequestBody createBody(String json) {
        return ApiService.toRequestBody(json);
    }

    /** The URL parsed, or null when url is not a well-formed http(s) URL. */
    public static HttpUrl parseUrl(String url) {
        return HttpUrl.parse(url);
    }
}
