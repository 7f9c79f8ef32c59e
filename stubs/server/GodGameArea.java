// Stands in for the app's backend (stubs/server): the game server's gameHost ("game-api/") side
// that the user video / skill detail page calls: a god player's unlocked skills and the coin
// invitations to play one of them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * game-api/editGame/getGodGame {godId}: the god's unlocked skills (SkillListBean.res, SkillListModel
 * each); game-api/game/invite/meng/game {godId, mengType}: an invitation to play the skill of that
 * gameId, paid with the skill's servicePrice in coins (meng_blance) up front (GameStateBean.res, its
 * id the invite order); a god with an invitation waiting is busy (code {@link #BUSY_CODE}), too few
 * coins is code {@link #LOW_COINS_CODE}; game-api/game/invite/cancel {orderId}: the inviter takes a
 * waiting invitation back and gets the coins back.
 */
public final class GodGameArea implements BackendArea {

    /** The codes UserVideoDetailActivity reads: the god is busy, the coins don't reach. */
    public static final int BUSY_CODE = 4086;
    public static final int LOW_COINS_CODE = 4092;

    public static final int WAITING = 0;
    public static final int CANCELLED = 2;

    public static final class Invite {
        public final int id;
        public final int userId;
        public final int godId;
        public final int gameId;
        public final int price;
        public int status = WAITING;

        Invite(int id, int userId, int godId, int gameId, int price) {
            this.id = id;
            this.userId = userId;
            this.godId = godId;
            this.gameId = gameId;
            this.price = price;
        }
    }

    public static final class State {
        /** The skills each god unlocked (SkillListModel fields), by god uid. */
        public final Map<Integer, List<JsonObject>> skills = new LinkedHashMap<>();
        public final Map<Integer, Invite> invites = new LinkedHashMap<>();
        private int nextInvite = 1;
    }

    public static State state(BackendState state) {
        return state.area(State.class, State::new);
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("game-api/editGame/getGodGame", this::godGames);
        routes.add("game-api/game/invite/meng/game", this::invite);
        routes.add("game-api/game/invite/cancel", this::cancel);
    }

    private Reply godGames(BackendRequest request) {
        request.requireUser();
        BackendUser god = request.requireUser("godId");
        JsonArray list = new JsonArray();
        for (JsonObject skill : state(request.state).skills.getOrDefault(god.uid, new ArrayList<>())) {
            list.add(skill.deepCopy());
        }
        return Reply.ok(list);
    }

    private Reply invite(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser god = request.requireUser("godId");
        int gameId = request.integer("mengType", 0);
        State games = state(request.state);
        JsonObject skill = null;
        for (JsonObject unlocked : games.skills.getOrDefault(god.uid, new ArrayList<>())) {
            if (unlocked.get("gameId").getAsInt() == gameId) {
                skill = unlocked;
            }
        }
        if (skill == null) {
            return Reply.fail("对方未解锁该技能");
        }
        for (Invite waiting : games.invites.values()) {
            if (waiting.godId == god.uid && waiting.status == WAITING) {
                return Reply.fail(BUSY_CODE, "对方正在忙");
            }
        }
        int price = skill.has("servicePrice") ? skill.get("servicePrice").getAsInt() : 0;
        if (user.balance("meng_blance") < price) {
            return Reply.fail(LOW_COINS_CODE, "萌币不足，请先充值");
        }
        user.changeBalance("meng_blance", -price);
        Invite invite = new Invite(games.nextInvite++, user.uid, god.uid, gameId, price);
        games.invites.put(invite.id, invite);
        JsonObject res = new JsonObject();
        res.addProperty("id", invite.id);
        res.addProperty("userId", user.uid);
        res.addProperty("godId", god.uid);
        res.addProperty("gameId", gameId);
        res.addProperty("gameName", skill.has("gameName") ? skill.get("gameName").getAsString() : "");
        res.addProperty("price", price);
        res.addProperty("status", invite.status);
        return Reply.ok(res);
    }

    private Reply cancel(BackendRequest request) {
        BackendUser user = request.requireUser();
        Invite invite = state(request.state).invites.get(request.integer("orderId", 0));
        if (invite == null || invite.userId != user.uid) {
            return Reply.fail("邀请不存在");
        }
        if (invite.status != WAITING) {
            return Reply.fail("邀请已结束");
        }
        invite.status = CANCELLED;
        user.changeBalance("meng_blance", invite.price);
        return Reply.ok();
    }
}
