// Stands in for the app's backend (stubs/server): the login area's invite codes, ekeys, third-party
// logins and avatar checks.
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * x/match/GetShareKeyWithInvitationCode (an invite code, the inviter's uid, gives the inviter's
 * share key, the "ekey" the app sends with its login; a new account's first login with one makes
 * it that inviter's invitee, see {@link #recordInvite}), userinfo/IpGetEkey (the ekey of the invite
 * link last opened from the caller's address, {@link Invites#ekeyByAddress}: the invite pages are
 * opened in a browser, not through this server, so only a test puts one there), the WeChat and QQ
 * logins (x/userinfo/AppWeChatLogin4, x/userinfo/AppQQCheck: the platform's token can't be
 * verified here, so every one is refused) and the avatar checks s/userinfo/CheckAvatar|CheckAvatar2
 * (VerifyAvatarBean: res.stat 1 for a picture uploaded to this server, else 0).
 */
public final class LoginArea implements BackendArea {

    /** The share keys handed out, by inviter uid. */
    public static final class ShareKeys {
        public final Map<Integer, String> byUid = new HashMap<>();
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.addEncrypted("x/match/GetShareKeyWithInvitationCode", this::shareKeyForCode);
        routes.add("userinfo/IpGetEkey", request -> {
            JsonObject res = new JsonObject();
            res.addProperty("ekey", invites(request.state).ekeyByAddress.getOrDefault(request.remoteAddress, ""));
            return Reply.ok(res);
        });
        routes.addEncrypted("x/userinfo/AppWeChatLogin4", request -> thirdPartyLogin(request, "微信"));
        routes.addEncrypted("x/userinfo/AppQQCheck", request -> thirdPartyLogin(request, "QQ"));
        routes.add("s/userinfo/CheckAvatar", this::checkAvatar);
        routes.add("s/userinfo/CheckAvatar2", this::checkAvatar);
    }

    /** Who invited whom, and from which address an invite link was opened. */
    public static final class Invites {
        /** The share key of the invite link last opened from an address, by address. */
        public final Map<String, String> ekeyByAddress = new HashMap<>();
        /** The inviter of each account made with a share key, by the new account's uid. */
        public final Map<Integer, Integer> inviterByUid = new HashMap<>();
    }

    public static Invites invites(BackendState state) {
        return state.area(Invites.class, Invites::new);
    }

    /** A new account that signed in with a share key (body ekey) is that key's inviter's invitee. */
    public static void recordInvite(BackendRequest request, BackendUser user) {
        String ekey = request.string("ekey");
        ShareKeys keys = request.state.area(ShareKeys.class, ShareKeys::new);
        for (Map.Entry<Integer, String> key : keys.byUid.entrySet()) {
            if (!ekey.isEmpty() && key.getValue().equals(ekey) && key.getKey() != user.uid) {
                invites(request.state).inviterByUid.put(user.uid, key.getKey());
            }
        }
    }

    /** The inviter's share key, made on first use; the code is the inviter's uid. */
    public static String shareKey(BackendState state, BackendUser inviter) {
        ShareKeys keys = state.area(ShareKeys.class, ShareKeys::new);
        synchronized (keys) {
            return keys.byUid.computeIfAbsent(inviter.uid, uid -> "ek" + state.randomHex(8));
        }
    }

    private Reply shareKeyForCode(BackendRequest request) {
        String code = request.require("code", "请输入邀请码");
        BackendUser inviter = code.matches("\\d{1,9}") ? request.state.user(Integer.parseInt(code)) : null;
        if (inviter == null || inviter.uid == BackendState.CUSTOMER_SERVICE_UID) {
            return Reply.fail("邀请码无效");
        }
        JsonObject res = new JsonObject();
        res.addProperty("ekey", shareKey(request.state, inviter));
        return Reply.ok(res);
    }

    private Reply thirdPartyLogin(BackendRequest request, String platform) {
        request.require("access_token", platform + "授权失败，请重新授权");
        return Reply.fail(platform + "授权已失效，请重新授权");
    }

    private Reply checkAvatar(BackendRequest request) {
        request.requireUser();
        String avatar = request.require("avatar", "请上传头像");
        BackendState.StoredFile file = avatar.startsWith(request.state.baseUrl)
                ? request.state.file(avatar.substring(request.state.baseUrl.length())) : null;
        JsonObject res = new JsonObject();
        res.addProperty("stat", file != null && isImage(file.data) ? 1 : 0);
        return Reply.ok(res);
    }

    /** PNG, JPEG, GIF or WebP, by the file's first bytes. */
    static boolean isImage(byte[] data) {
        return startsWith(data, 0, 0x89, 'P', 'N', 'G') || startsWith(data, 0, 0xFF, 0xD8, 0xFF)
                || startsWith(data, 0, 'G', 'I', 'F', '8')
                || (startsWith(data, 0, 'R', 'I', 'F', 'F') && startsWith(data, 8, 'W', 'E', 'B', 'P'));
    }

    private static boolean startsWith(byte[] data, int offset, int... signature) {
        if (data.length < offset + signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if ((data[offset + i] & 0xFF) != signature[i]) {
                return false;
            }
        }
        return true;
    }
}
