// Stands in for the app's backend (stubs/server): the profile and settings area's pay password and
// WeChat binding.
package server;

import java.util.HashMap;
import java.util.Map;

/**
 * s/userinfo/SetPayPassword (the first pay password, the MD5 hex the app sends as "pwd"),
 * s/userinfo/ResetPayPassword (a new one with the SMS code sent to the user's bound phone) and
 * s/userinfo/WXBind (the WeChat token can't be verified here, so every binding is refused).
 */
public final class ProfileArea implements BackendArea {

    /** The pay passwords set, by uid. */
    public static final class PayPasswords {
        public final Map<Integer, String> byUid = new HashMap<>();
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("s/userinfo/SetPayPassword", this::setPayPassword);
        routes.add("s/userinfo/ResetPayPassword", this::resetPayPassword);
        routes.add("s/userinfo/WXBind", request -> {
            request.requireUser();
            request.require("access_token", "微信授权失败，请重新授权");
            return Reply.fail("微信授权已失效，请重新授权");
        });
    }

    private Reply setPayPassword(BackendRequest request) {
        BackendUser user = request.requireUser();
        String password = request.require("pwd", "请输入支付密码");
        PayPasswords passwords = request.state.area(PayPasswords.class, PayPasswords::new);
        synchronized (passwords) {
            if (passwords.byUid.containsKey(user.uid)) {
                return Reply.fail("支付密码已设置");
            }
            passwords.byUid.put(user.uid, password);
        }
        return Reply.ok();
    }

    private Reply resetPayPassword(BackendRequest request) {
        BackendUser user = request.requireUser();
        String code = request.require("code", "请输入验证码");
        String password = request.require("pwd", "请输入支付密码");
        if (user.phone == null || user.phone.isEmpty()) {
            return Reply.fail("请先绑定手机号");
        }
        if (!request.state.checkSmsCode(user.phone, code)) {
            return Reply.fail("验证码错误或已过期");
        }
        PayPasswords passwords = request.state.area(PayPasswords.class, PayPasswords::new);
        synchronized (passwords) {
            passwords.byUid.put(user.uid, password);
        }
        return Reply.ok();
    }
}
