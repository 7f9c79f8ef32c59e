// Stands in for the app's backend (stubs/server): the game matching server (the guoyuan host's
// game/ endpoints) and the account balance the paid match reads. The free match pairs two waiting
// players and sends each the match message; the paid match offers a customer the players who fit
// their filters, and the one they agree to gets the game order. Also the game orders a player
// receives (accept, refuse, finish, rate), the third-party games' APKs and their download/start
// reports, and the ad-finish notices of accepted game invitations.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * guoyuan/game/statistics {gameType}: the user's results in that game type (GameStatistics.res);
 * guoyuan/game/match/start {longitude, latitude} puts the user in the free-match queue (res true)
 * and pairs them with a player already waiting there: both leave the queue with one game order id,
 * and each gets the match message from the other (custom IM message, msg_type
 * {@link #MATCH_MSG_TYPE}: msg_data.extraMessage with the order id, the receiver as user 1 and the
 * opponent as user 2); guoyuan/game/match/out takes them out; guoyuan/game/getUserDto
 * {userIds "1,2"}: those users' names and avatars (UserDtoBean); s/userinfo/UserBlance: the user's
 * balances (UserBalanceBean).
 * <p>
 * Paid match ({@link PaidMatch}): guoyuan/game/order/match {gender, yz, age, tone, price, matchId}
 * offers the next user, not offered before in that match, who fits the filters (0 for any; gender
 * 1 or 2, yz the least level score, age 1 for up to 25 years and 2 for older, tone 1 to 8), as
 * GameMatchFilterBean.res with the match's id; with none left, code {@link #NO_PLAYER_CODE};
 * guoyuan/game/order/match/agree {matchId, godId}: the customer takes the player on offer, who gets
 * the game order (waiting for their answer, at the match's price).
 * <p>
 * Game orders ({@link GameOrder}; a customer's order for a player, the "god", who takes it):
 * guoyuan/game/order/receiveStateOrder {status}: the god's first order in that status
 * (LimitStateOrderBean.res, null when none); guoyuan/game/message/operate {messageId, operation}:
 * the god accepts (1) or refuses (0) an unreceived order, and the customer gets the order message
 * with that answer ({@link #ORDER_MSG_TYPE}); guoyuan/game/order/finish {orderId}:
 * either side ends an accepted order; guoyuan/game/order/listMark: the rating tags (key: label);
 * guoyuan/game/god/comment {godPlayerUid, tagTypes, remarkContent, isLike, orderId}: the
 * customer rates a finished order once; guoyuan/game/remarkDetail {orderId}: that rating
 * (RemarkDetailBean.res).
 * <p>
 * Third-party games: each game of the dictionary with a package gets an APK at games/ID.apk (its
 * url in match/GameList); s/match/DownGame, s/match/DownGameWithMsg, s/match/StartGame and
 * s/match/StartGameWithMsg are recorded in {@link State#gameReports}. game/ad/finish/notice
 * {oppositeUserId, finishOrNot, orderId} is recorded in {@link State#adFinishNotices}.
 */
public final class GameArea implements BackendArea {

    public static final class State {
        /** uids waiting for a free match. */
        public final Set<Integer> matching = new LinkedHashSet<>();
        /** "uid:gameType" -> {victoryNum, failureNum, drawNum}. */
        public final Map<String, int[]> results = new LinkedHashMap<>();
        /** Game orders by id. */
        public final Map<String, GameOrder> orders = new LinkedHashMap<>();
        /** Download and start reports of third-party games: the path, the uid and the body. */
        public final List<JsonObject> gameReports = new ArrayList<>();
        /** The ad-finish notices, each with the sender's uid. */
        public final List<JsonObject> adFinishNotices = new ArrayList<>();
        /** Free matches: the game order id -> the two players' uids. */
        public final Map<String, int[]> freeMatches = new LinkedHashMap<>();
        /** Paid matches by id. */
        public final Map<Long, PaidMatch> paidMatches = new LinkedHashMap<>();
    }

    /** The custom message type of the free match's pairing (CustomMsgConfig.TX_MSG_MATCH). */
    public static final int MATCH_MSG_TYPE = 9;
    /**
     * The order message to the customer (CustomMsgConfig.IM_PLACE_ORDER): the god took
     * (IM_AGREE_ORDER) or refused (IM_REFUSE_ORDER) the order.
     */
    public static final int ORDER_MSG_TYPE = 1000, AGREE_ORDER = 1008, REFUSE_ORDER = 1003;
    /** The paid match can't go on: no user fits (GameMatchFilterBean.code). */
    public static final int NO_PLAYER_CODE = 4051;
    /** The free match and the paid match play this game (the game match screen's game type). */
    public static final int MATCH_GAME_TYPE = 1;

    /** A customer's paid match: the users offered so far, the one on offer and the price. */
    public static final class PaidMatch {
        public final long id;
        public final BackendUser customer;
        public final Set<Integer> offered = new LinkedHashSet<>();
        public int godUid;
        public int price;

        PaidMatch(long id, BackendUser customer) {
            this.id = id;
            this.customer = customer;
        }
    }

    /** Order states: waiting for the god (the app asks for 3), accepted, finished, refused. */
    public static final int UNRECEIVED = 3;
    public static final int ACCEPTED = 4;
    public static final int FINISHED = 5;
    public static final int REFUSED = 6;

    /** A customer's order of num hours of a game with a god, at price coins an hour. */
    public static final class GameOrder {
        public final String id;
        public final String messageId;
        public final BackendUser customer;
        public final int godUid;
        public final int gameType;
        public final int price;
        public final int num;
        public final int orderType;
        public int status = UNRECEIVED;
        /** The customer's rating: tagTypes, remarkContent, isLike; null until rated. */
        public JsonObject remark;

        public GameOrder(String id, BackendUser customer, int godUid, int gameType, int price, int num, int orderType) {
            this.id = id;
            this.messageId = "m" + id;
            this.customer = customer;
            this.godUid = godUid;
            this.gameType = gameType;
            this.price = price;
            this.num = num;
            this.orderType = orderType;
        }
    }

    public static State state(BackendState state) {
        return state.area(State.class, State::new);
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("guoyuan/game/statistics", this::statistics);
        routes.add("guoyuan/game/match/start", this::startMatch);
        routes.add("guoyuan/game/match/out", this::leaveMatch);
        routes.add("guoyuan/game/order/match", this::paidMatch);
        routes.add("guoyuan/game/order/match/agree", this::agreeMatch);
        routes.add("guoyuan/game/getUserDto", this::userDto);
        routes.add("s/userinfo/UserBlance", this::balance);
        routes.add("guoyuan/game/order/receiveStateOrder", this::stateOrder);
        routes.add("guoyuan/game/message/operate", this::operate);
        routes.add("guoyuan/game/order/finish", this::finishOrder);
        routes.add("guoyuan/game/order/listMark", request -> Reply.ok(MARKS));
        routes.add("guoyuan/game/god/comment", this::comment);
        routes.add("guoyuan/game/remarkDetail", this::remarkDetail);
        for (String path : new String[]{"s/match/DownGame", "s/match/DownGameWithMsg", "s/match/StartGame", "s/match/StartGameWithMsg"}) {
            routes.add(path, request -> report(request, state(request.state).gameReports));
        }
        routes.add("game/ad/finish/notice", request -> report(request, state(request.state).adFinishNotices));
        for (JsonObject game : DictArea.dictionary(state).games) {
            if (!game.get("pkg_name").getAsString().isEmpty()) {
                // The stored APK is only the text "APK " plus the package name, not an installable
                // Android package, which is a signed zip archive, so a downloaded game cannot be
                // installed from this stub.
                byte[] apk = ("APK " + game.get("pkg_name").getAsString()).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                game.addProperty("url", state.storeFile("games/" + game.get("id").getAsInt() + ".apk", apk,
                        "application/vnd.android.package-archive"));
            }
        }
    }

    private static final Map<String, String> MARKS = new LinkedHashMap<>();

    static {
        MARKS.put("1", "技术好");
        MARKS.put("2", "声音好听");
        MARKS.put("3", "有耐心");
        MARKS.put("4", "态度差");
    }

    private static GameOrder order(BackendRequest request, String key, String value, BackendUser party) {
        for (GameOrder order : state(request.state).orders.values()) {
            String found = "messageId".equals(key) ? order.messageId : order.id;
            if (found.equals(value) && (order.godUid == party.uid || order.customer.uid == party.uid)) {
                return order;
            }
        }
        throw new BackendException("订单不存在");
    }

    private Reply stateOrder(BackendRequest request) {
        BackendUser god = request.requireUser();
        int status = request.integer("status", UNRECEIVED);
        for (GameOrder order : state(request.state).orders.values()) {
            if (order.godUid == god.uid && order.status == status) {
                JsonObject res = new JsonObject();
                res.addProperty("id", order.id);
                res.addProperty("messageId", order.messageId);
                res.addProperty("userId", String.valueOf(order.customer.uid));
                res.addProperty("godId", order.godUid);
                res.addProperty("gameType", order.gameType);
                res.addProperty("mcity", order.customer.text("city"));
                res.addProperty("mnickName", order.customer.nickname());
                res.addProperty("mavatar", order.customer.text("avatar"));
                res.addProperty("price", String.valueOf(order.price));
                res.addProperty("num", String.valueOf(order.num));
                res.addProperty("orderType", order.orderType);
                res.addProperty("status", order.status);
                return Reply.ok(res);
            }
        }
        return Reply.ok(com.google.gson.JsonNull.INSTANCE);
    }

    private Reply operate(BackendRequest request) {
        BackendUser god = request.requireUser();
        GameOrder order = order(request, "messageId", request.require("messageId", "缺少消息"), god);
        if (order.godUid != god.uid || order.status != UNRECEIVED) {
            throw new BackendException("订单已处理");
        }
        order.status = request.integer("operation", 0) == 1 ? ACCEPTED : REFUSED;
        JsonObject extra = new JsonObject();
        extra.addProperty("orderId", order.id);
        extra.addProperty("godUserId", String.valueOf(god.uid));
        JsonObject data = new JsonObject();
        data.add("extraMessage", extra);
        RoomArea.postCard(request.state, god.uid, order.customer.uid, ORDER_MSG_TYPE,
                order.status == ACCEPTED ? AGREE_ORDER : REFUSE_ORDER, data, order.status == ACCEPTED ? "大神已接单" : "大神拒绝了订单");
        return Reply.ok();
    }

    private Reply finishOrder(BackendRequest request) {
        GameOrder order = order(request, "id", request.require("orderId", "缺少订单号"), request.requireUser());
        if (order.status != ACCEPTED) {
            throw new BackendException("订单不在服务中");
        }
        order.status = FINISHED;
        return Reply.ok();
    }

    private Reply comment(BackendRequest request) {
        BackendUser customer = request.requireUser();
        GameOrder order = order(request, "id", request.require("orderId", "缺少订单号"), customer);
        if (order.customer.uid != customer.uid || order.status != FINISHED) {
            throw new BackendException("订单完成后才能评价");
        }
        if (order.remark != null) {
            throw new BackendException("该订单已评价");
        }
        JsonObject remark = new JsonObject();
        remark.addProperty("tagTypes", request.string("tagTypes"));
        remark.addProperty("remarkContent", request.require("remarkContent", "评论内容不能为空"));
        remark.addProperty("isLike", request.integer("isLike", 1) == 1);
        order.remark = remark;
        return Reply.ok();
    }

    private Reply remarkDetail(BackendRequest request) {
        GameOrder order = order(request, "id", request.require("orderId", "缺少订单号"), request.requireUser());
        if (order.remark == null) {
            throw new BackendException("暂无评价");
        }
        JsonObject res = order.remark.deepCopy();
        res.addProperty("orderId", order.id);
        res.addProperty("uid", order.customer.uid);
        res.addProperty("userName", order.customer.nickname());
        res.addProperty("avatar", order.customer.text("avatar"));
        return Reply.ok(res);
    }

    private Reply report(BackendRequest request, List<JsonObject> reports) {
        JsonObject report = request.json().deepCopy();
        report.addProperty("path", request.path);
        report.addProperty("uid", request.requireUser().uid);
        reports.add(report);
        return Reply.ok();
    }

    private Reply statistics(BackendRequest request) {
        BackendUser user = request.requireUser();
        int gameType = request.integer("gameType", 0);
        int[] counts = state(request.state).results.getOrDefault(user.uid + ":" + gameType, new int[3]);
        JsonObject res = new JsonObject();
        res.addProperty("userId", user.uid);
        res.addProperty("gameType", gameType);
        res.addProperty("victoryNum", counts[0]);
        res.addProperty("failureNum", counts[1]);
        res.addProperty("drawNum", counts[2]);
        return Reply.ok(res);
    }

    private Reply startMatch(BackendRequest request) {
        BackendUser user = request.requireUser();
        if (user.gameBlocked) {
            throw new BackendException("您已被禁止匹配游戏");
        }
        State games = state(request.state);
        games.matching.add(user.uid);
        if (games.matching.size() > 1) {
            java.util.Iterator<Integer> waiting = games.matching.iterator();
            BackendUser first = request.state.user(waiting.next());
            games.matching.remove(first.uid);
            games.matching.remove(user.uid);
            String orderId = "M" + request.state.randomHex(8);
            games.freeMatches.put(orderId, new int[]{first.uid, user.uid});
            sendMatch(request.state, first, user, orderId);
            sendMatch(request.state, user, first, orderId);
        }
        return Reply.ok(true);
    }

    /** The match message to player from opponent: player is user 1, the opponent user 2. */
    private static void sendMatch(BackendState backend, BackendUser player, BackendUser opponent, String orderId) {
        JsonObject extra = new JsonObject();
        extra.addProperty("orderId", orderId);
        extra.addProperty("gameType", MATCH_GAME_TYPE);
        BackendUser[] users = {player, opponent};
        for (int i = 0; i < 2; i++) {
            extra.addProperty("userId" + (i + 1), String.valueOf(users[i].uid));
            extra.addProperty("userNickName" + (i + 1), users[i].nickname());
            extra.addProperty("userAvatar" + (i + 1), users[i].text("avatar"));
            extra.addProperty("gender" + (i + 1), users[i].gender());
        }
        JsonObject data = new JsonObject();
        data.add("extraMessage", extra);
        RoomArea.postCard(backend, opponent.uid, player.uid, MATCH_MSG_TYPE, 0, data, "匹配成功");
    }

    private Reply paidMatch(BackendRequest request) {
        BackendUser customer = request.requireUser();
        int price = request.integer("price", 0);
        if (price < 20) {
            throw new BackendException("低于20个萌币不可以发起！");
        }
        if (customer.balance("meng_blance") < price) {
            throw new BackendException(BackendUser.LOW_BALANCE_CODE, "萌币余额不足，请先充值！");
        }
        State games = state(request.state);
        PaidMatch match = games.paidMatches.get(request.number("matchId", 0));
        if (match == null || match.customer != customer) {
            match = new PaidMatch(games.paidMatches.size() + 1, customer);
            games.paidMatches.put(match.id, match);
        }
        match.price = price;
        for (BackendUser god : request.state.users()) {
            if (god != customer && god.uid != BackendState.CUSTOMER_SERVICE_UID && !match.offered.contains(god.uid)
                    && fits(god, request)) {
                match.offered.add(god.uid);
                match.godUid = god.uid;
                JsonObject res = new JsonObject();
                res.addProperty("matchId", match.id);
                res.addProperty("uid", god.uid);
                res.addProperty("nikeName", god.nickname());
                res.addProperty("headImage", god.text("avatar"));
                res.addProperty("age", AccountArea.age(god.text("birthday")));
                res.addProperty("gender", god.gender());
                res.addProperty("tone", god.number("tone"));
                res.addProperty("yz", god.number("yz"));
                JsonArray gameList = new JsonArray();
                gameList.add(MATCH_GAME_TYPE);
                res.add("gameList", gameList);
                return Reply.ok(res);
            }
        }
        throw new BackendException(NO_PLAYER_CODE, "暂时没有合适的玩家，请稍后再试");
    }

    /** Whether the user fits the paid match's filters. */
    private static boolean fits(BackendUser god, BackendRequest request) {
        int gender = request.integer("gender", 0);
        int tone = request.integer("tone", 0);
        int age = AccountArea.age(god.text("birthday"));
        int ageBand = request.integer("age", 0);
        return (gender == 0 || god.gender() == gender) && (tone == 0 || god.number("tone") == tone)
                && god.number("yz") >= request.integer("yz", 0)
                && (ageBand == 0 || (ageBand == 1) == (age <= 25));
    }

    private Reply agreeMatch(BackendRequest request) {
        BackendUser customer = request.requireUser();
        PaidMatch match = state(request.state).paidMatches.get(request.number("matchId", 0));
        if (match == null || match.customer != customer || match.godUid != request.integer("godId", 0)) {
            throw new BackendException("匹配已失效，请重新匹配");
        }
        String id = request.state.randomHex(6);
        state(request.state).orders.put(id, new GameOrder(id, customer, match.godUid, MATCH_GAME_TYPE, match.price, 1, 1));
        match.godUid = 0;
        return Reply.ok();
    }

    private Reply leaveMatch(BackendRequest request) {
        BackendUser user = request.requireUser();
        return Reply.ok(state(request.state).matching.remove(user.uid));
    }

    private Reply userDto(BackendRequest request) {
        request.requireUser();
        JsonArray list = new JsonArray();
        for (String id : request.string("userIds").split(",")) {
            BackendUser found = id.trim().matches("\\d+") ? request.state.user(Integer.parseInt(id.trim())) : null;
            if (found != null) {
                JsonObject item = new JsonObject();
                item.addProperty("uid", String.valueOf(found.uid));
                item.addProperty("nickName", found.nickname());
                item.addProperty("userImg", found.text("avatar"));
                list.add(item);
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("total", list.size());
        res.add("list", list);
        return Reply.ok(res);
    }

    private Reply balance(BackendRequest request) {
        BackendUser user = request.requireUser();
        JsonObject res = new JsonObject();
        for (String name : new String[]{"meng_blance", "money_blance", "pea_blance"}) {
            res.addProperty(name, user.balance(name));
        }
        return Reply.ok(res);
    }
}
