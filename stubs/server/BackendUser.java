// Stands in for the app's backend (stubs/server): a user account as the backend keeps it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A user: the phone it logs in with, the profile fields it sets (nickname, avatar, gender,
 * birthday, city, ... under the names the app's beans use), coin balances (the "..._blance"
 * names of UserInfoBean.CommonBean), follows, blacklist, remarks on others and photos.
 */
public final class BackendUser {

    /** The code the app reads as "balance too low" (GiftPanel, ChatManager). */
    public static final int LOW_BALANCE_CODE = 5010;

    public final int uid;
    public String phone;
    public final long regTime;
    /** Sent back at login; the app sends it with its next login as check_key. */
    public final String checkKey;
    public final JsonObject profile = new JsonObject();
    public final Map<String, Long> balances = new LinkedHashMap<>();
    public final Set<Integer> follows = new LinkedHashSet<>();
    public final Set<Integer> blacklist = new LinkedHashSet<>();
    /** Remarks this user gave others, by their uid. */
    public final Map<Integer, String> marks = new LinkedHashMap<>();
    /** {photo_id, url} in the order added. */
    public final List<JsonObject> photos = new ArrayList<>();
    public String pushToken = "";
    public int vipLevel;
    public long vipEnd;
    /** Blocked from games (GetBlockGameInfo). */
    public boolean gameBlocked;

    BackendUser(int uid, String phone, String checkKey) {
        this.uid = uid;
        this.phone = phone;
        this.checkKey = checkKey;
        this.regTime = System.currentTimeMillis() / 1000;
    }

    public String text(String key) {
        JsonElement value = profile.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public int number(String key) {
        JsonElement value = profile.get(key);
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        try {
            return value.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public String nickname() {
        return text("nickname");
    }

    public int gender() {
        return number("gender");
    }

    /** A new account until it has a nickname and a gender. */
    public boolean infoComplete() {
        return !nickname().isEmpty() && (gender() == 1 || gender() == 2);
    }

    public boolean isVip() {
        return vipLevel > 0 && vipEnd > System.currentTimeMillis() / 1000;
    }

    public long balance(String name) {
        Long value = balances.get(name);
        return value == null ? 0 : value;
    }

    /** Adds delta (may be negative); a balance never goes below zero, the change is refused instead. */
    public void changeBalance(String name, long delta) {
        long next = balance(name) + delta;
        if (next < 0) {
            throw new BackendException(LOW_BALANCE_CODE, "余额不足，请先充值");
        }
        balances.put(name, next);
    }
}
