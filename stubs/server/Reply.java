// Stands in for the app's backend (stubs/server): what a handler answers.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer: either the JSON envelope the app's beans read ({@code status}, {@code code},
 * {@code msg}, {@code tm}, {@code res}) or plain bytes (files, pages, zips).
 */
public final class Reply {

    public static final String OK = "ok";
    public static final String FAIL = "fail";
    public static final int FAIL_CODE = 1;
    /** The code of a request whose login token is missing or no longer valid. */
    public static final int LOGIN_CODE = 401;

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int httpStatus;
    public final String contentType;
    /** The envelope of a JSON answer, null for bytes. */
    public final JsonObject envelope;
    private final byte[] bytes;
    public final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int httpStatus, String contentType, JsonObject envelope, byte[] bytes) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.envelope = envelope;
        this.bytes = bytes;
    }

    /** Success with a result: a JsonElement, or any object Gson turns into one. */
    public static Reply ok(Object res) {
        JsonObject envelope = envelope(OK, 0, OK);
        envelope.add("res", res instanceof JsonElement ? (JsonElement) res : GSON.toJsonTree(res));
        return new Reply(200, "application/json; charset=utf-8", envelope, null);
    }

    /** Success with an empty result object. */
    public static Reply ok() {
        return ok(new JsonObject());
    }

    public static Reply fail(String msg) {
        return fail(FAIL_CODE, msg);
    }

    public static Reply fail(int code, String msg) {
        JsonObject envelope = envelope(FAIL, code, msg);
        envelope.add("res", JsonNull.INSTANCE);
        return new Reply(200, "application/json; charset=utf-8", envelope, null);
    }

    /** A refused request with an HTTP error status (unknown path, missing file). */
    public static Reply error(int httpStatus, String msg) {
        return new Reply(httpStatus, "application/json; charset=utf-8", envelope(FAIL, httpStatus, msg), null);
    }

    public static Reply bytes(byte[] data, String contentType) {
        return new Reply(200, contentType, null, data);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** The body as sent, before any encryption. */
    public byte[] body() {
        return envelope != null ? GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8) : bytes;
    }

    private static JsonObject envelope(String status, int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.addProperty("tm", System.currentTimeMillis() / 1000);
        return envelope;
    }
}
