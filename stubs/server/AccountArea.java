// Stands in for the app's backend (stubs/server): accounts, SMS login and user info.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * SMS codes and phone login (LoginInfoBean / AppLoginInfoBean), phone binding, the user's own info
 * (UserInfoBean), another user's detail (OtherDetailBean), profile edits, the version check and
 * crash reports.
 */
public final class AccountArea implements BackendArea {

    /**
     * Accepts only a leading 1 followed by exactly ten more digits, so a number with a country
     * prefix, spaces or a dash fails the match.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** What SetUserInfo may change (UserInfoBean's own fields). */
    private static final Set<String> BASIC_FIELDS = new HashSet<>(Arrays.asList(
            "nickname", "avatar", "gender", "birthday", "about_age", "province", "city", "wechat_num"));
    /** What SetUserDetail may change (OtherDetailBean's profile fields). */
    private static final Set<String> DETAIL_FIELDS = new HashSet<>(Arrays.asList(
            "character", "interest", "interest_music", "interest_books", "interest_movies", "profession",
            "info", "info_voice", "info_voice_len", "height", "weight", "emotion", "hometown", "school"));
    /** The screens send fields of either kind to either route (CompleteMaterialAct: avatar to SetUserDetail, height to SetUserInfo). */
    private static final Set<String> PROFILE_FIELDS = new HashSet<>(BASIC_FIELDS);
    static {
        // Static initializers run in textual order, so BASIC_FIELDS and DETAIL_FIELDS are already
        // filled when this union is built; the copy at its declaration would fail if they were
        // declared below it.
        PROFILE_FIELDS.addAll(DETAIL_FIELDS);
    }
    /**
     * These keys are stored as integers, parsed with request.integer and a default of 0, rather
     * than as trimmed strings.
     */
    private static final Set<String> NUMBER_FIELDS = new HashSet<>(Arrays.asList(
            "gender", "height", "weight", "info_voice_len"));

    /** The newest app release, as common/CheckUpdate reports it. */
    public static final class Release {
        /**
         * Starting values of a fresh Release: a client whose numeric version is below 1 is told it
         * is older.
         */
        public long vercode = 1;
        public String vername = "1.0.0";
        public String summary = "";
        public String url = "";
        public int force;
    }

    /** Crash reports sent to common/HandleException. */
    public static final class CrashReports {
        /**
         * Each entry is a copy of one report body with reported_uid added, kept in the order the
         * reports arrived.
         */
        public final List<JsonObject> reports = new ArrayList<>();
    }

    /**
     * PhoneLogin3 and PhoneLogin4 share one handler, and both profile routes call editProfile with
     * the same field set, so each pair answers identically.
     */
    @Override
    public void register(Routes routes, BackendState state) {
        routes.addEncrypted("x/userinfo/SendVCode", this::sendLoginCode);
        routes.add("s/userinfo/SendSMS", this::sendBindCode);
        routes.addEncrypted("x/userinfo/PhoneLogin3", this::phoneLogin);
        routes.addEncrypted("x/userinfo/PhoneLogin4", this::phoneLogin);
        routes.addEncrypted("x/userinfo/LoginSelect", this::loginSelect);
        routes.add("s/userinfo/PhoneBand", this::bindPhone);
        routes.addEncrypted("xs/userinfo/UserInfo2", request -> Reply.ok(selfInfo(request.requireUser())));
        routes.add("s/userinfo/UserDetail", this::userDetail);
        // No res: the screens read these answers as PublicBean (res a string) and as OtherDetailBean
        routes.addEncrypted("xs/userinfo/SetUserInfo", request -> {
            editProfile(request, PROFILE_FIELDS);
            return Reply.ok(JsonNull.INSTANCE);
        });
        routes.addEncrypted("xs/userinfo/SetUserDetail", request -> {
            editProfile(request, PROFILE_FIELDS);
            return Reply.ok(JsonNull.INSTANCE);
        });
        routes.add("s/userinfo/GetBlockGameInfo", this::blockGameInfo);
        routes.add("common/CheckUpdate", this::checkUpdate);
        routes.add("common/HandleException", this::crashReport);
    }

    /**
     * A missing phone fails with the require message and a malformed one with the format message,
     * both as BackendException.
     */
    private static String requireMobile(BackendRequest request) {
        String phone = request.require("phone", "请输入手机号码");
        if (!MOBILE.matcher(phone).matches()) {
            throw new BackendException("请输入正确的手机号码");
        }
        return phone;
    }

    /**
     * The code is checked together with the phone it was asked for, so the result depends on both
     * values, not on the code alone.
     */
    private static void requireCode(BackendRequest request, String phone) {
        String code = request.require("code", "请输入验证码");
        if (!request.state.checkSmsCode(phone, code)) {
            throw new BackendException("验证码错误或已过期");
        }
    }

    private Reply sendLoginCode(BackendRequest request) {
        request.state.sendSmsCode(requireMobile(request));
        return Reply.ok();
    }

    /**
     * Unlike sendLoginCode, binding needs a logged-in user before any code is sent.
     */
    private Reply sendBindCode(BackendRequest request) {
        request.requireUser();
        request.state.sendSmsCode(requireMobile(request));
        return Reply.ok();
    }

    /** PhoneLogin3/4: the code sent to the phone logs in its account, made on first login. */
    private Reply phoneLogin(BackendRequest request) {
        // The number is validated and its code checked before any account is looked up or made, so
        // a wrong code never creates an account.
        String phone = requireMobile(request);
        requireCode(request, phone);
        BackendUser user = request.state.userByPhone(phone);
        if (user == null) {
            user = request.state.createUser(phone);
            // Invite credit is recorded only on this first-login path, when the account has just
            // been created.
            LoginArea.recordInvite(request, user);
        }
        JsonObject res = new JsonObject();
        res.addProperty("uid", user.uid);
        res.addProperty("token", request.state.issueToken(user));
        res.addProperty("check_key", user.checkKey);
        // ifnew is true while the user's info is incomplete, whether or not the account is new.
        res.addProperty("ifnew", !user.infoComplete());
        res.addProperty("if_login", true);
        res.addProperty("name", user.nickname());
        // Every account whose bound phone equals this number is listed, including the one just
        // logged in.
        JsonArray accounts = new JsonArray();
        for (BackendUser account : request.state.users()) {
            if (phone.equals(account.phone)) {
                JsonObject choice = new JsonObject();
                choice.addProperty("uid", account.uid);
                choice.addProperty("nickname", account.nickname());
                choice.addProperty("avatar", account.text("avatar"));
                accounts.add(choice);
            }
        }
        // Several accounts bound to the phone: result 3, the app lets the user pick (LoginSelect).
        res.addProperty("result", accounts.size() > 1 ? 3 : 1);
        // With a single matching account the answer is result 1 and an empty user_select; the list
        // is sent only when there are two or more.
        res.add("user_select", accounts.size() > 1 ? accounts : new JsonArray());
        return Reply.ok(res);
    }

    /** The account picked in AccountSelectDialog, logged in with the same phone and code. */
    private Reply loginSelect(BackendRequest request) {
        String phone = requireMobile(request);
        requireCode(request, phone);
        // The uid picked in the dialog must be bound to the same phone the code was checked for,
        // so a valid code cannot log in an account on another number.
        BackendUser user = request.requireUser("uid");
        if (!phone.equals(user.phone)) {
            throw new BackendException("该账号未绑定此手机号");
        }
        JsonObject res = new JsonObject();
        res.addProperty("uid", user.uid);
        res.addProperty("token", request.state.issueToken(user));
        return Reply.ok(res);
    }

    private Reply bindPhone(BackendRequest request) {
        BackendUser user = request.requireUser();
        String phone = requireMobile(request);
        requireCode(request, phone);
        BackendUser owner = request.state.userByPhone(phone);
        // An identity comparison: binding the phone the user already holds passes and writes it
        // again, and only a different owner is refused.
        if (owner != null && owner != user) {
            throw new BackendException("该手机号已绑定其他账号");
        }
        user.phone = phone;
        return Reply.ok();
    }

    /** Sets the given fields the request carries; others are left out. */
    private BackendUser editProfile(BackendRequest request, Set<String> fields) {
        BackendUser user = request.requireUser();
        JsonObject changes = new JsonObject();
        // Keys outside the given set and JSON nulls are skipped, so sending null never clears a
        // stored field.
        for (Map.Entry<String, JsonElement> entry : request.json().entrySet()) {
            if (!fields.contains(entry.getKey()) || entry.getValue().isJsonNull()) {
                continue;
            }
            String key = entry.getKey();
            String value = request.string(key).trim();
            // A number field such as height "175" is stored as 175, and a value that is not a
            // number becomes 0.
            if (NUMBER_FIELDS.contains(key)) {
                changes.addProperty(key, request.integer(key, 0));
            } else {
                changes.addProperty(key, value);
            }
        }
        // All checks run on the collected changes before the write loop below, so a rejected
        // nickname leaves the whole profile unchanged.
        if (changes.has("nickname")) {
            String nickname = changes.get("nickname").getAsString();
            if (nickname.isEmpty()) {
                throw new BackendException("请填写昵称");
            }
            // A nickname made only of digits, such as "12345", is refused; an empty one is refused
            // above after trimming.
            if (nickname.matches("\\d+")) {
                throw new BackendException("纯数字不能做为昵称");
            }
        }
        // A gender that is not a number was already turned into 0 by request.integer, so it is
        // dropped here as well.
        if (changes.has("gender") && changes.get("gender").getAsInt() != 1 && changes.get("gender").getAsInt() != 2) {
            // not chosen (LoginCompleteInfoAct sends its -1): the gender stays as it was
            changes.remove("gender");
        }
        // Changes merge into the stored profile: keys that were not sent keep their values, and
        // sent keys replace theirs.
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            user.profile.add(entry.getKey(), entry.getValue());
        }
        return user;
    }

    private Reply userDetail(BackendRequest request) {
        BackendUser viewer = request.requireUser();
        // Without a uid the viewer sees their own detail, so if_follow and if_follow_me compare
        // the user with themself.
        BackendUser user = request.has("uid") ? request.requireUser("uid") : viewer;
        return Reply.ok(detail(request.state, user, viewer));
    }

    private Reply blockGameInfo(BackendRequest request) {
        BackendUser user = request.requireUser();
        JsonObject res = new JsonObject();
        // block and block_tp both reflect the single gameBlocked flag.
        res.addProperty("block", user.gameBlocked ? 1 : 0);
        // The customer service uid is sent as a string, not a number.
        res.addProperty("kf_uid", String.valueOf(BackendState.CUSTOMER_SERVICE_UID));
        res.addProperty("block_tp", user.gameBlocked ? 1 : 0);
        return Reply.ok(res);
    }

    /**
     * The newest release and whether the caller's version (body vercode/version, else the
     * "version" header the app's interceptor adds) is older than it.
     */
    private Reply checkUpdate(BackendRequest request) {
        Release release = request.state.area(Release.class, Release::new);
        // Body vercode wins over body version; the header is used only when the chosen body value
        // is empty.
        String current = request.has("vercode") ? request.string("vercode") : request.string("version");
        if (current.isEmpty() && request.header("version") != null) {
            current = request.header("version");
        }
        boolean older;
        try {
            // A numeric version is compared with vercode, so "0" against the default 1 gives
            // update 1.
            older = Long.parseLong(current.trim()) < release.vercode;
        } catch (NumberFormatException e) {
            // A non-numeric version is compared with vername: "1.0.0" gives update 0 and "0.9"
            // gives 1, while an empty value, which parseLong rejects, gives 0.
            older = !current.trim().isEmpty() && !current.trim().equals(release.vername);
        }
        JsonObject res = new JsonObject();
        res.addProperty("vercode", release.vercode);
        res.addProperty("vername", release.vername);
        res.addProperty("summary", release.summary);
        res.addProperty("url", release.url);
        res.addProperty("force", release.force);
        res.addProperty("update", older ? 1 : 0);
        return Reply.ok(res);
    }

    private Reply crashReport(BackendRequest request) {
        // A deep copy, so the stored report is separate from the request's JSON; a report with no
        // logged-in user gets reported_uid 0.
        JsonObject report = request.json().deepCopy();
        BackendUser user = request.user();
        report.addProperty("reported_uid", user == null ? 0 : user.uid);
        request.state.area(CrashReports.class, CrashReports::new).reports.add(report);
        BackendServer.log("crash report: " + report);
        return Reply.ok();
    }

    // ---- the user shapes the app's beans read ----

    /** UserInfoBean.ResBean: the user's own info. */
    public static JsonObject selfInfo(BackendUser user) {
        // Starts from a copy of the stored profile, and the addProperty calls below replace any
        // same-named profile keys with the computed values.
        JsonObject info = user.profile.deepCopy();
        info.addProperty("uid", user.uid);
        info.addProperty("nickname", user.nickname());
        info.addProperty("avatar", user.text("avatar"));
        info.addProperty("gender", user.gender());
        info.addProperty("phone", user.phone);
        info.addProperty("reg_time", user.regTime);
        info.addProperty("info_complete", user.infoComplete() ? 1 : 0);
        // need_complete is always the inverse of info_complete.
        info.addProperty("need_complete", user.infoComplete() ? 0 : 1);
        info.addProperty("avatar_stat", user.text("avatar").isEmpty() ? 0 : 1);
        info.addProperty("follow_count", user.follows.size());
        info.addProperty("is_vip", user.isVip() ? 1 : 0);
        // vip_level is 0 whenever isVip is false, whatever vipLevel holds.
        info.addProperty("vip_level", user.isVip() ? user.vipLevel : 0);
        info.addProperty("vip_end", user.vipEnd);
        info.addProperty("wealth_level", DictArea.wealthLevel(user.balance("wealth")));
        info.add("wealth", rankValue(user.balance("wealth")));
        info.add("charm", rankValue(user.balance("charm")));
        JsonObject common = new JsonObject();
        // The listed balances are grouped under common, each read with user.balance.
        for (String name : Arrays.asList("guo_blance", "meng_blance", "pea_blance", "voice_card", "money_blance",
                "yin_blance", "liao_blance")) {
            common.addProperty(name, user.balance(name));
        }
        info.add("common", common);
        return info;
    }

    /** OtherDetailBean.ResBean: user as viewer sees them. */
    public static JsonObject detail(BackendState state, BackendUser user, BackendUser viewer) {
        JsonObject detail = user.profile.deepCopy();
        int fans = 0;
        // Fans are counted by checking every user's follows, so each call makes one pass over all
        // users.
        for (BackendUser other : state.users()) {
            if (other.follows.contains(user.uid)) {
                fans++;
            }
        }
        detail.addProperty("uid", user.uid);
        detail.addProperty("nickname", user.nickname());
        detail.addProperty("avatar", user.text("avatar"));
        detail.addProperty("gender", user.gender());
        detail.addProperty("age", age(user.text("birthday")));
        if (!detail.has("about_age")) {
            // the birth decade, which the profiles show with "后"
            detail.addProperty("about_age", aboutAge(user.text("birthday")));
        }
        detail.addProperty("reg_time", user.regTime);
        detail.addProperty("fens", fans);
        detail.addProperty("follow", user.follows.size());
        // if_follow is whether the viewer follows this user; if_follow_me is whether this user
        // follows the viewer.
        detail.addProperty("if_follow", viewer.follows.contains(user.uid) ? 1 : 0);
        detail.addProperty("if_follow_me", user.follows.contains(viewer.uid) ? 1 : 0);
        detail.addProperty("is_vip", user.isVip() ? 1 : 0);
        detail.addProperty("vip_level", user.isVip() ? user.vipLevel : 0);
        detail.addProperty("wealth_level", DictArea.wealthLevel(user.balance("wealth")));
        detail.add("wealth", rankValue(user.balance("wealth")));
        detail.add("charm", rankValue(user.balance("charm")));
        JsonArray photos = new JsonArray();
        for (JsonObject photo : user.photos) {
            photos.add(photo.deepCopy());
        }
        detail.add("photos", photos);
        if (!detail.has("videos")) {
            // the videos a user put up ({video_id, url, view_count, info, city})
            detail.add("videos", new JsonArray());
        }
        if (!detail.has("family")) {
            // the family a user is in (RoomArea); none is family_id 0
            JsonObject family = new JsonObject();
            family.addProperty("family_id", 0);
            family.addProperty("family_name", "");
            family.addProperty("family_back", 0);
            detail.add("family", family);
        }
        return detail;
    }

    /**
     * Both wealth and charm take their rank from DictArea.wealthLevel, so equal values give equal
     * ranks.
     */
    private static JsonObject rankValue(long value) {
        JsonObject rankValue = new JsonObject();
        rankValue.addProperty("rank", DictArea.wealthLevel(value));
        rankValue.addProperty("value", value);
        return rankValue;
    }

    /** The birth decade's last two digits of a "yyyy-MM-dd" birthday ("1995-06-01" gives "90"), "" when there is none. */
    static String aboutAge(String birthday) {
        try {
            // The year part is floored to its decade and two digits are kept, so 2003 gives 2000
            // and then "00"; an empty or non-numeric year throws NumberFormatException and gives
            // "".
            return String.format(Locale.US, "%02d", Integer.parseInt(birthday.split("-")[0]) / 10 * 10 % 100);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Whole years since a "yyyy-MM-dd" birthday, 0 when there is none. */
    static int age(String birthday) {
        String[] parts = birthday.split("-");
        // A value without year, month and day parts, such as "1995" alone or "", gives 0.
        if (parts.length < 3) {
            return 0;
        }
        try {
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            // Only the first two characters of the day part are read, so a time after the date, as
            // in "01 08:00", is ignored.
            int day = Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length())));
            // Calendar months start at 0, hence the +1; a year is taken off while this year's
            // birthday has not come yet, for example month 6 day 1 when the current month is 5.
            if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                years--;
            }
            // A birthday in the future gives 0 rather than a negative age.
            return Math.max(0, years);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
