package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.google.gson.JsonParser;
import com.draravia.commlib.utils.SharedPrefUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.account.DictHelper;
import app.account.ImLoginHelper;
import app.ui.AppSession;
import callback.HttpCallback2;

/**
 * For the shop's tests: the backend stand-in in this process (a fresh one per test, on the port
 * api.AppConfig points at) and a user signed in to it, as the login screens leave the session.
 * Its static methods are the set-up other tests share: signing in, IM login, the dictionary.
 */
public final class ShopSession {

    public final BackendServer server;
    public final BackendUser user;
    /**
     * Issued in signIn; post sends it as the token header.
     */
    private final String token;

    private ShopSession(BackendServer server, BackendUser user, String token) {
        this.server = server;
        this.user = user;
        this.token = token;
    }

    /** Starts the backend and signs a new user in. Stop it with {@link #close()}. */
    public static ShopSession signIn() {
        BackendServer server = BackendServer.shared();
        BackendUser user;
        String token;
        // Creating the user and issuing the token happen under the state lock, which post also
        // holds while a handler runs.
        synchronized (server.state()) {
            user = server.state().createUser("13800138000");
            user.profile.addProperty("nickname", "买家");
            token = server.state().issueToken(user);
        }
        // if_login true marks the session as logged in; updateLoginState rereads the saved value.
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"if_login\":true,\"token\":\"" + token + "\",\"uid\":" + user.uid + "}}");
        AppSession.updateLoginState();
        return new ShopSession(server, user, token);
    }

    /** The user's request to the backend, as the app would send it; the answer's envelope. */
    public JsonObject post(String path, String json) {
        return post(token, path, json);
    }

    /** The same from another user (a token issued for them), as their app would send it. */
    public JsonObject postAs(BackendUser other, String path, String json) {
        String otherToken;
        synchronized (state()) {
            otherToken = state().issueToken(other);
        }
        return post(otherToken, path, json);
    }

    private JsonObject post(String token, String path, String json) {
        // The request carries only the token header and the UTF-8 body; the null is passed where
        // no other value is given.
        BackendRequest request = new BackendRequest("POST", path, null, Collections.singletonMap("token", token),
                json.getBytes(StandardCharsets.UTF_8), state());
        try {
            Reply reply;
            synchronized (state()) {
                // The handler for POST on this path is called directly, with no HTTP, under the
                // same state lock as every other state change here.
                reply = server.routes().find("POST", path).handler.handle(request);
            }
            // Any failure, including a path with no route or a reply that isn't a JSON object,
            // becomes an AssertionError that fails the test.
            return JsonParser.parseString(new String(reply.body(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An order of the user for num of one SKU, delivered to an address; its id. */
    public String placeOrder(String spuId, String skuId, int num) {
        // One goods line of num units of the SKU, dispatch type 2, pay type 2 and fixed receiver
        // details; the reply's res.unionOrderId is returned.
        JsonObject answer = post("guoyuan/order/createOrder", "{\"goods\":[{\"spuId\":\"" + spuId + "\",\"skuId\":\""
                + skuId + "\",\"skuAmount\":" + num + "}],\"dispatchType\":2,\"payType\":2,\"receiveName\":\"张三\","
                + "\"phoneNumber\":\"13912345678\",\"address\":\"湖南省长沙市岳麓区麓山南路1号\"}");
        return answer.getAsJsonObject("res").get("unionOrderId").getAsString();
    }

    /** The user's info and the app's dictionary, loaded as the start loads them. */
    public ShopSession withUserInfoAndDictionary() {
        loadUserInfo();
        // The whole reply, envelope included, is passed to saveDict as its string form.
        app.account.DictHelper.saveDict(post("dict/GetDict", "{\"label\":\"" + DictArea.GLOBAL_LABEL + "\"}").toString());
        return this;
    }

    /** The signed-in user's info, loaded as the start loads it (UserInfoLoader). */
    public static void loadUserInfo() {
        // One-element array so the callback can set it; onFail throws an AssertionError on the
        // thread that runs the callback.
        boolean[] done = {false};
        app.account.UserInfoLoader.refreshUserInfo(new app.account.UserInfoLoader.UserInfoCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail() {
                throw new AssertionError("no user info");
            }
        });
        await(() -> done[0]);
    }

    /**
     * Signs a new user in, their phone number prefix and eight random digits, as the login screens
     * leave the saved login info (uid and token).
     */
    public static BackendUser signInNewUser(String prefix) {
        BackendState state = BackendServer.shared().state();
        synchronized (state) {
            // nextInt(89999999) plus 10000000 falls in 10000000..99999998, so always eight digits;
            // for example prefix 134 and a draw of 13456789 give 13423456789. signInAs takes the
            // same lock again, which Java's reentrant monitors allow.
            return signInAs(prefix + (10000000 + state.random.nextInt(89999999)));
        }
    }

    /** Signs a new user of this phone number in: their uid and token in the saved login info. */
    public static BackendUser signInAs(String phone) {
        BackendState state = BackendServer.shared().state();
        BackendUser user;
        String token;
        synchronized (state) {
            user = state.createUser(phone);
            token = state.issueToken(user);
        }
        // Unlike signIn, there is no if_login field and only the login cache is cleared;
        // updateLoginState isn't called.
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + token + "\"}}");
        AppSession.clearLoginInfoCache();
        return user;
    }

    /** Logs the user in to IM as the app does after its login, and waits until that succeeds. */
    public static void loginToIm(int uid) {
        boolean[] loggedIn = {false};
        ImLoginHelper helper = new ImLoginHelper();
        helper.setListener(new ImLoginHelper.ImLoginListener() {
            @Override
            public void onLoginSuccess() {
                loggedIn[0] = true;
            }

            @Override
            public void onLoginFail() {
            }
        });
        // Logs in by the uid string; onLoginFail does nothing, so a failed login ends in await's
        // timeout.
        helper.loginWithUid(String.valueOf(uid));
        await(() -> loggedIn[0]);
    }

    /**
     * Signs this user in as the voice-room screens find the session (if_login set) and logs them
     * in to IM with their sig, waiting until that succeeds.
     */
    public static void signInToRooms(BackendServer server, BackendUser user) {
        String token;
        String sig;
        synchronized (server.state()) {
            token = server.state().issueToken(user);
            // The sig for this uid comes from the IM mailbox and is read while the state is
            // locked.
            sig = ImArea.mailbox(server.state()).userSig(user.uid);
        }
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"if_login\":true,\"token\":\"" + token + "\",\"uid\":" + user.uid + "}}");
        AppSession.updateLoginState();
        AtomicReference<String> login = new AtomicReference<>();
        // Logs in directly through TIMManager with the sig rather than through ImLoginHelper, and
        // keeps the error text so the failure can be reported.
        TIMManager.getInstance().login(String.valueOf(user.uid), sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                login.set("error " + desc);
            }

            @Override
            public void onSuccess() {
                login.set("ok");
            }
        });
        await(() -> login.get() != null);
        // Either answer ends the wait; anything other than "ok" fails with the IM error
        // description.
        if (!"ok".equals(login.get())) {
            throw new AssertionError("IM login: " + login.get());
        }
    }

    /** Requests the app's dictionary as its start does, and waits until it is saved. */
    public static void requestDictionary() {
        boolean[] saved = {false};
        DictHelper.requestDict(new HttpCallback2() {
            @Override
            public void httpSuccess(String result, int what) {
                // saved turns true only when saveDict reports success; a failed save or httpFail
                // ends in await's timeout.
                saved[0] = DictHelper.saveDict(result);
            }

            @Override
            public void httpFail(String msg, int what) {
            }
        }, 1);
        await(() -> saved[0]);
    }

    public BackendState state() {
        return server.state();
    }

    /** Runs the main looper until condition holds (the app's HTTP answers arrive there). */
    public static void await(BooleanSupplier condition) {
        // A 20 s wall-clock deadline, checked before each round.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Idles before sleeping, so that callbacks already queued run at once.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever the callback that met the condition posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stops the server and clears both AppSession caches so the next test starts signed out.
     */
    public void close() {
        server.stop();
        AppSession.clearLoginInfoCache();
        AppSession.clearUserInfoCache();
    }
}
