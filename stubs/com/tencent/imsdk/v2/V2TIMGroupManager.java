// Stand-in for the Tencent IM SDK's V2 group manager (com.tencent.imsdk.v2.V2TIMGroupManager):
// group attributes, info and the joined groups on the stand-in server (im/group/attrs,
// im/group/info, im/groups); see
// com.tencent.imsdk.TIMManager.
package com.tencent.imsdk.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.IMServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    V2TIMGroupManager() {
    }

    /** All the group's attributes, or only those named in keys. */
    public void getGroupAttributes(String groupID, final List<String> keys, V2TIMValueCallback<Map<String, String>> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("group_id", groupID);
        IMServer.call("im/group/attrs", params, res -> {
            Map<String, String> attributes = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : res.getAsJsonObject("attrs").entrySet()) {
                if (keys == null || keys.isEmpty() || keys.contains(entry.getKey())) {
                    attributes.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            return attributes;
        }, V2TIMManager.value(callback));
    }

    /** Replaces the group's attributes with these. */
    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        JsonObject attrs = new JsonObject();
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                attrs.addProperty(entry.getKey(), entry.getValue());
            }
        }
        JsonObject params = new JsonObject();
        params.addProperty("group_id", groupID);
        params.add("attrs", attrs);
        IMServer.call("im/group/attrs", params, res -> res, V2TIMManager.done(callback));
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        JsonArray ids = new JsonArray();
        for (String id : groupIDList) {
            ids.add(id);
        }
        JsonObject params = new JsonObject();
        params.add("ids", ids);
        IMServer.call("im/group/info", params, res -> {
            List<V2TIMGroupInfoResult> results = new ArrayList<>();
            for (JsonElement item : res.getAsJsonArray("list")) {
                JsonObject json = item.getAsJsonObject();
                V2TIMGroupInfo info = new V2TIMGroupInfo(text(json, "group_id"), text(json, "name"), text(json, "notification"),
                        text(json, "introduction"), text(json, "face_url"), text(json, "owner"), json.get("member_count").getAsInt());
                // Every result here gets code 0 and an empty message, while the SDK gives a
                // nonzero code for a group it could not fetch.
                results.add(new V2TIMGroupInfoResult(0, "", info));
            }
            return results;
        }, V2TIMManager.value(callback));
    }

    /** The groups the logged-in user is a member of (im/groups). */
    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        IMServer.call("im/groups", new JsonObject(), res -> {
            List<V2TIMGroupInfo> groups = new ArrayList<>();
            for (JsonElement item : res.getAsJsonArray("list")) {
                JsonObject json = item.getAsJsonObject();
                groups.add(new V2TIMGroupInfo(text(json, "group_id"), text(json, "name"), text(json, "notification"),
                        text(json, "introduction"), text(json, "face_url"), text(json, "owner"), json.get("member_count").getAsInt()));
            }
            return groups;
        }, V2TIMManager.value(callback));
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
