// Stands in for the app's backend (stubs/server): PK matches and win-match (比赢) rooms that a user
// is invited into.
package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * <ul>
 * <li>a PK match (s/match/JoinPkGame, LockingPkMatch, RefuseMatchRoom, CreateIsVoice): a creator's
 * fleet with a play site and a match id, a silver ticket ("yin_blance") each player pays on
 * joining, and whether it is a voice match; a voice match takes a voice card ("voice_card"), and
 * joining without one is answered with {@link #NEED_VOICE_CARD_CODE}. Locking keeps the match for
 * the invitee while they recharge; refusing records them as refused.</li>
 * <li>a win-match room (s/match/SearchBiWinerMatchRoom, ReceiveBiWinerMatchRoom,
 * JoinBiWinerMatchRoom): a creator's room that a share invites a user into, with a principal of
 * silver the invitee may claim once, and an optional password.</li>
 * </ul>
 */
public final class PkArea implements BackendArea {

    /** The code the app answers by opening the voice card (ValneTro) dialog. */
    public static final int NEED_VOICE_CARD_CODE = 5005;

    public static final class Match {
        public int fleetId;
        public int playSiteId;
        public int matchId;
        public int creator;
        public int ticket;
        public int isVoice;
        public boolean locked;
        public final Set<Integer> players = new LinkedHashSet<>();
        public final Set<Integer> refused = new LinkedHashSet<>();
    }

    public static final class WinnerRoom {
        public int fleetId;
        public int creator;
        public String name = "";
        public String password = "";
        /** 1: the game has started, so claiming the principal also joins. */
        public int stat;
        public int principal;
        public int rateYin;
        public int cappedScore;
        public final Set<Integer> members = new LinkedHashSet<>();
        /** Users shown the room by a share who have not claimed its principal yet. */
        public final Set<Integer> invited = new LinkedHashSet<>();
        /** Users who claimed it: a principal is claimed once. */
        public final Set<Integer> claimed = new LinkedHashSet<>();
    }

    public static final class State {
        public final Map<Integer, Match> matches = new LinkedHashMap<>();
        public final Map<Integer, WinnerRoom> winnerRooms = new LinkedHashMap<>();
        public int nextId = 5000;
    }

    public static State state(BackendState state) {
        return state.area(State.class, State::new);
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("s/match/JoinPkGame", this::joinPkGame);
        routes.add("s/match/LockingPkMatch", this::lockMatch);
        routes.add("s/match/RefuseMatchRoom", this::refuse);
        routes.add("s/match/CreateIsVoice", this::isVoice);
        routes.add("s/match/SearchBiWinerMatchRoom", this::searchWinnerRoom);
        routes.add("s/match/ReceiveBiWinerMatchRoom", this::receivePrincipal);
        routes.add("s/match/JoinBiWinerMatchRoom", this::joinWinnerRoom);
    }

    /** A PK match of creator's fleet: each player pays ticket silver; isVoice 1 takes a voice card. */
    public static Match createMatch(BackendState backend, BackendUser creator, int ticket, int isVoice) {
        State state = state(backend);
        Match match = new Match();
        match.fleetId = ++state.nextId;
        match.playSiteId = ++state.nextId;
        match.matchId = ++state.nextId;
        match.creator = creator.uid;
        match.ticket = ticket;
        match.isVoice = isVoice;
        match.players.add(creator.uid);
        state.matches.put(match.fleetId, match);
        return match;
    }

    public static WinnerRoom createWinnerRoom(BackendState backend, BackendUser creator, String name, int principal, int stat) {
        State state = state(backend);
        WinnerRoom room = new WinnerRoom();
        room.fleetId = ++state.nextId;
        room.creator = creator.uid;
        room.name = name;
        room.principal = principal;
        room.stat = stat;
        room.rateYin = 10;
        room.cappedScore = 100;
        room.members.add(creator.uid);
        state.winnerRooms.put(room.fleetId, room);
        return room;
    }

    private static Match requireMatch(BackendRequest request, String key, boolean bySite) {
        int id = request.integer(key, 0);
        for (Match match : state(request.state).matches.values()) {
            if (bySite ? match.playSiteId == id : match.fleetId == id) {
                return match;
            }
        }
        throw new BackendException("对战已结束");
    }

    private Reply joinPkGame(BackendRequest request) {
        BackendUser user = request.requireUser();
        Match match = requireMatch(request, "play_site_id", true);
        if (match.players.contains(user.uid)) {
            return Reply.ok();
        }
        if (match.isVoice == 1 && user.balance("voice_card") <= 0) {
            throw new BackendException(NEED_VOICE_CARD_CODE, "语音对战需要语音卡");
        }
        if (user.balance("yin_blance") < match.ticket) {
            throw new BackendException(BackendUser.LOW_BALANCE_CODE, "银币不足");
        }
        user.changeBalance("yin_blance", -match.ticket);
        if (match.isVoice == 1) {
            user.changeBalance("voice_card", -1);
        }
        match.refused.remove(user.uid);
        match.players.add(user.uid);
        return Reply.ok();
    }

    private Reply lockMatch(BackendRequest request) {
        request.requireUser();
        Match match = requireMatch(request, "fleet_id", false);
        match.locked = true;
        return Reply.ok();
    }

    private Reply refuse(BackendRequest request) {
        BackendUser user = request.requireUser();
        Match match = requireMatch(request, "fleet_id", false);
        if (match.players.contains(user.uid)) {
            throw new BackendException("你已加入对战");
        }
        match.refused.add(user.uid);
        match.locked = false;
        return Reply.ok();
    }

    /** Whether the match is a voice one, and the inviter's role (1 family owner, 2 daren, 3 group right, 0 none). */
    private Reply isVoice(BackendRequest request) {
        request.requireUser();
        Match match = requireMatch(request, "fleet_id", false);
        BackendUser inviter = request.requireUser("invite_uid");
        int role = inviter.number("family_owner") == 1 ? 1
                : inviter.number("daren") == 1 ? 2
                : inviter.number("group_right") == 2 ? 3 : 0;
        JsonObject res = new JsonObject();
        res.addProperty("is_voice", match.isVoice);
        res.addProperty("role", role);
        return Reply.ok(res);
    }

    private static WinnerRoom requireWinnerRoom(BackendRequest request) {
        WinnerRoom room = state(request.state).winnerRooms.get(request.integer("fleet_id", 0));
        if (room == null) {
            throw new BackendException("房间不存在");
        }
        return room;
    }

    /** The room a share of share_uid points to; the user may then claim its principal. */
    private Reply searchWinnerRoom(BackendRequest request) {
        BackendUser user = request.requireUser();
        WinnerRoom room = requireWinnerRoom(request);
        if (!room.members.contains(request.integer("share_uid", 0))) {
            throw new BackendException("分享已失效");
        }
        if (!room.members.contains(user.uid) && !room.claimed.contains(user.uid)) {
            room.invited.add(user.uid);
        }
        BackendUser creator = request.state.user(room.creator);
        JsonObject info = new JsonObject();
        info.addProperty("avatar", creator.text("avatar"));
        info.addProperty("capped_score", room.cappedScore);
        info.addProperty("creator", room.creator);
        info.addProperty("fleet_id", room.fleetId);
        info.addProperty("fleet_name", room.name);
        info.addProperty("is_double", 0);
        info.addProperty("is_mycreate", room.creator == user.uid);
        info.addProperty("is_online", true);
        info.addProperty("is_reform", 0);
        info.addProperty("is_voice", 0);
        info.addProperty("nickname", creator.nickname());
        info.addProperty("num", room.members.size());
        info.addProperty("password", "");
        info.addProperty("people_num", room.members.size());
        info.addProperty("rate_yin", room.rateYin);
        info.addProperty("room_id", "winner_" + room.fleetId);
        info.addProperty("start_tm", 0);
        info.addProperty("stat", room.stat);
        JsonObject res = new JsonObject();
        res.add("room_info", info);
        return Reply.ok(res);
    }

    /** Claims the principal of every room the user was shown and has not claimed yet. */
    private Reply receivePrincipal(BackendRequest request) {
        BackendUser user = request.requireUser();
        int total = 0;
        for (WinnerRoom room : state(request.state).winnerRooms.values()) {
            if (room.invited.remove(user.uid)) {
                room.claimed.add(user.uid);
                total += room.principal;
            }
        }
        if (total == 0) {
            throw new BackendException("没有可领取的本金");
        }
        user.changeBalance("yin_blance", total);
        JsonObject res = new JsonObject();
        res.addProperty("yin", total);
        return Reply.ok(res);
    }

    private Reply joinWinnerRoom(BackendRequest request) {
        BackendUser user = request.requireUser();
        WinnerRoom room = requireWinnerRoom(request);
        if (!room.password.isEmpty() && !room.password.equals(request.string("password"))) {
            throw new BackendException("房间密码错误");
        }
        room.members.add(user.uid);
        JsonObject res = new JsonObject();
        res.addProperty("fleet_id", room.fleetId);
        res.addProperty("fleet_room_id", "winner_" + room.fleetId);
        res.addProperty("match_id", room.fleetId);
        res.addProperty("sign_id", room.members.size());
        return Reply.ok(res);
    }
}
