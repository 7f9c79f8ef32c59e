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
    public static final String GLOBAL_LABEL = "app_config";
    /** The label BlockGameActivity asks for. */
    public static final String CHANNEL_LABEL = "channel_apk";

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
        public final List<String> rulePages = new ArrayList<>();
        public final List<String> cancelOrderReasons = new ArrayList<>(Arrays.asList("不想要了", "信息填写错误", "其他原因"));
        public final List<JsonObject> games = new ArrayList<>();
        public String blockWechat = "kefu_wechat";

        Dictionary() {
            single("recommendPage", "推荐");
            single("familyPage", "家族");
            single("familyRoom", "家族房间");
            single("userTabar", "我的");
            single("userDetail", "个人主页");
            single("livePage", "直播");
            single("friendsPage", "好友");
            single("myPlayer", "我的陪玩");
            single("playerPage", "陪玩");
            single("onlineSetting", "在线设置");
            single("racingPage", "赛车");
            single("taskDetailPage", "任务详情");
            single("matchVip", "会员");
            single("matchPage", "匹配");
            single("matchUser", "匹配用户");
            single("doingMatch", "匹配中");
            single("inviteMoney", "邀请赚钱");
            single("inviteBinding", "邀请绑定");
            single("earnPage", "赚钱");
            single("anchorIncome", "主播收益");
            single("baodiIncome", "保底收益");
            single("groupHome", "群组");
            single("activityPage", "活动");
            single("feedPage", "动态");
            single("faceCustom", "自定义表情");
            single("sharePage", "分享");
            single("familyUsers", "家族成员");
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
            list(rulePages, "userProtocol", "用户服务协议");
            list(rulePages, "privacyProtocol", "隐私协议");
            list(rulePages, "userBehavior", "用户行为规范");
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
        for (String key : dictionary.rulePages) {
            Page page = dictionary.pages.get(key);
            JsonObject rule = new JsonObject();
            rule.addProperty("name", page.name);
            rule.addProperty("path", FileArea.pageUrl(state, page));
            rule.addProperty("version", page.version);
            rulePages.add(rule);
        }
        res.add("rulePage", rulePages);
        JsonObject gameRecFile = new JsonObject();
        gameRecFile.addProperty("src", FileArea.zipUrl(state, dictionary.pages.get("gameRecFile")));
        res.add("gameRecFile", gameRecFile);
        JsonObject fruitConfig = new JsonObject();
        fruitConfig.addProperty("customerServiceUid", String.valueOf(BackendState.CUSTOMER_SERVICE_UID));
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
        json.addProperty("path", "");
        json.addProperty("localPath", "/" + page.dir);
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
