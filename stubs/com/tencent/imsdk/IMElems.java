// Part of the Tencent IM SDK stand-in (see TIMManager): message elements to and from the JSON
// bodies the stand-in server stores (stubs/server ImSdkArea). Local files (pictures, voice,
// video) are uploaded to the server when sent and named by their uuid.
package com.tencent.imsdk;

import android.graphics.BitmapFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

final class IMElems {

    private IMElems() {
    }

    /** The body of a message to send: {"elems": [...]}, uploading its local files first. */
    static JsonObject body(TIMMessage message) throws IMServer.IMException {
        JsonArray elems = new JsonArray();
        for (int i = 0; i < message.getElementCount(); i++) {
            JsonObject elem = toJson(message.getElement(i));
            if (elem != null) {
                elems.add(elem);
            }
        }
        JsonObject body = new JsonObject();
        body.add("elems", elems);
        return body;
    }

    private static JsonObject toJson(TIMElem elem) throws IMServer.IMException {
        JsonObject json = new JsonObject();
        if (elem instanceof TIMTextElem) {
            json.addProperty("type", "Text");
            json.addProperty("text", ((TIMTextElem) elem).getText());
        } else if (elem instanceof TIMCustomElem) {
            TIMCustomElem custom = (TIMCustomElem) elem;
            json.addProperty("type", "Custom");
            json.addProperty("data", new String(custom.getData(), StandardCharsets.UTF_8));
            json.addProperty("desc", custom.getDesc());
            json.addProperty("ext", new String(custom.getExt(), StandardCharsets.UTF_8));
        } else if (elem instanceof TIMImageElem) {
            imageToJson((TIMImageElem) elem, json);
        } else if (elem instanceof TIMSoundElem) {
            TIMSoundElem sound = (TIMSoundElem) elem;
            if (sound.getUrl().isEmpty()) {
                String uuid = IMServer.upload(sound.getPath());
                sound.setUploaded(uuid, IMServer.fileUrl(uuid), new File(sound.getPath()).length());
            }
            json.addProperty("type", "Sound");
            json.addProperty("uuid", sound.getUuid());
            json.addProperty("url", sound.getUrl());
            json.addProperty("duration", sound.getDuration());
            json.addProperty("size", sound.getDataSize());
        } else if (elem instanceof TIMVideoElem) {
            videoToJson((TIMVideoElem) elem, json);
        } else {
            return null;
        }
        return json;
    }

    private static void imageToJson(TIMImageElem image, JsonObject json) throws IMServer.IMException {
        if (image.getImageList().isEmpty()) {
            String uuid = IMServer.upload(image.getPath());
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image.getPath(), bounds);
            long size = new File(image.getPath()).length();
            // Every image type gets the same uuid, URL, dimensions and byte size of the one
            // uploaded file. The Tencent IM service instead gives the thumbnail and large entries
            // their own scaled-down copies with smaller dimensions.
            for (TIMImageType type : TIMImageType.values()) {
                image.getImageList().add(new TIMImage(type, uuid, IMServer.fileUrl(uuid),
                        Math.max(0, bounds.outWidth), Math.max(0, bounds.outHeight), size));
            }
        }
        JsonArray images = new JsonArray();
        for (TIMImage picture : image.getImageList()) {
            JsonObject item = new JsonObject();
            item.addProperty("type", picture.getType().name());
            item.addProperty("uuid", picture.getUuid());
            item.addProperty("url", picture.getUrl());
            item.addProperty("width", picture.getWidth());
            item.addProperty("height", picture.getHeight());
            item.addProperty("size", picture.getSize());
            images.add(item);
        }
        json.addProperty("type", "Image");
        json.add("images", images);
    }

    private static void videoToJson(TIMVideoElem videoElem, JsonObject json) throws IMServer.IMException {
        TIMVideo video = videoElem.getVideoInfo();
        TIMSnapshot snapshot = videoElem.getSnapshotInfo();
        if (video.getUrl().isEmpty()) {
            String uuid = IMServer.upload(videoElem.getVideoPath());
            video.setUploaded(uuid, IMServer.fileUrl(uuid), new File(videoElem.getVideoPath()).length());
        }
        if (snapshot.getUrl().isEmpty() && !videoElem.getSnapshotPath().isEmpty()) {
            String uuid = IMServer.upload(videoElem.getSnapshotPath());
            snapshot.setUploaded(uuid, IMServer.fileUrl(uuid), new File(videoElem.getSnapshotPath()).length());
        }
        JsonObject videoJson = new JsonObject();
        videoJson.addProperty("uuid", video.getUuid());
        videoJson.addProperty("url", video.getUrl());
        videoJson.addProperty("type", video.getType());
        videoJson.addProperty("duration", video.getDuaration());
        videoJson.addProperty("size", video.getSize());
        JsonObject snapshotJson = new JsonObject();
        snapshotJson.addProperty("uuid", snapshot.getUuid());
        snapshotJson.addProperty("url", snapshot.getUrl());
        snapshotJson.addProperty("type", snapshot.getType());
        snapshotJson.addProperty("width", snapshot.getWidth());
        snapshotJson.addProperty("height", snapshot.getHeight());
        snapshotJson.addProperty("size", snapshot.getSize());
        json.addProperty("type", "Video");
        json.add("video", videoJson);
        json.add("snapshot", snapshotJson);
    }

    /** An element of a stored message, or null for a type this stand-in does not know. */
    static TIMElem fromJson(JsonObject json) {
        switch (text(json, "type")) {
            case "Text": {
                TIMTextElem elem = new TIMTextElem();
                elem.setText(text(json, "text"));
                return elem;
            }
            case "Custom": {
                TIMCustomElem elem = new TIMCustomElem();
                elem.setData(text(json, "data").getBytes(StandardCharsets.UTF_8));
                elem.setDesc(text(json, "desc"));
                elem.setExt(text(json, "ext").getBytes(StandardCharsets.UTF_8));
                return elem;
            }
            case "GroupSystem": {
                TIMGroupSystemElem elem = new TIMGroupSystemElem();
                elem.set(text(json, "group_id"), text(json, "data").getBytes(StandardCharsets.UTF_8));
                return elem;
            }
            case "Image": {
                TIMImageElem elem = new TIMImageElem();
                JsonElement images = json.get("images");
                if (images != null && images.isJsonArray()) {
                    for (JsonElement item : images.getAsJsonArray()) {
                        JsonObject picture = item.getAsJsonObject();
                        elem.getImageList().add(new TIMImage(imageType(text(picture, "type")), text(picture, "uuid"),
                                text(picture, "url"), number(picture, "width"), number(picture, "height"), number(picture, "size")));
                    }
                }
                return elem;
            }
            case "Sound": {
                TIMSoundElem elem = new TIMSoundElem();
                elem.setUploaded(text(json, "uuid"), text(json, "url"), number(json, "size"));
                elem.setDuration(number(json, "duration"));
                return elem;
            }
            case "Video": {
                TIMVideoElem elem = new TIMVideoElem();
                JsonObject video = object(json, "video");
                elem.getVideoInfo().setType(text(video, "type"));
                elem.getVideoInfo().setDuaration(number(video, "duration"));
                elem.getVideoInfo().setUploaded(text(video, "uuid"), text(video, "url"), number(video, "size"));
                JsonObject snapshot = object(json, "snapshot");
                elem.getSnapshotInfo().setType(text(snapshot, "type"));
                elem.getSnapshotInfo().setWidth(number(snapshot, "width"));
                elem.getSnapshotInfo().setHeight(number(snapshot, "height"));
                elem.getSnapshotInfo().setUploaded(text(snapshot, "uuid"), text(snapshot, "url"), number(snapshot, "size"));
                return elem;
            }
            default:
                return null;
        }
    }

    private static TIMImageType imageType(String name) {
        for (TIMImageType type : TIMImageType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return TIMImageType.Original;
    }

    static String text(JsonObject json, String name) {
        JsonElement value = json == null ? null : json.get(name);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static long number(JsonObject json, String name) {
        JsonElement value = json == null ? null : json.get(name);
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject object(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }
}
