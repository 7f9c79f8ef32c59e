// Stands in for the app's backend (stubs/server): the web area's upload credentials.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * s/userinfo/StsToken (StsTokenBean): a signed-in user's temporary upload credentials, with which
 * the OSS SDK puts a file; {@link FileArea} stores every put, so the credentials only have to be
 * well formed. They expire after an hour.
 */
public final class WebArea implements BackendArea {

    private static final long STS_LIFETIME_MILLIS = 60 * 60 * 1000;

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("s/userinfo/StsToken", this::stsToken);
    }

    private Reply stsToken(BackendRequest request) {
        request.requireUser();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject res = new JsonObject();
        res.addProperty("AccessKeyId", "STS." + request.state.randomHex(8));
        res.addProperty("AccessKeySecret", request.state.randomHex(16));
        res.addProperty("SecurityToken", request.state.randomHex(24));
        res.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + STS_LIFETIME_MILLIS)));
        return Reply.ok(res);
    }
}
