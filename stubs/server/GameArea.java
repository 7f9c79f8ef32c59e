// Stands in for the app's backend (stubs/server): the game matching server (the guoyuan host's
// game/ endpoints) and the account balance the paid match reads. Matching is plain: a user joins
// or leaves the queue, no players are paired here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * guoyuan/game/statistics {gameType}: the user's results in that game type (GameStatistics.res);
 * guoyuan/game/match/start {longitude, latitude} puts the user in the free-match queue (res true),
 * guoyuan/game/match/out takes them out; guoyuan/game/getUserDto {userIds "1,2"}: those users'
 * names and avatars (UserDtoBean); s/userinfo/UserBlance: the user's balances (UserBalanceBean).
 */
public final class GameArea implements BackendArea {

    public static final class State {
        /** uids waiting for a free match. */
        public final Set<Integer> matching = new LinkedHashSet<>();
        /** "uid:gameType" -> {victoryNum, failureNum, drawNum}. */
        public final Map<String, int[]> results = new LinkedHashMap<>();
    }

    public static State state(BackendState state) {
        return state.area(State.class, State::new);
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("guoyuan/game/statistics", this::statistics);
        routes.add("guoyuan/game/match/start", this::startMatch);
        routes.add("guoyuan/game/match/out", this::leaveMatch);
        routes.add("guoyuan/game/getUserDto", this::userDto);
        routes.add("s/userinfo/UserBlance", this::balance);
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
        state(request.state).matching.add(user.uid);
        return Reply.ok(true);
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
