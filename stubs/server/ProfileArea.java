// Stands in for the app's backend (stubs/server): the profile and settings area's pay password and
// WeChat binding.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * the family recruits s/match/Family3ZhaomuList (RecruitAdminBean: users with match_family 1 in no
 * family) and s/match/Family3ZhaomuInvite (a recruit card, 1/19, to the recruit), s/match/FamilyRoom (entering the
 * family's room; an invited recruit joins), s/userinfo/GetUserDetail (UserDetailBean: the user's own detail; avatar_real 1 for a picture
 * uploaded to this server), s/userinfo/CheckText (VerifyAvatarBean: stat 1 for any text; no content review runs here),
 * the photo wall: s/userinfo/AddUserPhoto (a picture uploaded to this server; AddUserPhotoBean),
 * s/userinfo/MyPhotoList (MyPhotoListBean) and s/userinfo/DelUserPhoto ({photo_id}),
 * s/userinfo/SetPayPassword (the first pay password, the MD5 hex the app sends as "pwd"),
 * s/userinfo/ResetPayPassword (a new one with the SMS code sent to the user's bound phone) and
 * s/userinfo/WXBind (the WeChat token can't be verified here, so every binding is refused), and the
 * coins for watched videos: s/userinfo/VideoMengInfo (MenCoinBean) and xs/userinfo/VideoMeng
 * (LookVideoMenCoin: one video's coins added to meng_blance, up to VIDEOS_A_DAY a day), and
 * s/userinfo/ViewUserVideo {video_id} (one more view_count of that video of a user's profile).
 */
public final class ProfileArea implements BackendArea {

    /** The pay passwords set, by uid. */
    public static final class PayPasswords {
        public final Map<Integer, String> byUid = new HashMap<>();
    }

    /** The recruits each family has invited (s/match/Family3ZhaomuInvite), by family id. */
    public static final class Recruits {
        public final Map<Integer, Set<Integer>> invited = new HashMap<>();
    }

    public static final int VIDEO_COINS = 10;
    public static final int VIDEOS_A_DAY = 5;

    /** Videos watched today, the coins they gave and the day (days since 1970), by uid. */
    public static final class VideoCoins {
        public final Map<Integer, int[]> byUid = new HashMap<>();
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("s/userinfo/GetUserDetail", request -> {
            BackendUser user = request.requireUser();
            JsonObject res = AccountArea.detail(request.state, user, user);
            String avatar = user.text("avatar");
            BackendState.StoredFile file = avatar.startsWith(request.state.baseUrl)
                    ? request.state.file(avatar.substring(request.state.baseUrl.length())) : null;
            res.addProperty("avatar_real", file != null && LoginArea.isImage(file.data) ? 1 : 0);
            return Reply.ok(res);
        });
        routes.add("s/userinfo/CheckText", request -> {
            request.requireUser();
            request.require("text", "内容不能为空");
            JsonObject res = new JsonObject();
            res.addProperty("stat", 1);
            return Reply.ok(res);
        });
        routes.add("s/userinfo/AddUserPhoto", this::addPhoto);
        routes.add("s/userinfo/MyPhotoList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject photo : request.requireUser().photos) {
                list.add(photo.deepCopy());
            }
            JsonObject res = new JsonObject();
            res.add("list", list);
            return Reply.ok(res);
        });
        routes.add("s/userinfo/DelUserPhoto", request -> {
            BackendUser user = request.requireUser();
            int photoId = request.integer("photo_id", 0);
            synchronized (user.photos) {
                if (!user.photos.removeIf(photo -> photo.get("photo_id").getAsInt() == photoId)) {
                    return Reply.fail("照片不存在");
                }
            }
            return Reply.ok();
        });
        routes.add("s/userinfo/SetPayPassword", this::setPayPassword);
        routes.add("s/userinfo/ResetPayPassword", this::resetPayPassword);
        routes.add("s/userinfo/WXBind", request -> {
            request.requireUser();
            request.require("access_token", "微信授权失败，请重新授权");
            return Reply.fail("微信授权已失效，请重新授权");
        });
        routes.add("s/match/Family3ZhaomuList", this::recruits);
        routes.add("s/match/Family3ZhaomuInvite", this::inviteRecruit);
        routes.add("s/match/FamilyRoom", this::familyRoom);
        routes.add("s/userinfo/VideoMengInfo", request -> {
            int[] watched = videoCoins(request, request.requireUser());
            JsonObject res = new JsonObject();
            res.addProperty("view_count", watched[0]);
            res.addProperty("meng_total", watched[1]);
            res.addProperty("info", "每看一个视频得" + VIDEO_COINS + "萌币，每天最多" + VIDEOS_A_DAY + "个");
            return Reply.ok(res);
        });
        routes.addEncrypted("xs/userinfo/VideoMeng", this::watchedVideo);
        routes.add("s/userinfo/ViewUserVideo", this::viewVideo);
    }

    /** {video_id}: one more view of a user's video (the "videos" of their profile). */
    private Reply viewVideo(BackendRequest request) {
        request.requireUser();
        int videoId = request.integer("video_id", 0);
        for (BackendUser owner : request.state.users()) {
            JsonElement videos = owner.profile.get("videos");
            for (JsonElement video : videos != null && videos.isJsonArray() ? videos.getAsJsonArray() : new JsonArray()) {
                JsonObject item = video.getAsJsonObject();
                if (item.has("video_id") && item.get("video_id").getAsInt() == videoId) {
                    item.addProperty("view_count", (item.has("view_count") ? item.get("view_count").getAsInt() : 0) + 1);
                    return Reply.ok();
                }
            }
        }
        return Reply.fail("视频不存在");
    }

    /** A member's family (RoomArea) from body family_id. */
    private static RoomArea.Family memberFamily(BackendRequest request, BackendUser user) {
        RoomArea.Family family = RoomArea.state(request.state).families.get(request.integer("family_id", 0));
        if (family == null) {
            throw new BackendException("家族不存在");
        }
        if (!family.members.contains(user.uid)) {
            throw new BackendException("你不在该家族中");
        }
        return family;
    }

    /** RecruitAdminBean: the users looking for a family (match_family 1) who are in none. */
    private Reply recruits(BackendRequest request) {
        memberFamily(request, request.requireUser());
        JsonArray list = new JsonArray();
        for (BackendUser user : request.state.users()) {
            if (user.profile.has("family") || !"1".equals(user.text("match_family"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("uid", user.uid);
            item.addProperty("avatar", user.text("avatar"));
            item.addProperty("gender", user.gender());
            item.addProperty("nickname", user.nickname());
            item.addProperty("age", AccountArea.age(user.text("birthday")));
            list.add(item);
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return Reply.ok(res);
    }

    /** {family_id, t_uid}: the family's invitation to a recruit, kept in {@link Recruits} and sent as a recruit card. */
    private Reply inviteRecruit(BackendRequest request) {
        BackendUser inviter = request.requireUser();
        RoomArea.Family family = memberFamily(request, inviter);
        BackendUser recruit = request.requireUser("t_uid");
        if (recruit.profile.has("family")) {
            throw new BackendException("对方已加入家族");
        }
        Recruits recruits = request.state.area(Recruits.class, Recruits::new);
        recruits.invited.computeIfAbsent(family.id, id -> new LinkedHashSet<>()).add(recruit.uid);
        JsonObject data = new JsonObject();
        data.addProperty("family_id", family.id);
        data.addProperty("family_name", family.name);
        data.addProperty("game_name", family.name);
        data.addProperty("game_icon", family.avatar);
        data.addProperty("avatar", inviter.text("avatar"));
        data.addProperty("user_count", String.valueOf(family.members.size()));
        RoomArea.postCard(request.state, inviter.uid, recruit.uid, 1, 19, data, inviter.nickname() + "邀请你加入家族");
        return Reply.ok(JsonNull.INSTANCE);
    }

    /** {family_id}: entering the family's room; a recruit the family invited joins it first. */
    private Reply familyRoom(BackendRequest request) {
        BackendUser user = request.requireUser();
        RoomArea.Family family = RoomArea.state(request.state).families.get(request.integer("family_id", 0));
        if (family == null) {
            throw new BackendException("家族不存在");
        }
        if (!family.members.contains(user.uid)) {
            Set<Integer> invited = request.state.area(Recruits.class, Recruits::new).invited.get(family.id);
            if (invited == null || !invited.contains(user.uid)) {
                throw new BackendException("你不在该家族中");
            }
            if (user.profile.has("family")) {
                throw new BackendException("你已加入家族");
            }
            invited.remove(user.uid);
            RoomArea.joinFamily(request.state, family, user);
        }
        return Reply.ok();
    }

    private static int[] videoCoins(BackendRequest request, BackendUser user) {
        VideoCoins coins = request.state.area(VideoCoins.class, VideoCoins::new);
        synchronized (coins) {
            int today = (int) (System.currentTimeMillis() / 86_400_000L);
            int[] watched = coins.byUid.computeIfAbsent(user.uid, uid -> new int[3]);
            if (watched[2] != today) {
                watched[0] = 0;
                watched[1] = 0;
                watched[2] = today;
            }
            return watched;
        }
    }

    private Reply watchedVideo(BackendRequest request) {
        BackendUser user = request.requireUser();
        int[] watched = videoCoins(request, user);
        synchronized (watched) {
            if (watched[0] >= VIDEOS_A_DAY) {
                return Reply.fail("今天的视频已看完，明天再来");
            }
            watched[0]++;
            watched[1] += VIDEO_COINS;
        }
        user.changeBalance("meng_blance", VIDEO_COINS);
        JsonObject res = new JsonObject();
        res.addProperty("give_meng", VIDEO_COINS);
        res.addProperty("meng_blance", user.balance("meng_blance"));
        return Reply.ok(res);
    }

    private Reply addPhoto(BackendRequest request) {
        BackendUser user = request.requireUser();
        String url = request.require("url", "请上传照片");
        BackendState.StoredFile file = url.startsWith(request.state.baseUrl)
                ? request.state.file(url.substring(request.state.baseUrl.length())) : null;
        if (file == null || !LoginArea.isImage(file.data)) {
            return Reply.fail("照片上传失败");
        }
        JsonObject photo = new JsonObject();
        synchronized (user.photos) {
            int photoId = 1;
            for (JsonObject other : user.photos) {
                photoId = Math.max(photoId, other.get("photo_id").getAsInt() + 1);
            }
            photo.addProperty("photo_id", photoId);
            photo.addProperty("url", url);
            user.photos.add(photo);
        }
        return Reply.ok(photo.deepCopy());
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
