// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMFriendshipManager): user profiles, read
// from the stand-in server (im/profiles) and kept until a forced update; see TIMManager.
package com.tencent.imsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> cache = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** The profiles of the users that exist, in the order asked; cached ones unless forceUpdate. */
    public void getUsersProfile(final List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callback) {
        if (!forceUpdate) {
            List<TIMUserProfile> cached = new ArrayList<>();
            synchronized (cache) {
                for (String identifier : identifiers) {
                    if (cache.containsKey(identifier)) {
                        cached.add(cache.get(identifier));
                    }
                }
            }
            if (cached.size() == identifiers.size()) {
                IMServer.onMain(callback, 0, null, cached);
                return;
            }
        }
        JsonArray ids = new JsonArray();
        for (String identifier : identifiers) {
            ids.add(identifier);
        }
        JsonObject params = new JsonObject();
        params.add("ids", ids);
        IMServer.call("im/profiles", params, res -> {
            List<TIMUserProfile> profiles = new ArrayList<>();
            for (JsonElement item : res.getAsJsonArray("list")) {
                JsonObject json = item.getAsJsonObject();
                TIMUserProfile profile = new TIMUserProfile(IMElems.text(json, "identifier"), IMElems.text(json, "nickname"),
                        IMElems.text(json, "avatar"), (int) IMElems.number(json, "gender"), IMElems.text(json, "birthday"),
                        IMElems.text(json, "signature"), IMElems.number(json, "role"));
                profiles.add(profile);
                synchronized (cache) {
                    cache.put(profile.getIdentifier(), profile);
                }
            }
            return profiles;
        }, callback);
    }
}
