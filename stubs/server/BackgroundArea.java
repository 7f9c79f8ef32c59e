// Stands in for the app's backend (stubs/server): push tokens, the presence socket, click and
// install reports, page tracking.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * s/userinfo/UpdatePushToken ({push_token}, kept as the user's pushToken), s/push/PushInfo (the
 * host and port of the presence server), the presence server itself (StatusClient's TCP frames:
 * 4-byte body length, 4-byte uid, 2-byte type, JSON body; type 1 logs in with {token, stat} and is
 * answered {status: 0} for the uid's own token, else {status: 1}; each heartbeat (type 65530,
 * {online_stat, form_type, form_id, in_game}) is kept and echoed, or answered with type 10000 once
 * the user is put offline), s/match/ClickAction ({action}), s/match/InstallGameWithMsg,
 * s/fruit/FruitShareComplete (a share the user completed), s/userinfo/BindOwner ({o_uid}: the
 * user's owner), the daily gift discovery (s/discovery/GiftDiscovery:
 * other users not given the gift yet; s/discovery/GiftGive {uids}) and bi/track/put (the page
 * records of AnalyzeUtils), common/IpGetCity (the place callers are located in), the day card
 * (s/txmsg/SendDayCard {to_uid}) and s/txmsg/InteractionLen (res.total: the men the user chatted
 * with today).
 */
public final class BackgroundArea implements BackendArea {

    public static final int FRAME_LOGIN = 1;
    public static final int FRAME_HEARTBEAT = 65530;
    public static final int FRAME_OFFLINE = 10000;
    /** How many users the daily gift discovery offers. */
    public static final int GIFT_DISCOVERY_SIZE = 6;

    /** What the background reports left on the server. */
    public static final class Reports {
        /** The last login or heartbeat body of each uid signed in on the presence server. */
        public final Map<Integer, JsonObject> presence = new ConcurrentHashMap<>();
        /** Uids whose next heartbeat is answered "offline". */
        public final List<Integer> offline = new CopyOnWriteArrayList<>();
        /** ClickAction actions and InstallGameWithMsg bodies, each with its "uid". */
        public final List<JsonObject> clicks = new CopyOnWriteArrayList<>();
        public final List<JsonObject> installs = new CopyOnWriteArrayList<>();
        /** The owner each user bound (s/userinfo/BindOwner), by uid. */
        public final Map<Integer, Integer> owners = new ConcurrentHashMap<>();
        /** The users each user gave the discovery gift to (s/discovery/GiftGive), by uid. */
        public final Map<Integer, List<Integer>> gifts = new ConcurrentHashMap<>();
        /** The records of bi/track/put, in arrival order. */
        public final List<JsonObject> tracks = new CopyOnWriteArrayList<>();
        /** The users whose day card each user took (s/txmsg/SendDayCard), by uid. */
        public final Map<Integer, List<Integer>> dayCards = new ConcurrentHashMap<>();
        /** Province and city common/IpGetCity locates every caller (all on this machine) in; null: not locatable. */
        public volatile String[] callerPlace;
        /** The uids whose shares completed (s/fruit/FruitShareComplete), one entry a share. */
        public final List<Integer> shares = new CopyOnWriteArrayList<>();
        ServerSocket presenceServer;
    }

    public static Reports reports(BackendState state) {
        synchronized (state) {
            return state.area(Reports.class, Reports::new);
        }
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("s/userinfo/UpdatePushToken", request -> {
            BackendUser user = request.requireUser();
            user.pushToken = request.require("push_token", "缺少推送标识");
            return Reply.ok();
        });
        routes.add("s/push/PushInfo", request -> {
            JsonObject res = new JsonObject();
            res.addProperty("host", "127.0.0.1");
            res.addProperty("port", presencePort(request.state));
            return Reply.ok(res);
        });
        routes.add("s/match/ClickAction", request -> {
            JsonObject click = new JsonObject();
            click.addProperty("uid", request.requireUser().uid);
            click.addProperty("action", request.integer("action", 0));
            reports(request.state).clicks.add(click);
            return Reply.ok();
        });
        routes.add("s/match/InstallGameWithMsg", request -> {
            JsonObject install = request.json().deepCopy();
            install.addProperty("uid", request.requireUser().uid);
            reports(request.state).installs.add(install);
            return Reply.ok();
        });
        routes.add("s/fruit/FruitShareComplete", request -> {
            reports(request.state).shares.add(request.requireUser().uid);
            return Reply.ok();
        });
        routes.add("s/userinfo/BindOwner", request -> {
            BackendUser user = request.requireUser();
            BackendUser owner = request.requireUser("o_uid");
            if (owner.uid == user.uid) {
                throw new BackendException("不能绑定自己");
            }
            reports(request.state).owners.put(user.uid, owner.uid);
            return Reply.ok();
        });
        routes.add("s/discovery/GiftDiscovery", request -> {
            BackendUser user = request.requireUser();
            List<Integer> given = reports(request.state).gifts.getOrDefault(user.uid, new ArrayList<>());
            JsonArray list = new JsonArray();
            synchronized (request.state) {
                for (BackendUser other : request.state.users()) {
                    if (other.uid != user.uid && !given.contains(other.uid) && list.size() < GIFT_DISCOVERY_SIZE) {
                        JsonObject item = new JsonObject();
                        item.addProperty("uid", String.valueOf(other.uid));
                        item.addProperty("nickname", other.nickname());
                        item.addProperty("avatar", other.text("avatar"));
                        item.addProperty("zhenren", other.number("zhenren"));
                        list.add(item);
                    }
                }
            }
            JsonObject res = new JsonObject();
            res.add("list", list);
            return Reply.ok(res);
        });
        routes.add("s/discovery/GiftGive", request -> {
            BackendUser user = request.requireUser();
            JsonElement uids = request.element("uids");
            if (uids == null || !uids.isJsonArray() || uids.getAsJsonArray().size() == 0) {
                return Reply.fail("请选择打赏的用户");
            }
            List<Integer> given = reports(request.state).gifts.computeIfAbsent(user.uid, uid -> new CopyOnWriteArrayList<>());
            for (JsonElement uid : uids.getAsJsonArray()) {
                BackendUser receiver = request.state.user(Integer.parseInt(uid.getAsString()));
                if (receiver != null) {
                    given.add(receiver.uid);
                }
            }
            // the app reads this answer as BaseReseponseBean, whose res is a string
            return Reply.ok(new JsonPrimitive(""));
        });
        routes.add("common/IpGetCity", request -> {
            String[] place = reports(request.state).callerPlace;
            if (place == null) {
                return Reply.fail("定位失败");
            }
            JsonObject res = new JsonObject();
            res.addProperty("province", place[0]);
            res.addProperty("city", place[1]);
            return Reply.ok(res);
        });
        routes.add("s/txmsg/SendDayCard", request -> {
            BackendUser user = request.requireUser();
            BackendUser owner = request.requireUser("to_uid");
            reports(request.state).dayCards.computeIfAbsent(user.uid, uid -> new CopyOnWriteArrayList<>()).add(owner.uid);
            return Reply.ok();
        });
        routes.add("s/txmsg/InteractionLen", request -> {
            BackendUser user = request.requireUser();
            long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
            java.util.Set<String> men = new java.util.HashSet<>();
            synchronized (request.state) {
                for (JsonObject message : ImSdkArea.messagesOf(request.state, user.uid)) {
                    String from = message.get("from").getAsString();
                    String peer = from.equals(String.valueOf(user.uid)) ? message.get("to").getAsString() : from;
                    BackendUser other = peer.matches("\\d+") ? request.state.user(Integer.parseInt(peer)) : null;
                    if (message.get("group_id").getAsString().isEmpty() && message.get("time").getAsLong() >= today
                            && other != null && other.gender() == 1) {
                        men.add(peer);
                    }
                }
            }
            JsonObject res = new JsonObject();
            res.addProperty("total", men.size());
            return Reply.ok(res);
        });
        routes.add("bi/track/put", request -> {
            JsonElement list = request.element("requestsList");
            if (list == null || !list.isJsonArray()) {
                return Reply.fail("缺少数据");
            }
            for (JsonElement record : list.getAsJsonArray()) {
                reports(request.state).tracks.add(record.getAsJsonObject());
            }
            return Reply.ok();
        });
    }

    /** The port of the presence server, started on first use. */
    private static int presencePort(BackendState state) throws IOException {
        Reports reports = reports(state);
        synchronized (reports) {
            if (reports.presenceServer == null) {
                ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                Thread acceptor = new Thread(() -> accept(state, server), "presence-stand-in");
                acceptor.setDaemon(true);
                acceptor.start();
                reports.presenceServer = server;
            }
            return reports.presenceServer.getLocalPort();
        }
    }

    private static void accept(BackendState state, ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread session = new Thread(() -> serve(state, socket), "presence-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection: a login, then heartbeats until the client goes or is put offline. */
    private static void serve(BackendState state, Socket socket) {
        Reports reports = reports(state);
        try (Socket open = socket;
             DataInputStream in = new DataInputStream(open.getInputStream());
             DataOutputStream out = new DataOutputStream(open.getOutputStream())) {
            int uid = 0;
            while (true) {
                int length = in.readInt();
                int frameUid = in.readInt();
                int type = in.readUnsignedShort();
                byte[] body = new byte[length];
                in.readFully(body);
                JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                if (type == FRAME_LOGIN) {
                    BackendUser user;
                    synchronized (state) {
                        user = state.userByToken(json.has("token") ? json.get("token").getAsString() : "");
                    }
                    boolean ok = user != null && user.uid == frameUid;
                    JsonObject reply = new JsonObject();
                    reply.addProperty("status", ok ? 0 : 1);
                    write(out, frameUid, FRAME_LOGIN, reply);
                    if (!ok) {
                        return;
                    }
                    uid = frameUid;
                    reports.presence.put(uid, json);
                } else if (type == FRAME_HEARTBEAT && uid != 0 && frameUid == uid) {
                    if (reports.offline.remove(Integer.valueOf(uid))) {
                        write(out, uid, FRAME_OFFLINE, new JsonObject());
                        return;
                    }
                    reports.presence.put(uid, json);
                    JsonObject reply = new JsonObject();
                    reply.add("online_stat", json.get("online_stat"));
                    write(out, uid, FRAME_HEARTBEAT, reply);
                } else {
                    return;
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent what isn't a frame: the session ends
        }
    }

    private static void write(DataOutputStream out, int uid, int type, JsonObject body) throws IOException {
        byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
        out.writeInt(data.length);
        out.writeInt(uid);
        out.writeShort(type);
        out.write(data);
        out.flush();
    }

}
