// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMFriendshipManager): user profiles, read
// from the stand-in server (im/profiles) and kept until a forced update or the next login, and the
// friend, black and pending-friend lists (im/friends, im/blacklist, im/friend/pendency,
// im/friend/delete); see TIMManager.
package com.tencent.imsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.friendship.TIMFriend;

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

    /** A login starts from the server's profiles, as each account has its own local store. */
    void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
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

    /** The users the logged-in user follows, with the remarks they gave them. */
    public void getFriendList(TIMValueCallBack<List<TIMFriend>> callback) {
        friends("im/friends", callback);
    }

    /** The users the logged-in user blacklisted. */
    public void getBlackList(TIMValueCallBack<List<TIMFriend>> callback) {
        friends("im/blacklist", callback);
    }

    /** The users who follow the logged-in user and are not followed back (friend requests). */
    public void getPendencyList(TIMValueCallBack<List<TIMFriend>> callback) {
        friends("im/friend/pendency", callback);
    }

    /** Removes these users from the logged-in user's friends (stops following them). */
    public void deleteFriends(List<String> identifiers, TIMCallBack callback) {
        JsonArray ids = new JsonArray();
        for (String identifier : identifiers) {
            ids.add(identifier);
        }
        JsonObject params = new JsonObject();
        params.add("ids", ids);
        IMServer.call("im/friend/delete", params, res -> res, IMServer.done(callback));
    }

    private void friends(String path, TIMValueCallBack<List<TIMFriend>> callback) {
        IMServer.call(path, new JsonObject(), res -> {
            List<TIMFriend> friends = new ArrayList<>();
            for (JsonElement item : res.getAsJsonArray("list")) {
                JsonObject json = item.getAsJsonObject();
                String identifier = IMElems.text(json, "identifier");
                TIMUserProfile profile = new TIMUserProfile(identifier, IMElems.text(json, "nickname"),
                        IMElems.text(json, "avatar"), 0, "", "", 0);
                friends.add(new TIMFriend(identifier, IMElems.text(json, "remark"), profile));
            }
            return friends;
        }, callback);
    }
}
