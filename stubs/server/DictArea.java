// Stands in for the app's backend (stubs/server): the dictionary, level/VIP config and game list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * dict/GetDict (DictBean: the H5 pages, tab bars, menus, rule pages, customer-service id, game
 * list; BlockConfigBean for label "channel_apk"), dict/ConfigList (ConfigListBean) and
 * match/GameList (GameListBean). The pages are the plain pages {@link FileArea} serves: each page
 * key has an index.html, downloaded as a zip (downUrl) and unpacked by the app under localPath.
 */
public final class DictArea implements BackendArea {

    /** The label of the app's dictionary (api.AppConfig.globalConfigName). */
    public static final String GLOBAL_LABEL = "global";
    /** The label BlockGameActivity asks for. */
    public static final String CHANNEL_LABEL = "channel_apk";
    /** The label of the customer service contacts (MineViewModel, CustomerBean). */
    public static final String CUSTOMER_LABEL = "customer_question";

    /** Wealth needed for each level (ConfigListBean.leve_list), level 1 first. */
    private static final long[] LEVEL_WEALTH = {0, 1000, 5000, 20000, 100000};
    private static final String[] LEVEL_NAMES = {"平民", "骑士", "男爵", "子爵", "伯爵"};
    private static final int[] VIP_EXP = {0, 100, 500};

    /** An H5 page: its key, title, directory inside its zip, and version (a new version is downloaded again). */
    public static final class Page {
        public final String key;
        public final String name;
        public final String dir;
        public int version = 1;
        /** What follows dir in localPath: a query for the pages the app appends parameters to with "&". */
        public String query = "";

        Page(String key, String name, String dir) {
            this.key = key;
            this.name = name;
            this.dir = dir;
        }
    }

    /** The dictionary's content. */
    public static final class Dictionary {
        public final Map<String, Page> pages = new LinkedHashMap<>();
        /** The keys of DictBean.ResBean's single page fields. */
        public final List<String> singlePages = new ArrayList<>();
        public final List<String> tabBar = new ArrayList<>();
        public final List<String> groupMenu = new ArrayList<>();
        public final List<String> appMeMatch = new ArrayList<>();
        public final List<String> cancelOrderReasons = new ArrayList<>(Arrays.asList("不想要了", "信息填写错误", "其他原因"));
        public final List<JsonObject> games = new ArrayList<>();
        public String blockWechat = "kefu_wechat";
        public String customerTel = "4000000000";

        /** Documents the app opens by URL under api.AppConfig.h5Host ("h5/"), with their titles. */
        public final Map<String, String> documents = new LinkedHashMap<>();
        /** fruitConfig: the shop's store and goods category, and the chat beans it takes to unlock a chat. */
        public long storeId = 1;
        public long goodsCategoryId = 1;
        public int unlockLiaoBeans = 10;
        /** When set, the app's dictionary is refused with an HTTP error, as a failing server would; and how often it was asked for. */
        public volatile boolean globalFails;
        public volatile int globalRequests;

        Dictionary() {
            String[][] singles = {
                    {"livePage", "直播"}, {"friendsPage", "好友"}, {"faceCustom", "自定义表情"}, {"baodiIncome", "保底收益"},
                    {"feedPage", "动态"}, {"familyRoom", "家族房间"}, {"inviteBinding", "邀请绑定"}, {"doingMatch", "匹配中"},
                    {"myPlayer", "我的陪玩"}, {"onlineSetting", "在线设置"}, {"userDetail", "个人主页"}, {"playerPage", "陪玩"},
                    {"racingPage", "赛车"}, {"taskDetailPage", "任务详情"}, {"matchVip", "会员"}, {"activityPage", "活动"},
                    {"anchorIncome", "主播收益"}, {"earnPage", "赚钱"}, {"familyPage", "家族"}, {"groupHome", "群组"},
                    {"inviteMoney", "邀请赚钱"}, {"matchUser", "匹配用户"}, {"recommendPage", "推荐"}, {"sharePage", "分享"},
                    {"userTabar", "我的"}, {"storePage", "商城"}, {"couponStorePage", "优惠券商城"}, {"starPage", "明星"},
                    {"landingPage", "落地页"}, {"blackHallPage", "小黑屋"}, {"groupChatPage", "群聊"}, {"complaintPage", "投诉"},
                    {"memberLevelPage", "会员等级"}, {"myVideoPage", "我的视频"}, {"nobilityPage", "贵族"},
                    {"userPosterPage", "个人海报"}, {"kingRankingPage", "王者排行"}, {"chargePage", "充值"},
                    {"matchPage", "匹配"}, {"userRankPage", "排行榜"}, {"familyUsers", "家族成员"}};
            for (String[] page : singles) {
                single(page[0], page[1]);
            }
            // RouteHelper.openLivePage and openFamilyRoomPage append "&live_id=" and "&id=" to these
            pages.get("livePage").query = "index.html?hidden_nav=0";
            pages.get("familyRoom").query = "index.html?hidden_nav=0";
            // the share, store and family pages come in the fruit-h5 bundle, where SharePageFragment,
            // StorePageFragment, StoreWebFragment and FamilyPageFragment look for them
            pages.put("familyPage", new Page("familyPage", "家族", "fruit-h5/familyPage/"));
            pages.put("sharePage", new Page("sharePage", "分享", "fruit-h5/sharePage/"));
            pages.put("storePage", new Page("storePage", "商城", "fruit-h5/storePage/"));
            pages.put("couponStorePage", new Page("couponStorePage", "优惠券商城", "fruit-h5/couponStorePage/"));
            pages.put("snakePage", new Page("snakePage", "贪吃蛇", "game/snake/"));
            singlePages.add("snakePage");
            pages.put("gobangPage", new Page("gobangPage", "五子棋", "game/game-five/"));
            singlePages.add("gobangPage");
            pages.put("gameRecFile", new Page("gameRecFile", "游戏资源", "fruit-h5/"));
            list(tabBar, "tabRecommend", "推荐");
            list(tabBar, "tabGames", "开黑");
            list(groupMenu, "menuWallet", "我的钱包");
            list(groupMenu, "menuOrders", "我的订单");
            list(appMeMatch, "menuMatchRecord", "匹配记录");
            documents.put("copyright/protocol.html", "用户服务协议");
            documents.put("copyright/licence.html", "隐私政策");
            documents.put("copyright/rules.html", "用户行为规范");
            games.add(game(1, "王者荣耀", 1, "com.tencent.tmgp.sgame", "QQ区", "微信区"));
            games.add(game(2, "和平精英", 1, "com.tencent.tmgp.pubgmhd", "QQ区", "微信区"));
            games.add(game(3, "五子棋", 2, "", "全区"));
            games.add(game(4, "贪吃蛇", 2, "", "全区"));
        }

        private void single(String key, String name) {
            pages.put(key, new Page(key, name, "h5/" + key + "/"));
            singlePages.add(key);
        }

        private void list(List<String> keys, String key, String name) {
            pages.put(key, new Page(key, name, "h5/" + key + "/"));
            keys.add(key);
        }

        private static JsonObject game(int id, String name, int type, String packageName, String... areas) {
            JsonObject game = new JsonObject();
            game.addProperty("id", id);
            game.addProperty("name", name);
            game.addProperty("game_type", type);
            game.addProperty("pkg_name", packageName);
            game.addProperty("run_cmd", "");
            game.addProperty("info", name);
            game.addProperty("icon", "");
            game.addProperty("pic", "");
            game.addProperty("url", "");
            JsonArray areaList = new JsonArray();
            for (String area : areas) {
                areaList.add(area);
            }
            game.add("areas", areaList);
            return game;
        }
    }

    public static Dictionary dictionary(BackendState state) {
        return state.area(Dictionary.class, Dictionary::new);
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("dict/GetDict", this::getDict);
        routes.add("dict/ConfigList", request -> Reply.ok(configList()));
        routes.add("match/GameList", this::gameList);
    }

    private Reply getDict(BackendRequest request) {
        String label = request.require("label", "缺少字典名");
        Dictionary dictionary = dictionary(request.state);
        if (GLOBAL_LABEL.equals(label)) {
            dictionary.globalRequests++;
            if (dictionary.globalFails) {
                return Reply.error(503, "字典暂不可用");
            }
            return Reply.ok(appDictionary(request.state, dictionary));
        }
        if (CHANNEL_LABEL.equals(label)) {
            JsonObject res = new JsonObject();
            res.addProperty("bgImg", "");
            res.addProperty("btnText", "联系客服");
            res.addProperty("btnColor", "#FD5252");
            res.addProperty("wechat", dictionary.blockWechat);
            res.add("channel", new JsonObject());
            return Reply.ok(res);
        }
        if (CUSTOMER_LABEL.equals(label)) {
            JsonObject wechat = new JsonObject();
            wechat.addProperty("id", dictionary.blockWechat);
            JsonObject res = new JsonObject();
            res.add("wechat", wechat);
            res.addProperty("tel", dictionary.customerTel);
            return Reply.ok(res);
        }
        if (PayArea.VIP_EQUITY_LABEL.equals(label)) {
            return Reply.ok(PayArea.vipEquity(request.state));
        }
        throw new BackendException("字典不存在: " + label);
    }

    private JsonObject appDictionary(BackendState state, Dictionary dictionary) {
        JsonObject res = new JsonObject();
        for (String key : dictionary.singlePages) {
            res.add(key, page(state, dictionary.pages.get(key)));
        }
        res.add("tabBar", pages(state, dictionary, dictionary.tabBar));
        res.add("groupMenu", pages(state, dictionary, dictionary.groupMenu));
        res.add("appMeMatch", pages(state, dictionary, dictionary.appMeMatch));
        JsonArray rulePages = new JsonArray();
        for (Map.Entry<String, String> document : dictionary.documents.entrySet()) {
            JsonObject rule = new JsonObject();
            rule.addProperty("name", document.getValue());
            rule.addProperty("path", state.baseUrl + FileArea.PAGE_PREFIX + document.getKey());
            rule.addProperty("version", 1);
            rulePages.add(rule);
        }
        res.add("rulePage", rulePages);
        JsonObject gameRecFile = new JsonObject();
        gameRecFile.addProperty("src", FileArea.zipUrl(state, dictionary.pages.get("gameRecFile")));
        res.add("gameRecFile", gameRecFile);
        JsonObject fruitConfig = new JsonObject();
        fruitConfig.addProperty("customerServiceUid", String.valueOf(BackendState.CUSTOMER_SERVICE_UID));
        fruitConfig.addProperty("storeId", dictionary.storeId);
        fruitConfig.addProperty("goodsCategoryId", dictionary.goodsCategoryId);
        fruitConfig.addProperty("unlockLiaoBeans", dictionary.unlockLiaoBeans);
        // the voice room's host may edit the room notice
        fruitConfig.addProperty("editChatRoomNotice", true);
        res.add("fruitConfig", fruitConfig);
        JsonArray reasons = new JsonArray();
        for (String reason : dictionary.cancelOrderReasons) {
            reasons.add(reason);
        }
        res.add("canelOrderReason", reasons);
        JsonObject gameList = new JsonObject();
        gameList.add("list", games(dictionary, 0));
        res.add("gameList", gameList);
        return res;
    }

    /** DictBean.ResBean.CommonH5PageBean / PersonalMenuBean: a page the app downloads and opens locally. */
    static JsonObject page(BackendState state, Page page) {
        JsonObject json = new JsonObject();
        json.addProperty("name", page.name);
        // The gobang game opens from its remote page while the dictionary names a game resource
        // file (GameFiveFragment); the other pages open from their unpacked zips.
        json.addProperty("path", "gobangPage".equals(page.key) ? state.baseUrl + FileArea.PAGE_PREFIX + page.key + "/" : "");
        json.addProperty("localPath", "/" + page.dir + page.query);
        json.addProperty("downUrl", FileArea.zipUrl(state, page));
        json.addProperty("version", page.version);
        json.addProperty("icon", "");
        json.addProperty("disabled", false);
        return json;
    }

    private static JsonArray pages(BackendState state, Dictionary dictionary, List<String> keys) {
        JsonArray list = new JsonArray();
        for (String key : keys) {
            list.add(page(state, dictionary.pages.get(key)));
        }
        return list;
    }

    /** The games; a game_type above 0 keeps only games of that type. */
    private static JsonArray games(Dictionary dictionary, int type) {
        JsonArray list = new JsonArray();
        for (JsonObject game : dictionary.games) {
            if (type <= 0 || game.get("game_type").getAsInt() == type) {
                list.add(game.deepCopy());
            }
        }
        return list;
    }

    private Reply gameList(BackendRequest request) {
        JsonObject res = new JsonObject();
        res.add("list", games(dictionary(request.state), request.integer("game_type", 0)));
        return Reply.ok(res);
    }

    private static JsonObject configList() {
        JsonArray levels = new JsonArray();
        for (int i = 0; i < LEVEL_WEALTH.length; i++) {
            JsonObject level = new JsonObject();
            level.addProperty("level", i + 1);
            level.addProperty("name", LEVEL_NAMES[i]);
            level.addProperty("wealth", LEVEL_WEALTH[i]);
            level.addProperty("avatar", "");
            level.addProperty("car_animation", "");
            level.addProperty("car_img", "");
            level.addProperty("car_name", "");
            levels.add(level);
        }
        JsonArray vips = new JsonArray();
        for (int i = 0; i < VIP_EXP.length; i++) {
            JsonObject vip = new JsonObject();
            vip.addProperty("level", i + 1);
            vip.addProperty("name", "VIP" + (i + 1));
            vip.addProperty("exp", VIP_EXP[i]);
            vip.addProperty("pet_img", "");
            vips.add(vip);
        }
        JsonObject res = new JsonObject();
        res.add("leve_list", levels);
        res.add("vip_list", vips);
        return res;
    }

    /** The level a wealth value reaches (1 at none). */
    public static int wealthLevel(long wealth) {
        int level = 1;
        for (int i = 0; i < LEVEL_WEALTH.length; i++) {
            if (wealth >= LEVEL_WEALTH[i]) {
                level = i + 1;
            }
        }
        return level;
    }
}
