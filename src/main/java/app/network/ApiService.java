package app.network;

import java.util.Map;

import app.json.JsonUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The app's access to its backend: the Retrofit interface api.ApiService on NetworkClient's
 * client (SecureInterceptor, base AppConfig.URL), and the JSON request bodies. The several names
 * of the getters and of the body builders are the ones the callers use; each gives the same.
 */
public final class ApiService {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static api.ApiService service;

    private ApiService() {
    }

    public static synchronized api.ApiService getApi() {
        if (service == null) {
            service = createService(api.ApiService.class);
        }
        return service;
    }

    public static api.ApiService getService() {
        return getApi();
    }

    public static api.ApiService getInstance() {
        return getApi();
    }

    public static api.ApiService get() {
        return getApi();
    }

    public static api.ApiService api() {
        return getApi();
    }

    /** A Retrofit interface of the app on NetworkClient's Retrofit. */
    public static <T> T createService(Class<T> service) {
        return NetworkClient.INSTANCE.getRetrofit().create(service);
    }

    /** json as an application/json body. */
    public static RequestBody toRequestBody(String json) {
        return RequestBody.create(json, JSON);
    }

    /** The map as JSON in an application/json body. */
    public static RequestBody toRequestBody(Map<String, ?> map) {
        return toRequestBody(JsonUtils.toJson(map));
    }

    public static RequestBody toBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody jsonBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody jsonBody(Map<String, ?> map) {
        return toRequestBody(map);
    }

    public static RequestBody createJsonBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody createBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody createBody(Map<String, ?> map) {
        return toRequestBody(map);
    }

    public static RequestBody createRequestBody(Map<String, ?> map) {
        return toRequestBody(map);
    }

    public static RequestBody buildBody(Map<String, ?> map) {
        return toRequestBody(map);
    }

    public static RequestBody buildBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody buildJsonBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody requestBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody stringBody(String json) {
        return toRequestBody(json);
    }

    public static RequestBody mapBody(Map<String, ?> map) {
        return toRequestBody(map);
    }

    public static RequestBody mapToBody(Map<String, ?> map) {
        return toRequestBody(map);
    }

    public static RequestBody mapToRequestBody(Map<String, ?> map) {
        return toRequestBody(map);
    }

    /** The parameters as a JSON body; the backend takes them unsigned. */
    public static RequestBody toSignedParams(Map<String, ?> map) {
        return toRequestBody(map);
    }

    /**
     * A plain JSON body too: the cipher applies only to @Encrypt endpoints, in SecureInterceptor.
     */
    public static RequestBody encrypt(String json) {
        return toRequestBody(json);
    }
}
