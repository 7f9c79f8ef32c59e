// Stands in for the app's backend (stubs/server): voice rooms, fleets, families, live rooms, mic
// links and the discovery lists of the floating window.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The rooms a user can be in, each with an IM group the server posts its room messages to:
 * <ul>
 * <li>the voice room (s/game/*): one open room with a host, 8 seats (uid, index, status: 1 mike
 * open, 0 closed) and a wait list. Seat changes are written to the group attribute "seat_list"
 * and announced in the group as room messages (msg_type 6: 403 took a seat, 404 left it, 406 mike
 * opened, 407 closed, 408 invite count), which is how the members' rooms learn of them.</li>
 * <li>fleets (s/match/Fleet2*): up to {@link #FLEET_SIZE} members, the owner first; a member is on
 * the mike (in_mic 1) or not. A user is in one fleet at a time.</li>
 * <li>families (s/match/FamilyVoiceRoom3, Family3*): members, an online list and 8 seats
 * ("guides"), the room's stream and one per seated guide (rtmp addresses the LiteAV stand-in
 * plays and pushes); made by {@link #createFamily}.</li>
 * <li>live rooms (s/match/MasterLiveRoom3, MasterUsersOnline, Join/LeaveMasterRoom): a master and
 * the users in the room; made by {@link #createLive}.</li>
 * <li>mic links (s/match/MicJoin*, UserUpMic3 with t_uid): two users talking in a voice room of
 * their own.</li>
 * </ul>
 * s/match/UserVoiceStat2 tells a user where they are in all of these (voice_tp: the voice they are
 * in). Follows (s/userinfo/AddFollow,
 * RemoveFollow, FollowUsers) and the CP discovery list (s/discovery/CpDiscovery) feed the floating
 * window's lists.
 */
public final class RoomArea implements BackendArea {

    public static final int SEAT_COUNT = 8;
    public static final int FLEET_SIZE = 6;
    public static final int MIC_LINK_LIMIT = 5;
    /** The fleet invite card of a chat: msg_type 1, msg_type_desc 16 (TextImAdapter). */
    public static final int FLEET_INVITE_CARD = 16;

    public static final class Fleet {
        public int id;
        public int owner;
        public String name = "";
        public String area = "";
        public int gameId;
        public int videoOpen;
        /** uid -> in_mic, the owner first. */
        public final Map<Integer, Integer> members = new LinkedHashMap<>();

        public String groupId() {
            return "fleet_" + id;
        }
    }

    public static final class Family {
        public int id;
        public int owner;
        public String name = "";
        public String avatar = "";
        public int liveId;
        public final Set<Integer> members = new LinkedHashSet<>();
        public final Set<Integer> online = new LinkedHashSet<>();
        /** Seat index (0..7) -> uid, 0 for an empty seat. */
        public final int[] guides = new int[SEAT_COUNT];

        public String groupId() {
            return "family_" + id;
        }
    }

    public static final class Live {
        public int id;
        public int master;
        public final Set<Integer> users = new LinkedHashSet<>();

        public String groupId() {
            return "live_" + id;
        }
    }

    public static final class VoiceRoom {
        public int id;
        public String name = "";
        public String notice = "";
        public int host;
        /** Seat index (0..7) -> uid, 0 for an empty seat. */
        public final int[] seats = new int[SEAT_COUNT];
        public final int[] status = new int[SEAT_COUNT];
        public final List<Integer> waiting = new ArrayList<>();
        public final Set<Integer> invited = new LinkedHashSet<>();

        public String groupId() {
            return String.valueOf(id);
        }
    }

    /** The area's state. */
    public static final class State {
        public final Map<Integer, Fleet> fleets = new LinkedHashMap<>();
        public final Map<Integer, Family> families = new LinkedHashMap<>();
        public final Map<Integer, Live> lives = new LinkedHashMap<>();
        public final Map<Integer, VoiceRoom> rooms = new LinkedHashMap<>();
        /** uid -> the users they are mic-linked with. */
        public final Map<Integer, Set<Integer>> micLinks = new LinkedHashMap<>();
        /** Mic link invitations: inviter -> invitees. */
        public final Map<Integer, Set<Integer>> micInvites = new LinkedHashMap<>();
        public int nextId = 100;
    }

    public static State state(BackendState state) {
        return state.area(State.class, State::new);
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("s/match/UserVoiceStat2", this::voiceStat);
        // fleets
        routes.add("s/match/Fleet2Create", this::fleetCreate);
        routes.add("s/match/Fleet2Info", this::fleetInfo);
        routes.add("s/match/Fleet2List", this::fleetList);
        routes.add("s/match/Fleet2Join", this::fleetJoin);
        routes.add("s/match/Fleet2Leave", this::fleetLeave);
        routes.add("s/match/Fleet2Kick", this::fleetKick);
        routes.add("s/match/Fleet2Destroy", this::fleetDestroy);
        routes.add("s/match/Fleet2UpMic", this::fleetUpMic);
        routes.add("s/match/SendFleetInvite", this::fleetInvite);
        // families
        routes.add("s/match/FamilyVoiceRoom3", this::familyRoom);
        routes.add("s/match/Family3UsersOnline", this::familyOnline);
        routes.add("s/match/Family3Invite", this::familyInvite);
        routes.add("s/match/Family3InviteAccept", this::familyInviteAccept);
        routes.add("s/match/UserUpMic3", this::upMic);
        routes.add("s/match/UserDownMic3", this::downMic);
        routes.add("s/match/SetUserDownMic3", this::setDownMic);
        // live rooms
        routes.add("s/match/MasterLiveRoom3", this::liveRoom);
        routes.add("s/match/MasterUsersOnline", this::liveOnline);
        routes.add("s/match/JoinMasterRoom", this::liveJoin);
        routes.add("s/match/LeaveMasterRoom", this::liveLeave);
        // mic links
        routes.add("s/match/MicJoinInfo", this::micInfo);
        routes.add("s/match/MicJoinInvite", this::micInvite);
        routes.add("s/match/MicJoinAccept", this::micAccept);
        routes.add("s/match/MicJoinReject", this::micReject);
        routes.add("s/match/MicJoinDown", this::micDown);
        routes.add("s/match/LeaveAllVoice", this::leaveAllVoice);
        routes.add("s/match/UserMicStat", this::micStat);
        // the floating window's other requests
        routes.add("s/discovery/CpDiscovery", this::cpDiscovery);
        routes.add("s/userinfo/FollowUsers", this::followUsers);
        routes.add("s/userinfo/AddFollow", this::addFollow);
        routes.add("s/userinfo/RemoveFollow", this::removeFollow);
        routes.add("s/match/SendGameInvite", this::gameInvite);
        routes.add("s/match/SendLingfuli", this::sendLingfuli);
        routes.add("s/txmsg/VoiceToTxt", this::voiceToText);
        routes.add("s/txmsg/GroupSendCustommsg", this::groupSend);
        // the voice room
        routes.add("s/game/GetOpenRoom", this::openRoom);
        routes.add("s/game/LivePlayList", this::playList);
        routes.add("s/game/WaitList", this::waitList);
        routes.add("s/game/JoinWait", this::joinWait);
        routes.add("s/game/ExitWait", this::exitWait);
        routes.add("s/game/AllowPlay", this::allowPlay);
        routes.add("s/game/DenyPlay", this::denyPlay);
        routes.add("s/game/ExitPlay", this::exitPlay);
        routes.add("s/game/OpenMike", request -> mike(request, 1));
        routes.add("s/game/CloseMike", request -> mike(request, 0));
        routes.add("s/game/InviteUserList", this::inviteUserList);
        routes.add("s/game/SetRoomInfo", this::setRoomInfo);
        routes.add("s/game/ReBindHost", this::rebindHost);
        routes.add("s/game/UnBindHost", this::unbindHost);
        routes.add("s/game/AcceptInvite", this::acceptInvite);
        routes.add("s/txmsg/SendLiveWhoisKingMsg", this::roomText);
    }

    // ---- made by other flows (and by tests)

    public static Family createFamily(BackendState backend, BackendUser owner, String name) {
        State state = state(backend);
        Family family = new Family();
        family.id = ++state.nextId;
        family.owner = owner.uid;
        family.name = name;
        family.avatar = owner.text("avatar");
        family.liveId = ++state.nextId;
        state.families.put(family.id, family);
        joinFamily(backend, family, owner);
        return family;
    }

    public static void joinFamily(BackendState backend, Family family, BackendUser user) {
        family.members.add(user.uid);
        family.online.add(user.uid);
        ImArea.mailbox(backend).members(family.groupId()).add(user.uid);
        JsonObject info = new JsonObject();
        info.addProperty("family_id", family.id);
        info.addProperty("family_name", family.name);
        info.addProperty("family_back", 1);
        user.profile.add("family", info);
        // the user info's family (UserInfoBean.user_family_id: the floating bubble's family page)
        user.profile.addProperty("user_family_id", family.id);
    }

    public static Live createLive(BackendState backend, BackendUser master) {
        State state = state(backend);
        Live live = new Live();
        live.id = ++state.nextId;
        live.master = master.uid;
        live.users.add(master.uid);
        state.lives.put(live.id, live);
        ImArea.mailbox(backend).members(live.groupId()).add(master.uid);
        return live;
    }

    /** Opens a voice room with host (0: none yet). */
    public static VoiceRoom openRoom(BackendState backend, String name, int host) {
        State state = state(backend);
        VoiceRoom room = new VoiceRoom();
        room.id = ++state.nextId;
        room.name = name;
        room.host = host;
        if (host != 0) {
            room.seats[0] = host;
            room.status[0] = 1;
        }
        state.rooms.put(room.id, room);
        if (host != 0) {
            ImArea.mailbox(backend).members(room.groupId()).add(host);
        }
        writeSeats(backend, room);
        return room;
    }

    // ---- where a user is

    private Reply voiceStat(BackendRequest request) {
        BackendUser user = request.requireUser();
        State state = state(request.state);
        JsonObject res = new JsonObject();
        Family family = familyOf(state, user.uid);
        JsonObject familyJson = new JsonObject();
        familyJson.addProperty("chat_group_id", family == null ? "" : family.groupId());
        familyJson.addProperty("family_id", family == null ? 0 : family.id);
        familyJson.addProperty("live_id", family == null ? 0 : family.liveId);
        familyJson.addProperty("avatar", family == null ? "" : family.avatar);
        res.add("family", familyJson);
        res.add("fleet", fleetJson(request.state, fleetOf(state, user.uid)));
        Live live = liveOf(state, user.uid);
        JsonObject liveJson = new JsonObject();
        liveJson.addProperty("chat_group_id", live == null ? "" : live.groupId());
        liveJson.addProperty("live_id", live == null ? 0 : live.id);
        res.add("live", liveJson);
        JsonArray users = new JsonArray();
        for (int other : state.micLinks.getOrDefault(user.uid, new LinkedHashSet<>())) {
            BackendUser linked = request.state.user(other);
            JsonObject item = userJson(linked);
            item.addProperty("join_id", Math.min(user.uid, other) * 100000 + Math.max(user.uid, other));
            item.addProperty("voice_id", voiceId(user.uid, other));
            users.add(item);
        }
        res.add("user_list", users);
        res.addProperty("voice_tp", voiceType(state, user.uid, family));
        return Reply.ok(res);
    }

    /**
     * The voice the user is in: 7 a mic link, 2 a fleet on the mike, 1 a fleet off it, 6 a family
     * seat, 4 the family room listening, 0 none.
     */
    private static int voiceType(State state, int uid, Family family) {
        if (!state.micLinks.getOrDefault(uid, new LinkedHashSet<>()).isEmpty()) {
            return 7;
        }
        Fleet fleet = fleetOf(state, uid);
        if (fleet != null) {
            return fleet.members.get(uid) == 1 ? 2 : 1;
        }
        if (family != null && family.online.contains(uid)) {
            for (int guide : family.guides) {
                if (guide == uid) {
                    return 6;
                }
            }
            return 4;
        }
        return 0;
    }

    // ---- fleets

    private Reply fleetCreate(BackendRequest request) {
        BackendUser user = request.requireUser();
        State state = state(request.state);
        String name = request.require("name", "请输入队伍名称");
        if (fleetOf(state, user.uid) != null) {
            throw new BackendException("你已在车队中，请先退出");
        }
        Fleet fleet = new Fleet();
        fleet.id = ++state.nextId;
        fleet.owner = user.uid;
        fleet.name = name;
        fleet.area = request.string("area");
        fleet.gameId = request.integer("game_id", 0);
        fleet.videoOpen = request.integer("video_open", 0);
        fleet.members.put(user.uid, 1);
        state.fleets.put(fleet.id, fleet);
        ImArea.mailbox(request.state).members(fleet.groupId()).add(user.uid);
        return Reply.ok(fleetJson(request.state, fleet));
    }

    private Reply fleetInfo(BackendRequest request) {
        request.requireUser();
        Fleet fleet = requireFleet(request);
        BackendUser owner = request.state.user(fleet.owner);
        JsonObject res = new JsonObject();
        res.addProperty("area", fleet.area);
        res.addProperty("chat_group_id", fleet.groupId());
        res.addProperty("family_id", 0);
        res.addProperty("game_id", fleet.gameId);
        res.addProperty("game_name", "");
        res.addProperty("me_in_fleet", fleet.members.containsKey(request.requireUser().uid) ? 1 : 0);
        res.addProperty("name", fleet.name);
        res.add("owner", userJson(owner));
        res.addProperty("type", 0);
        JsonArray users = new JsonArray();
        for (Map.Entry<Integer, Integer> member : fleet.members.entrySet()) {
            JsonObject item = userJson(request.state.user(member.getKey()));
            item.addProperty("in_mic", member.getValue());
            item.addProperty("isMic", false);
            users.add(item);
        }
        res.add("users", users);
        res.addProperty("video_open", fleet.videoOpen);
        return Reply.ok(res);
    }

    private Reply fleetList(BackendRequest request) {
        request.requireUser();
        JsonArray list = new JsonArray();
        for (Fleet fleet : state(request.state).fleets.values()) {
            JsonObject item = fleetJson(request.state, fleet);
            item.addProperty("user_count", fleet.members.size());
            list.add(item);
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return Reply.ok(res);
    }

    private Reply fleetJoin(BackendRequest request) {
        BackendUser user = request.requireUser();
        State state = state(request.state);
        Fleet fleet = requireFleet(request);
        if (fleet.members.containsKey(user.uid)) {
            return Reply.ok(fleetJson(request.state, fleet));
        }
        if (fleetOf(state, user.uid) != null) {
            throw new BackendException("你已在其他车队中，请先退出");
        }
        if (fleet.members.size() >= FLEET_SIZE) {
            throw new BackendException("车队已满");
        }
        fleet.members.put(user.uid, 0);
        ImArea.mailbox(request.state).members(fleet.groupId()).add(user.uid);
        return Reply.ok(fleetJson(request.state, fleet));
    }

    private Reply fleetLeave(BackendRequest request) {
        BackendUser user = request.requireUser();
        Fleet fleet = requireFleet(request);
        if (!fleet.members.containsKey(user.uid)) {
            throw new BackendException("你不在该车队中");
        }
        if (fleet.owner == user.uid) {
            destroy(request.state, fleet);
        } else {
            fleet.members.remove(user.uid);
            ImArea.mailbox(request.state).members(fleet.groupId()).remove(user.uid);
        }
        return Reply.ok();
    }

    private Reply fleetKick(BackendRequest request) {
        BackendUser user = request.requireUser();
        Fleet fleet = requireFleet(request);
        if (fleet.owner != user.uid) {
            throw new BackendException("只有队长可以踢人");
        }
        int uid = request.integer("uid", 0);
        if (uid == user.uid || !fleet.members.containsKey(uid)) {
            throw new BackendException("该用户不在车队中");
        }
        fleet.members.remove(uid);
        ImArea.mailbox(request.state).members(fleet.groupId()).remove(uid);
        return Reply.ok();
    }

    private Reply fleetDestroy(BackendRequest request) {
        BackendUser user = request.requireUser();
        Fleet fleet = requireFleet(request);
        if (fleet.owner != user.uid) {
            throw new BackendException("只有队长可以解散车队");
        }
        destroy(request.state, fleet);
        return Reply.ok();
    }

    private Reply fleetUpMic(BackendRequest request) {
        BackendUser user = request.requireUser();
        Fleet fleet = requireFleet(request);
        if (!fleet.members.containsKey(user.uid)) {
            throw new BackendException("你不在该车队中");
        }
        int inMic = request.integer("in_mic", 0) == 1 ? 1 : 0;
        if (inMic == 1 && fleet.members.get(user.uid) != 1) {
            int onMic = 0;
            for (int value : fleet.members.values()) {
                onMic += value;
            }
            if (onMic >= FLEET_SIZE) {
                throw new BackendException("麦位已满");
            }
        }
        fleet.members.put(user.uid, inMic);
        return Reply.ok();
    }

    private Reply fleetInvite(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser to = request.requireUser("t_uid");
        Fleet fleet = requireFleet(request);
        if (!fleet.members.containsKey(user.uid)) {
            throw new BackendException("你不在该车队中");
        }
        JsonObject data = new JsonObject();
        data.addProperty("area", fleet.area);
        data.addProperty("fleet_id", fleet.id);
        data.addProperty("fleet_type", 0);
        data.addProperty("game_icon", "");
        data.addProperty("game_id", fleet.gameId);
        data.addProperty("game_name", "");
        data.addProperty("name", fleet.name);
        data.addProperty("user_count", fleet.members.size());
        data.addProperty("video_open", fleet.videoOpen);
        postCard(request.state, user.uid, to.uid, 1, FLEET_INVITE_CARD, data, user.nickname() + "邀请你加入车队");
        return Reply.ok();
    }

    private static void destroy(BackendState backend, Fleet fleet) {
        state(backend).fleets.remove(fleet.id);
        ImArea.mailbox(backend).members(fleet.groupId()).clear();
    }

    private Fleet requireFleet(BackendRequest request) {
        Fleet fleet = state(request.state).fleets.get(request.integer("fleet_id", 0));
        if (fleet == null) {
            throw new BackendException("车队不存在或已解散");
        }
        return fleet;
    }

    private static Fleet fleetOf(State state, int uid) {
        for (Fleet fleet : state.fleets.values()) {
            if (fleet.members.containsKey(uid)) {
                return fleet;
            }
        }
        return null;
    }

    private static JsonObject fleetJson(BackendState backend, Fleet fleet) {
        JsonObject json = new JsonObject();
        BackendUser owner = fleet == null ? null : backend.user(fleet.owner);
        json.addProperty("area", fleet == null ? "" : fleet.area);
        json.addProperty("chat_group_id", fleet == null ? "" : fleet.groupId());
        json.addProperty("fleet_id", fleet == null ? 0 : fleet.id);
        json.addProperty("game_id", fleet == null ? 0 : fleet.gameId);
        json.addProperty("name", fleet == null ? "" : fleet.name);
        json.addProperty("owner", fleet == null ? 0 : fleet.owner);
        json.addProperty("owner_avatar", owner == null ? "" : owner.text("avatar"));
        json.addProperty("video_open", fleet == null ? 0 : fleet.videoOpen);
        return json;
    }

    // ---- families

    private Reply familyRoom(BackendRequest request) {
        BackendUser user = request.requireUser();
        Family family = requireFamily(request);
        BackendUser owner = request.state.user(family.owner);
        JsonObject familyJson = new JsonObject();
        familyJson.addProperty("area", "");
        familyJson.addProperty("avatar", family.avatar);
        familyJson.addProperty("family_id", family.id);
        familyJson.addProperty("family_name", family.name);
        familyJson.addProperty("join_count", family.members.size());
        familyJson.addProperty("notice", "");
        familyJson.addProperty("owner", family.owner);
        JsonObject live = new JsonObject();
        live.addProperty("chat_group_id", family.groupId());
        // The room's stream and one per seated guide, which the guide pushes and the others play.
        String stream = stream(request.state, family.groupId());
        JsonObject liveroom = new JsonObject();
        liveroom.add("play_url", playUrl(stream));
        live.add("liveroom", liveroom);
        String myPushUrl = "";
        JsonArray guides = new JsonArray();
        for (int i = 0; i < SEAT_COUNT; i++) {
            BackendUser seated = family.guides[i] == 0 ? null : request.state.user(family.guides[i]);
            String guideStream = seated == null ? "" : stream + "_" + seated.uid;
            if (seated != null && seated.uid == user.uid) {
                myPushUrl = guideStream;
            }
            JsonObject guide = userJson(seated);
            guide.add("play_url", playUrl(guideStream));
            guide.addProperty("uid", family.guides[i]);
            guide.addProperty("index", i + 1);
            guide.addProperty("open", seated == null ? 0 : 1);
            guide.addProperty("camera", 0);
            guide.addProperty("talking", 0);
            guide.addProperty("type", 0);
            guides.add(guide);
        }
        live.add("guide", guides);
        live.addProperty("my_push_url", myPushUrl);
        live.addProperty("mic_open", 1);
        live.addProperty("user_count", family.online.size());
        JsonObject res = new JsonObject();
        res.add("family", familyJson);
        res.add("fleet", new JsonObject());
        res.add("live", live);
        res.addProperty("live_type", 0);
        res.addProperty("owner_nickname", owner == null ? "" : owner.nickname());
        return Reply.ok(res);
    }

    private Reply familyOnline(BackendRequest request) {
        request.requireUser();
        Family family = requireFamily(request);
        return Reply.ok(onlineList(request.state, family.online, family.owner));
    }

    private Reply familyInvite(BackendRequest request) {
        BackendUser user = request.requireUser();
        // {family_id, uid} from the user card; {t_uid} from the mini chat: the user's own family
        Family family = request.has("family_id") ? requireFamily(request) : state(request.state).families.get(
                user.profile.has("family") ? user.profile.getAsJsonObject("family").get("family_id").getAsInt() : 0);
        BackendUser invitee = request.requireUser(request.has("uid") ? "uid" : "t_uid");
        if (family == null) {
            throw new BackendException("你没有家族");
        }
        if (!family.members.contains(user.uid)) {
            throw new BackendException("你不在该家族中");
        }
        if (invitee.profile.has("family")) {
            throw new BackendException("对方已加入家族");
        }
        JsonObject data = new JsonObject();
        data.addProperty("family_id", family.id);
        data.addProperty("family_name", family.name);
        data.addProperty("from_uid", String.valueOf(user.uid));
        postCard(request.state, user.uid, invitee.uid, 1, 17, data, user.nickname() + "邀请你加入家族");
        return Reply.ok();
    }

    /** {family_id, stat (1 accept), from_uid}: the invited user joins the family of a member who invited them. */
    private Reply familyInviteAccept(BackendRequest request) {
        BackendUser user = request.requireUser();
        Family family = requireFamily(request);
        if (!family.members.contains(request.integer("from_uid", 0))) {
            throw new BackendException("邀请已失效");
        }
        if (request.integer("stat", 0) == 1 && !family.members.contains(user.uid)) {
            if (user.profile.has("family")) {
                throw new BackendException("你已加入家族");
            }
            joinFamily(request.state, family, user);
        }
        return Reply.ok();
    }

    /** {live_id, index}: takes seat index (1..8) of the family room; {t_uid, mini_win}: asks for a mic link. */
    private Reply upMic(BackendRequest request) {
        BackendUser user = request.requireUser();
        if (request.has("t_uid")) {
            return micInvite(request);
        }
        Family family = familyByLive(request);
        if (!family.members.contains(user.uid)) {
            throw new BackendException("你不在该家族中");
        }
        int index = request.integer("index", 0) - 1;
        if (index < 0 || index >= SEAT_COUNT) {
            throw new BackendException("麦位不存在");
        }
        for (int seated : family.guides) {
            if (seated == user.uid) {
                throw new BackendException("你已经在麦上了");
            }
        }
        if (family.guides[index] != 0) {
            throw new BackendException("该麦位已有人");
        }
        family.guides[index] = user.uid;
        announceSeats(request.state, family, user.uid);
        return Reply.ok();
    }

    private Reply downMic(BackendRequest request) {
        BackendUser user = request.requireUser();
        Family family = familyByLive(request);
        if (!leaveGuide(family, user.uid)) {
            throw new BackendException("你不在麦上");
        }
        announceSeats(request.state, family, user.uid);
        return Reply.ok();
    }

    private Reply setDownMic(BackendRequest request) {
        BackendUser user = request.requireUser();
        Family family = familyByLive(request);
        if (family.owner != user.uid) {
            throw new BackendException("只有族长可以踢人下麦");
        }
        if (!leaveGuide(family, request.integer("uid", 0))) {
            throw new BackendException("该用户不在麦上");
        }
        announceSeats(request.state, family, user.uid);
        return Reply.ok();
    }

    /**
     * A seat was taken or left: the family's group message (msg_type 2) with live_id, family_id and
     * stat (1 while anyone holds a seat), to its members and back to the sender's IM.
     */
    private static void announceSeats(BackendState backend, Family family, int from) {
        int stat = 0;
        for (int seated : family.guides) {
            stat = seated != 0 ? 1 : stat;
        }
        JsonObject data = new JsonObject();
        data.addProperty("live_id", family.liveId);
        data.addProperty("family_id", family.id);
        data.addProperty("stat", stat);
        JsonObject card = new JsonObject();
        card.addProperty("msg_type", 2);
        card.addProperty("msg_data", data.toString());
        ImArea.mailbox(backend).post(from, 0, family.groupId(), ImSdkArea.customBody(card.toString()))
                .addProperty(ImArea.SYNC_SENDER, true);
    }

    private static boolean leaveGuide(Family family, int uid) {
        for (int i = 0; i < SEAT_COUNT; i++) {
            if (uid != 0 && family.guides[i] == uid) {
                family.guides[i] = 0;
                return true;
            }
        }
        return false;
    }

    private Family requireFamily(BackendRequest request) {
        Family family = state(request.state).families.get(request.integer("family_id", 0));
        if (family == null) {
            throw new BackendException("家族不存在");
        }
        return family;
    }

    private Family familyByLive(BackendRequest request) {
        int liveId = request.integer("live_id", 0);
        for (Family family : state(request.state).families.values()) {
            if (family.liveId == liveId) {
                return family;
            }
        }
        throw new BackendException("语音房不存在");
    }

    private static Family familyOf(State state, int uid) {
        for (Family family : state.families.values()) {
            if (family.members.contains(uid)) {
                return family;
            }
        }
        return null;
    }

    // ---- live rooms

    private Reply liveRoom(BackendRequest request) {
        request.requireUser();
        Live live = requireLive(request);
        BackendUser master = request.state.user(live.master);
        JsonObject liveJson = new JsonObject();
        liveJson.addProperty("chat_group_id", live.groupId());
        liveJson.addProperty("user_count", live.users.size());
        liveJson.addProperty("mic_open", 1);
        // The master's room streams voice only (no camera, no game), which the bubble plays.
        JsonObject liveroom = new JsonObject();
        liveroom.addProperty("have_face", 0);
        liveroom.addProperty("have_voice", 1);
        liveroom.addProperty("have_game", 0);
        liveroom.add("face_url", playUrl(stream(request.state, live.groupId())));
        liveJson.add("liveroom", liveroom);
        JsonObject masterJson = new JsonObject();
        masterJson.addProperty("avatar", master == null ? "" : master.text("avatar"));
        masterJson.addProperty("nickname", master == null ? "" : master.nickname());
        masterJson.addProperty("uid", live.master);
        liveJson.add("master", masterJson);
        JsonObject res = new JsonObject();
        res.add("live", liveJson);
        res.add("users", onlineList(request.state, live.users, 0).getAsJsonArray("list"));
        res.addProperty("avatar", master == null ? "" : master.text("avatar"));
        return Reply.ok(res);
    }

    private Reply liveOnline(BackendRequest request) {
        request.requireUser();
        Live live = requireLive(request);
        return Reply.ok(onlineList(request.state, live.users, live.master));
    }

    private Reply liveJoin(BackendRequest request) {
        BackendUser user = request.requireUser();
        Live live = requireLive(request);
        live.users.add(user.uid);
        ImArea.mailbox(request.state).members(live.groupId()).add(user.uid);
        return Reply.ok();
    }

    private Reply liveLeave(BackendRequest request) {
        BackendUser user = request.requireUser();
        Live live = requireLive(request);
        if (live.master != user.uid) {
            live.users.remove(user.uid);
            ImArea.mailbox(request.state).members(live.groupId()).remove(user.uid);
        }
        return Reply.ok();
    }

    private Live requireLive(BackendRequest request) {
        Live live = state(request.state).lives.get(request.integer("live_id", 0));
        if (live == null) {
            throw new BackendException("直播间不存在");
        }
        return live;
    }

    private static Live liveOf(State state, int uid) {
        for (Live live : state.lives.values()) {
            if (live.users.contains(uid)) {
                return live;
            }
        }
        return null;
    }

    // ---- mic links

    /** {t_uid}: invites t_uid to a mic link; res.result -1 with res.msg when it can't be. */
    private Reply micInvite(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser to = request.requireUser("t_uid");
        State state = state(request.state);
        JsonObject res = new JsonObject();
        res.addProperty("code", 0);
        res.addProperty("fleet_id", 0);
        Set<Integer> links = state.micLinks.getOrDefault(user.uid, new LinkedHashSet<>());
        if (to.uid == user.uid) {
            res.addProperty("result", -1);
            res.addProperty("msg", "不能邀请自己连麦");
        } else if (links.contains(to.uid)) {
            res.addProperty("result", -1);
            res.addProperty("msg", "你们已经在连麦中");
        } else if (links.size() >= MIC_LINK_LIMIT) {
            res.addProperty("result", -1);
            res.addProperty("msg", "你当前麦路已达" + MIC_LINK_LIMIT + "路");
        } else if (!state.micInvites.computeIfAbsent(user.uid, k -> new LinkedHashSet<>()).add(to.uid)) {
            res.addProperty("result", -1);
            res.addProperty("msg", "已成功发起邀请，不可重复发起");
        } else {
            res.addProperty("result", 1);
            res.addProperty("msg", "邀请已发送");
            JsonObject data = new JsonObject();
            data.addProperty("f_uid", String.valueOf(user.uid));
            data.addProperty("nickname", user.nickname());
            data.addProperty("avatar", user.text("avatar"));
            data.addProperty("voice_id", voiceId(user.uid, to.uid));
            postCard(request.state, user.uid, to.uid, 8, 135, data, user.nickname() + "邀请你连麦");
        }
        return Reply.ok(res);
    }

    private Reply micAccept(BackendRequest request) {
        BackendUser user = request.requireUser();
        int from = request.integer("t_uid", request.integer("uid", 0));
        State state = state(request.state);
        Set<Integer> invites = state.micInvites.get(from);
        if (invites == null || !invites.remove(user.uid)) {
            throw new BackendException("邀请已失效");
        }
        state.micLinks.computeIfAbsent(from, k -> new LinkedHashSet<>()).add(user.uid);
        state.micLinks.computeIfAbsent(user.uid, k -> new LinkedHashSet<>()).add(from);
        postMicEvent(request.state, user, from, 143, "接受了连麦");
        JsonObject res = new JsonObject();
        res.addProperty("join_id", Math.min(user.uid, from) * 100000 + Math.max(user.uid, from));
        res.addProperty("voice_id", voiceId(user.uid, from));
        return Reply.ok(res);
    }

    private Reply micReject(BackendRequest request) {
        BackendUser user = request.requireUser();
        int from = request.integer("t_uid", request.integer("uid", 0));
        Set<Integer> invites = state(request.state).micInvites.get(from);
        if (invites != null && invites.remove(user.uid)) {
            postMicEvent(request.state, user, from, 144, "拒绝了连麦");
        }
        return Reply.ok();
    }

    private Reply micDown(BackendRequest request) {
        BackendUser user = request.requireUser();
        int other = request.integer("t_uid", 0);
        State state = state(request.state);
        Set<Integer> links = state.micLinks.get(user.uid);
        if (links == null || !links.remove(other)) {
            throw new BackendException("你们不在连麦中");
        }
        Set<Integer> back = state.micLinks.get(other);
        if (back != null) {
            back.remove(user.uid);
        }
        postMicEvent(request.state, user, other, 145, "结束了连麦");
        return Reply.ok();
    }

    /** Tells the other user of a mic link what the user did to it (msg_type 8: 143 accepted, 144 refused, 145 ended). */
    private static void postMicEvent(BackendState backend, BackendUser user, int other, int event, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("f_uid", String.valueOf(user.uid));
        data.addProperty("nickname", user.nickname());
        data.addProperty("avatar", user.text("avatar"));
        data.addProperty("voice_id", voiceId(user.uid, other));
        postCard(backend, user.uid, other, 8, event, data, user.nickname() + text);
    }

    /** {t_uid}: the link between the user and t_uid (MatchMicJoinInfo); t_stat 1 when t_uid is mic-linked with someone. */
    private Reply micInfo(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser other = request.requireUser("t_uid");
        return Reply.ok(joinInfo(state(request.state), user.uid, other.uid));
    }

    private static JsonObject joinInfo(State state, int uid, int other) {
        JsonObject info = new JsonObject();
        info.addProperty("join_id", Math.min(uid, other) * 100000 + Math.max(uid, other));
        info.addProperty("voice_id", voiceId(uid, other));
        info.addProperty("f_uid", uid);
        info.addProperty("f_stat", state.micLinks.getOrDefault(uid, new LinkedHashSet<>()).isEmpty() ? 0 : 1);
        info.addProperty("t_uid", other);
        info.addProperty("t_stat", state.micLinks.getOrDefault(other, new LinkedHashSet<>()).isEmpty() ? 0 : 1);
        return info;
    }

    /** Leaves every mic link, fleet mike and family seat of the user. */
    private Reply leaveAllVoice(BackendRequest request) {
        BackendUser user = request.requireUser();
        State state = state(request.state);
        Set<Integer> links = state.micLinks.remove(user.uid);
        if (links != null) {
            for (int other : links) {
                Set<Integer> back = state.micLinks.get(other);
                if (back != null) {
                    back.remove(user.uid);
                }
            }
        }
        Fleet fleet = fleetOf(state, user.uid);
        if (fleet != null) {
            fleet.members.put(user.uid, 0);
        }
        for (Family family : state.families.values()) {
            leaveGuide(family, user.uid);
        }
        return Reply.ok();
    }

    private Reply micStat(BackendRequest request) {
        BackendUser user = request.requireUser();
        JsonObject res = new JsonObject();
        // a group's chat (t_uid: its id) has no mic link
        int other = ImSdkArea.parseUid(request.string("t_uid"));
        boolean linked = state(request.state).micLinks.getOrDefault(user.uid, new LinkedHashSet<>()).contains(other);
        res.addProperty("in_mic", linked ? 1 : 0);
        // UserMicStatBean: the link with t_uid, when there is one
        res.add("join_info", linked ? joinInfo(state(request.state), user.uid, other) : JsonNull.INSTANCE);
        return Reply.ok(res);
    }

    private static String voiceId(int a, int b) {
        return "voice_" + Math.min(a, b) + "_" + Math.max(a, b);
    }

    // ---- discovery, follows and the window's other requests

    /** {after, size}: the other users, newest first, after the cursor (a uid). */
    private Reply cpDiscovery(BackendRequest request) {
        BackendUser user = request.requireUser();
        int size = Math.max(1, request.integer("size", 10));
        String after = request.string("after");
        List<BackendUser> others = new ArrayList<>();
        for (BackendUser other : request.state.users()) {
            if (other.uid != user.uid && other.uid != BackendState.CUSTOMER_SERVICE_UID && !other.nickname().isEmpty()) {
                others.add(0, other);
            }
        }
        int start = 0;
        if (!after.isEmpty()) {
            for (int i = 0; i < others.size(); i++) {
                if (String.valueOf(others.get(i).uid).equals(after)) {
                    start = i + 1;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = start; i < others.size() && list.size() < size; i++) {
            list.add(cpItem(request.state, others.get(i)));
        }
        JsonObject res = new JsonObject();
        int end = start + list.size();
        res.addProperty("new_after", end < others.size() ? String.valueOf(others.get(end - 1).uid) : "");
        res.add("list", list);
        return Reply.ok(res);
    }

    /** {page (from 1), limit}: the users the caller follows. */
    private Reply followUsers(BackendRequest request) {
        BackendUser user = request.requireUser();
        int page = Math.max(1, request.integer("page", 1));
        int limit = Math.max(1, request.integer("limit", 10));
        List<Integer> follows = new ArrayList<>(user.follows);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < follows.size() && list.size() < limit; i++) {
            BackendUser followed = request.state.user(follows.get(i));
            if (followed != null) {
                list.add(cpItem(request.state, followed));
            }
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        res.addProperty("new_after", "");
        return Reply.ok(res);
    }

    private Reply addFollow(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser followed = request.requireUser("t_uid");
        if (followed.uid == user.uid) {
            throw new BackendException("不能关注自己");
        }
        user.follows.add(followed.uid);
        return Reply.ok(JsonNull.INSTANCE); // no res: UserDetailActivity reads a PublicBean (res a string)
    }

    private Reply removeFollow(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser followed = request.requireUser("t_uid");
        if (!user.follows.remove(followed.uid)) {
            throw new BackendException("你还没有关注对方");
        }
        return Reply.ok(JsonNull.INSTANCE);
    }

    private Reply gameInvite(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser to = request.requireUser("t_uid");
        JsonObject data = new JsonObject();
        data.addProperty("game_id", request.integer("game_id", 0));
        data.addProperty("from_uid", String.valueOf(user.uid));
        postCard(request.state, user.uid, to.uid, 1, 18, data, user.nickname() + "邀请你一起玩游戏");
        return Reply.ok();
    }

    /** Sends the user's daily lingfu: a message from customer service (8000) to the user. */
    private Reply sendLingfuli(BackendRequest request) {
        BackendUser user = request.requireUser();
        if (user.profile.has("lingfu_day") && user.text("lingfu_day").equals(today())) {
            throw new BackendException("今天的灵符已经领过了");
        }
        user.profile.addProperty("lingfu_day", today());
        ImArea.mailbox(request.state).post(BackendState.CUSTOMER_SERVICE_UID, user.uid, null,
                ImSdkArea.textBody("今日灵符已发放，请查收"));
        return Reply.ok();
    }

    /** {url, format}: this stand-in has no speech recognition; a recording gives no text. */
    private Reply voiceToText(BackendRequest request) {
        request.requireUser();
        request.require("url", "缺少语音文件");
        JsonObject res = new JsonObject();
        res.addProperty("result", "");
        return Reply.ok(res);
    }

    /**
     * {room_id (an IM group: fleet, family, live), msg_type, second_msg_type, msg_data}: a member's
     * custom message (UikitHttp.sendGroupTextMsg) to the group's members, the sender's IM included;
     * answered as a send through TxMsgArea, with the stored message's key.
     */
    private Reply groupSend(BackendRequest request) {
        BackendUser user = request.requireUser();
        String groupId = request.string("room_id");
        if (!ImArea.mailbox(request.state).members(groupId).contains(user.uid)) {
            throw new BackendException("你不在该群中");
        }
        JsonObject card = new JsonObject();
        card.addProperty("msg_type", request.integer("msg_type", 1));
        card.addProperty("second_msg_type", request.integer("second_msg_type", 0));
        card.addProperty("msg_data", request.require("msg_data", "消息内容不能为空"));
        JsonObject stored = ImArea.mailbox(request.state).post(user.uid, 0, groupId, ImSdkArea.customBody(card.toString()));
        stored.addProperty(ImArea.SYNC_SENDER, true);
        return TxMsgArea.sent(stored);
    }

    // ---- the voice room

    private Reply openRoom(BackendRequest request) {
        BackendUser user = request.requireUser();
        VoiceRoom room = currentRoom(request.state);
        ImArea.mailbox(request.state).members(room.groupId()).add(user.uid);
        BackendUser host = room.host == 0 ? null : request.state.user(room.host);
        JsonObject res = new JsonObject();
        res.addProperty("has_host", host != null);
        res.addProperty("room_id", room.id);
        res.addProperty("room_name", room.name);
        res.addProperty("host_avatar", host == null ? "" : host.text("avatar"));
        res.addProperty("host_gift", 0);
        res.addProperty("host_nickname", host == null ? "" : host.nickname());
        res.addProperty("host_uid", host == null ? "" : String.valueOf(host.uid));
        res.add("king_rank", new JsonArray());
        res.addProperty("notice", room.notice);
        res.addProperty("if_follow", host != null && user.follows.contains(host.uid) ? 1 : 0);
        res.addProperty("online_state", 1);
        res.addProperty("host_wealth_level", host == null ? 0 : DictArea.wealthLevel(host.balance("wealth")));
        res.addProperty("care", "");
        return Reply.ok(res);
    }

    private Reply playList(BackendRequest request) {
        request.requireUser();
        return Reply.ok(seatList(request.state, requireRoom(request)));
    }

    private Reply waitList(BackendRequest request) {
        request.requireUser();
        VoiceRoom room = requireRoom(request);
        JsonArray list = new JsonArray();
        for (int uid : room.waiting) {
            list.add(seatJson(request.state.user(uid), 0, 0));
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return Reply.ok(res);
    }

    private Reply joinWait(BackendRequest request) {
        BackendUser user = request.requireUser();
        VoiceRoom room = requireRoom(request);
        if (seatOf(room, user.uid) >= 0) {
            throw new BackendException("你已经在麦上了");
        }
        if (room.waiting.contains(user.uid)) {
            throw new BackendException("你已在排麦中");
        }
        room.waiting.add(user.uid);
        return Reply.ok();
    }

    private Reply exitWait(BackendRequest request) {
        BackendUser user = request.requireUser();
        VoiceRoom room = requireRoom(request);
        if (!room.waiting.remove((Integer) user.uid)) {
            throw new BackendException("你不在排麦中");
        }
        return Reply.ok();
    }

    /** The host seats player_uid from the wait list on the first free seat, mike open. */
    private Reply allowPlay(BackendRequest request) {
        VoiceRoom room = requireHostedRoom(request);
        int player = request.integer("player_uid", 0);
        if (!room.waiting.remove((Integer) player)) {
            throw new BackendException("该用户不在排麦中");
        }
        int seat = -1;
        for (int i = 1; i < SEAT_COUNT && seat < 0; i++) {
            if (room.seats[i] == 0) {
                seat = i;
            }
        }
        if (seat < 0) {
            room.waiting.add(0, player);
            throw new BackendException("麦位已满");
        }
        room.seats[seat] = player;
        room.status[seat] = 1;
        BackendUser user = request.state.user(player);
        roomMessage(request.state, room, room.host, 403, mikeMessage(user, seat + 1));
        return Reply.ok(seatList(request.state, room));
    }

    private Reply denyPlay(BackendRequest request) {
        VoiceRoom room = requireHostedRoom(request);
        int player = request.integer("player_uid", 0);
        if (room.waiting.remove((Integer) player)) {
            return Reply.ok();
        }
        int seat = seatOf(room, player);
        if (seat <= 0) {
            throw new BackendException("该用户不在麦上");
        }
        room.seats[seat] = 0;
        room.status[seat] = 0;
        roomMessage(request.state, room, room.host, 404, mikeMessage(request.state.user(player), seat + 1));
        return Reply.ok();
    }

    private Reply exitPlay(BackendRequest request) {
        BackendUser user = request.requireUser();
        VoiceRoom room = requireRoom(request);
        int seat = seatOf(room, user.uid);
        if (seat < 0) {
            throw new BackendException("你不在麦上");
        }
        room.seats[seat] = 0;
        room.status[seat] = 0;
        if (room.host == user.uid) {
            room.host = 0;
        }
        roomMessage(request.state, room, user.uid, 404, mikeMessage(user, seat + 1));
        return Reply.ok();
    }

    /** The host opens or closes a seat's mike; a seated user their own. */
    private Reply mike(BackendRequest request, int open) {
        BackendUser user = request.requireUser();
        VoiceRoom room = request.integer("player_uid", 0) == user.uid ? requireRoom(request) : requireHostedRoom(request);
        int seat = seatOf(room, request.integer("player_uid", 0));
        if (seat < 0) {
            throw new BackendException("该用户不在麦上");
        }
        room.status[seat] = open;
        roomMessage(request.state, room, user.uid, open == 1 ? 406 : 407,
                mikeMessage(request.state.user(room.seats[seat]), seat + 1));
        return Reply.ok();
    }

    /** {room_id, online (0: all)}: the users one may invite into the room, those not in it. */
    private Reply inviteUserList(BackendRequest request) {
        BackendUser user = request.requireUser();
        VoiceRoom room = requireRoom(request);
        Set<Integer> inRoom = ImArea.mailbox(request.state).members(room.groupId());
        JsonArray list = new JsonArray();
        for (BackendUser other : request.state.users()) {
            if (other.uid == user.uid || inRoom.contains(other.uid) || other.nickname().isEmpty()
                    || other.uid == BackendState.CUSTOMER_SERVICE_UID) {
                continue;
            }
            JsonObject item = seatJson(other, 0, 0);
            item.addProperty("uid", other.uid);
            item.addProperty("distance", 0);
            item.addProperty("online", 1);
            list.add(item);
        }
        JsonObject res = new JsonObject();
        res.addProperty("count", list.size());
        res.add("list", list);
        return Reply.ok(res);
    }

    private Reply setRoomInfo(BackendRequest request) {
        VoiceRoom room = requireHostedRoom(request);
        String name = request.string("room_name").trim();
        String notice = request.string("notice").trim();
        if (name.isEmpty() && notice.isEmpty()) {
            throw new BackendException("请填写房间信息");
        }
        if (!name.isEmpty()) {
            room.name = name;
        }
        if (request.has("notice")) {
            room.notice = notice;
            // the room's notice is its IM group's notification, as the members' rooms read it
            ImSdkArea.group(request.state, room.groupId()).addProperty("notification", notice);
        }
        return Reply.ok();
    }

    /** Takes the host seat of a room without a host. */
    private Reply rebindHost(BackendRequest request) {
        BackendUser user = request.requireUser();
        VoiceRoom room = requireRoom(request);
        if (room.host != 0 && room.host != user.uid) {
            throw new BackendException("房间已有主持人");
        }
        int seat = seatOf(room, user.uid);
        if (seat > 0) {
            room.seats[seat] = 0;
            room.status[seat] = 0;
        }
        room.waiting.remove((Integer) user.uid);
        room.host = user.uid;
        room.seats[0] = user.uid;
        room.status[0] = 1;
        roomMessage(request.state, room, user.uid, 403, mikeMessage(user, 1));
        return Reply.ok();
    }

    private Reply unbindHost(BackendRequest request) {
        VoiceRoom room = requireHostedRoom(request);
        BackendUser host = request.state.user(room.host);
        room.host = 0;
        room.seats[0] = 0;
        room.status[0] = 0;
        roomMessage(request.state, room, host.uid, 404, mikeMessage(host, 1));
        return Reply.ok();
    }

    /** An invite card's "enter": the room of the invite, if still open. */
    private Reply acceptInvite(BackendRequest request) {
        BackendUser user = request.requireUser();
        VoiceRoom room = currentRoom(request.state);
        room.invited.remove(user.uid);
        ImArea.mailbox(request.state).members(room.groupId()).add(user.uid);
        JsonObject res = new JsonObject();
        res.addProperty("room_id", room.id);
        return Reply.ok(res);
    }

    /** The open voice room, opened without a host when there is none. */
    /** The open room: the one opened last. */
    private static VoiceRoom currentRoom(BackendState backend) {
        State state = state(backend);
        VoiceRoom last = null;
        for (VoiceRoom room : state.rooms.values()) {
            last = room;
        }
        return last != null ? last : openRoom(backend, "语音房", 0);
    }

    /** A member's text in the voice room: a room message (msg_type_desc second_msg_type, 1 chat) of {content}, to all members. */
    private Reply roomText(BackendRequest request) {
        BackendUser user = request.requireUser();
        VoiceRoom room = requireRoom(request);
        if (!ImArea.mailbox(request.state).members(room.groupId()).contains(user.uid)) {
            throw new BackendException("你不在该房间中");
        }
        JsonObject data = new JsonObject();
        data.addProperty("content", request.require("content", "输入内容不能为空"));
        JsonObject card = new JsonObject();
        card.addProperty("msg_type", 6);
        card.addProperty("msg_type_desc", request.integer("second_msg_type", 1));
        card.addProperty("second_msg_type", request.integer("second_msg_type", 1));
        card.addProperty("msg_data", data.toString());
        // the sender's room shows the text when it comes back, as the other members' rooms do
        ImArea.mailbox(request.state).post(user.uid, 0, room.groupId(), ImSdkArea.customBody(card.toString()))
                .addProperty(ImArea.SYNC_SENDER, true);
        return Reply.ok();
    }

    private VoiceRoom requireRoom(BackendRequest request) {
        VoiceRoom room = state(request.state).rooms.get(request.integer("room_id", 0));
        if (room == null) {
            throw new BackendException("房间不存在");
        }
        return room;
    }

    private VoiceRoom requireHostedRoom(BackendRequest request) {
        BackendUser user = request.requireUser();
        VoiceRoom room = requireRoom(request);
        if (room.host != user.uid) {
            throw new BackendException("只有主持人可以操作");
        }
        return room;
    }

    private static int seatOf(VoiceRoom room, int uid) {
        for (int i = 0; i < SEAT_COUNT; i++) {
            if (uid != 0 && room.seats[i] == uid) {
                return i;
            }
        }
        return -1;
    }

    /** LantaRenPlayerBean: the seated users (TRTCLantaRenDef.SeatInfo). */
    private static JsonObject seatList(BackendState backend, VoiceRoom room) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < SEAT_COUNT; i++) {
            if (room.seats[i] != 0) {
                list.add(seatJson(backend.user(room.seats[i]), i + 1, room.status[i]));
            }
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return res;
    }

    private static JsonObject seatJson(BackendUser user, int index, int status) {
        JsonObject seat = new JsonObject();
        seat.addProperty("uid", user == null ? "" : String.valueOf(user.uid));
        seat.addProperty("index", index);
        seat.addProperty("status", status);
        seat.addProperty("avatar", user == null ? "" : user.text("avatar"));
        seat.addProperty("nickname", user == null ? "" : user.nickname());
        seat.addProperty("gender", user == null ? 0 : user.gender());
        seat.addProperty("about_age", user == null ? "" : String.valueOf(AccountArea.age(user.text("birthday"))));
        seat.addProperty("profession", user == null ? "" : user.text("profession"));
        seat.addProperty("wealth_level", user == null ? 0 : DictArea.wealthLevel(user.balance("wealth")));
        return seat;
    }

    private static void writeSeats(BackendState backend, VoiceRoom room) {
        ImSdkArea.imState(backend).groupAttributes.computeIfAbsent(room.groupId(), k -> new LinkedHashMap<>()).put("seat_list", seatList(backend, room).get("list").toString());
    }

    private static JsonObject mikeMessage(BackendUser user, int mikeNum) {
        JsonObject data = new JsonObject();
        data.addProperty("mike_num", mikeNum);
        data.addProperty("nickname", user == null ? "" : user.nickname());
        data.addProperty("uid", user == null ? "" : String.valueOf(user.uid));
        return data;
    }

    /**
     * Writes the seats to the group attribute, then posts a room message (msg_type 6) to the room's
     * group, the sender's room (the host's, mostly) included.
     */
    private static void roomMessage(BackendState backend, VoiceRoom room, int from, int desc, JsonObject data) {
        writeSeats(backend, room);
        JsonObject card = new JsonObject();
        card.addProperty("msg_type", 6);
        card.addProperty("msg_type_desc", desc);
        card.addProperty("second_msg_type", desc);
        card.addProperty("msg_data", data.toString());
        ImArea.mailbox(backend).post(from, 0, room.groupId(), ImSdkArea.customBody(card.toString()))
                .addProperty(ImArea.SYNC_SENDER, true);
    }

    // ---- shapes

    /** The rtmp address of a room's stream on this server, by the room's IM group. */
    private static String stream(BackendState backend, String groupId) {
        return "rtmp://" + URI.create(backend.baseUrl).getAuthority() + "/live/" + groupId;
    }

    /** {rtmp}: the stream's address, empty for none. */
    private static JsonObject playUrl(String rtmp) {
        JsonObject json = new JsonObject();
        json.addProperty("rtmp", rtmp);
        return json;
    }

    private static JsonObject userJson(BackendUser user) {
        JsonObject json = new JsonObject();
        json.addProperty("avatar", user == null ? "" : user.text("avatar"));
        json.addProperty("gender", user == null ? 0 : user.gender());
        json.addProperty("nickname", user == null ? "" : user.nickname());
        json.addProperty("uid", user == null ? 0 : user.uid);
        return json;
    }

    /** {list: [OnlineUser]} of uids, leaving out skip. */
    private static JsonObject onlineList(BackendState backend, Set<Integer> uids, int skip) {
        JsonArray list = new JsonArray();
        for (int uid : uids) {
            if (uid != skip) {
                list.add(userJson(backend.user(uid)));
            }
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return res;
    }

    private static JsonObject cpItem(BackendState backend, BackendUser user) {
        JsonObject item = new JsonObject();
        item.addProperty("uid", user.uid);
        item.addProperty("nickname", user.nickname());
        item.addProperty("gender", user.gender());
        item.addProperty("huiyuandengji", user.isVip() ? user.vipLevel : 0);
        item.addProperty("background", 0);
        item.addProperty("new_tag", 0);
        item.addProperty("in_game", 0);
        item.addProperty("online_stat", 2);
        Family family = familyOf(state(backend), user.uid);
        item.addProperty("family_name", family == null ? "" : family.name);
        item.addProperty("area", user.text("area"));
        item.addProperty("avatar", user.text("avatar"));
        return item;
    }

    /** A card (custom message: msg_type, msg_type_desc, msg_data) from one user to another. */
    static void postCard(BackendState backend, int from, int to, int msgType, int desc, JsonObject data, String text) {
        JsonObject card = new JsonObject();
        card.addProperty("msg_type", msgType);
        card.addProperty("msg_type_desc", desc);
        // the chat's cards (CustomMsgStringBean) read the second type under this name
        card.addProperty("second_msg_type", desc);
        card.addProperty("msg_data", data.toString());
        card.addProperty("text", text);
        ImArea.mailbox(backend).post(from, to, null, ImSdkArea.customBody(card.toString()));
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
    }
}
