package app.network;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Creates the app's Retrofit interfaces on NetworkClient's Retrofit and builds their JSON bodies
 * (see ApiService). The getters and body builders go by the names their callers use.
 */
public final class ApiFactory {

    private static final ApiFactory INSTANCE = new ApiFactory();

    private ApiFactory() {
    }

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    public static ApiFactory getDefault() {
        return INSTANCE;
    }

    public static ApiFactory instance() {
        return INSTANCE;
    }

    public static ApiFactory apiService() {
        return INSTANCE;
    }

    public static ApiFactory getBodyBuilder() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return ApiService.createService(service);
    }

    public <T> T createService(Class<T> service) {
        return ApiService.createService(service);
    }

    public RequestBody toRequestBody(String json) {
        return ApiService.toRequestBody(json);
    }

    public RequestBody toRequestBody(Map<String, ?> map) {
        return ApiService.toRequestBody(map);
    }

    public RequestBody toJsonBody(String json) {
        return ApiService.toRequestBody(json);
    }

    public RequestBody toBody(String json) {
        return ApiService.toRequestBody(json);
    }

    public RequestBody createBody(String json) {
        return ApiService.toRequestBody(json);
    }

    public RequestBody createBody(Map<String, ?> map) {
        return ApiService.toRequestBody(map);
    }

    public RequestBody createJsonBody(String json) {
        return ApiService.toRequestBody(json);
    }

    public RequestBody createRequestBody(String json) {
        return ApiService.toRequestBody(json);
    }

    public RequestBody createRequestBody(Map<String, ?> map) {
        return ApiService.toRequestBody(map);
    }

    public RequestBody buildBody(String json) {
        return ApiService.toRequestBody(json);
    }

    public RequestBody encodeBody(String json) {
        return ApiService.toRequestBody(json);
    }

    public RequestBody encodeBody(Map<String, ?> map) {
        return ApiService.toRequestBody(map);
    }

    /** A plain JSON body: the cipher applies only to @Encrypt endpoints, in SecureInterceptor. */
    public RequestBody encryptBody(String json) {
        return ApiService.toRequestBody(json);
    }
}
