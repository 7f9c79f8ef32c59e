/*
 * Holds int codes that name custom chat message types, sub-types, order steps, tips and error
 * statuses, plus one mutable static flag. The class has no methods, so callers read its public
 * static members directly. Comment dividers split the codes into loose groups. Many numbers appear
 * under several names, so a value identifies a constant only when read together with the group or
 * field it is compared against.
 */
package com.tencent.qcloud.tim.uikit.config;

/**
 * Only static members are declared, so no instance is ever needed to use it.
 */
public class CustomMsgConfig {

    public static final int IM_MSG_TEXT = 0;//文本
    /**
     * The value 1 is shared by IM_MSG_UNLOCK_SUC, IM_MSG_NEARBY, IM_MSG_PIC, IM_MSG_GIFT_CHAT,
     * IM_MSG_VOICE_ROOM_TEXT and IM_MSG_CHAT. Java rejects duplicate case labels, so no single
     * switch can list two of these as separate cases.
     */
    public static final int IM_MSG_UNLOCK_SUC = 1;//解锁
    public static final int IM_MSG_NEARBY = 1;//搜很附近的人的入口
    /**
     * IM_MSG_UNLOCK and IM_MSG_HTML_TEXT are both 4.
     */
    public static final int IM_MSG_UNLOCK = 4;//解锁
    public static final int IM_MSG_PIC = 1;//图片
    public static final int IM_MSG_PIC_GIF = 13;//图片贴图自定义表情
    /**
     * The value 2 is shared with IM_MSG_GIFT, IM_MSG_GIFT_LIVE, TX_MSG_GROUP_FAMILY and
     * TX_MSG_UNLOCK_LIAO.
     */
    public static final int IM_MSG_VIDEO = 2;//视频
    public static final int IM_MSG_VOICE = 3;//语音
    public static final int IM_MSG_HTML_TEXT = 4;//html文本
    /**
     * IM_MSG_GREET and IM_MSG_GAME_VOICE are both 5.
     */
    public static final int IM_MSG_GREET = 5;
    /**
     * The value 1000 is also used by TX_MSG_GAME_CHAT_TEXT and IM_PLACE_ORDER.
     */
    public static final int IM_MSG_GAME = 1000;//游戏内
    public static final int IM_MSG_GAME_VOICE = 5;//游戏语音
    public static final int IM_MSG_GAME_BUSINESS = 6;
    /**
     * The value 3 is shared with IM_MSG_VOICE and IM_MSG_GIFT_GAME.
     */
    public static final int IM_MSG_RED_PACKET = 3;//红包
    public static final int IM_MSG_RED_PACKET_MSG = 32;//红包提示
    public static final int IM_MSG_RED_PACKET_GET = 2018;//提示领取红包
    public static final int IM_MSG_TIPS = 2019;//系统消息
    public static final int IM_MSG_GAME_REFUSE_TIPS = 2020;
    public static final int IM_MSG_GIFT = 2;//礼物消息
    /**
     * The gift sources run 1, 2, 3 for chat, live and game.
     */
    public static final int IM_MSG_GIFT_CHAT = 1;//私聊内
    public static final int IM_MSG_GIFT_LIVE = 2;
    public static final int IM_MSG_GIFT_GAME = 3;
    public static final int IM_MSG_GIFT_RECEIPT_RED = 13;// 领取龙币
    /**
     * The receipt codes for chat and live are their gift source codes plus 10: 1 becomes 11 and 2
     * becomes 12. The code 13 is shared by IM_MSG_GIFT_RECEIPT_RED and IM_MSG_PIC_GIF.
     */
    public static final int IM_MSG_GIFT_RECEIPT_CHAT = 11;//私聊内
    public static final int IM_MSG_GIFT_RECEIPT_LIVE = 12;// 直播间礼物
    public static final int IM_MSG_GIFT_RECEIPT_BACK = 24;// 最终态 收到返回的礼物
    public static final int IM_MSG_VIP = 50;//vip消息
    public static final int IM_NOTICE_COMM_TEXT = 41;//通知消息
    /**
     * The HTML variant is exactly 100 above the plain notify code: 510 becomes 610.
     */
    public static final int IM_MSG_NOTIFY = 510;
    public static final int IM_MSG_NOTIFY_HTML = 610;
    //=================================
    //常用tx消息，放到0-100之间，包含10通话相关
    public static final int TX_MSG_CHAT_NOTICE = 8;//系统微聊小助手消息
    public static final int TX_MSG_GROUP_FAMILY = 2;
    public static final int TX_KING_BROADCAST = 84;//今日之王广播
    public static final int TX_LIVE_BROADCAST = 85;//在线直播广播
    public static final int TX_MSG_MATCH = 9;
    public static final int TX_MSG_GAME_CHAT = 10;
    public static final int TX_MSG_GAME_CHAT_TEXT = 1000;//游戏文本
    public static final int TX_MSG_AD_FINISH = 1038;// ad
    public static final int TX_MSG_AD_QUIT = 1039;// ad
    public static final int TX_MSG_VIDEO_CHAT = 11;//视频聊天消息
    /**
     * With the invite codes declared further down, the video chat invite family covers every value
     * from 100 through 106. Invite errors use 2036, outside that run.
     */
    public static final int TX_MSG_VIDEO_CHAT_INVITE_CANCEL = 101;//视频聊天消息
    public static final int TX_MSG_VIDEO_CHAT_INVITE_REJECT = 102;//视频聊天消息
    public static final int TX_MSG_VIDEO_CHAT_INVITE_INFO = 105;//视频聊天消息
    public static final int TX_MSG_VIDEO_CHAT_INVITE_ERROR_CANCEL = 2036;//视频聊天消息
    public static final int TX_MSG_CHAT_FEMALE = 40;//微聊视频女版消息
    public static final int TX_MSG_UNLOCK_LIAO = 2;//解锁微聊女版私聊
    public static final int TX_WHO_SEEN_ME = 83;//谁看过我
    public static final int TX_MSG_FARM_RED = 31;// 牧场红包
    public static final int TX_MSG_CHAT_SO_HI = 80;// 搭讪弹窗消息
    public static final int TX_SUB_NOTIFY_URL = 81;// 跳转链接
    public static final int TX_MSG_TEAM_INVITE_USER = 571;// 游戏跳转
    public static final int TX_MSG_COMMON_TIPS = 10000;//游戏通用红色消息提示
    //=================================
    public static final int TX_MSG_GROUP = 301;//用于展示多串礼物
    public static final int TX_MSG_GIFT_MSG = 312;//用于展示礼物消息
    //=================================
    public static final int TX_MSG_MATCH_MSG_INVITE_GROUP = 900;//总裁专属邀请消息
    /**
     * Match invites use 900 for the group form and 905 to 907 for invite, add and refuse.
     */
    public static final int TX_MSG_MATCH_MSG_INVITE = 905;//比赛邀请消息
    public static final int TX_MSG_MATCH_MSG_ADD_INVITE = 906;//比赛追加约战消息
    public static final int TX_MSG_MATCH_MSG_REFUSE_INVITE = 907;//拒绝比赛约战消息
    //=================================
    public static final int TX_SUB_NOTIFY_MATCH_FAMILY = 90;//赛场内对战局
    public static final int TX_SUB_NOTIFY_CHATBAR = 113;
    public static final int TX_SUB_NOTIFY_TEMPORARY_INVITATION = 112;//私聊临时资源位
    public static final int ITX_SUB_DYNAMIC = 21;//直播间动态消息
    /**
     * IM_MSG_VOICE_ROOM is 6, the same value as IM_MSG_GAME_BUSINESS.
     */
    public static final int IM_MSG_VOICE_ROOM = 6;
    public static final int IM_MSG_VOICE_ROOM_TEXT = 1;//文本
    /**
     * The voice room actions run without gaps from 403 to 408, and recruiting takes the next
     * value, 409.
     */
    public static final int IM_MSG_VOICE_ROOM_UP_MIKE = 403;//上麦
    public static final int IM_MSG_VOICE_ROOM_DOWN_MIKE = 404;//下麦
    public static final int IM_MSG_VOICE_ROOM_GIFT = 405;//送礼
    public static final int IM_MSG_VOICE_ROOM_OPEN_MIKE = 406;//开麦
    public static final int IM_MSG_VOICE_ROOM_CLOSE_MIKE = 407;//闭麦
    public static final int IM_MSG_VOICE_ROOM_INVITE = 408;//邀请细腻
    public static final int IM_LIVE_RECRUIT_ANCHOR = 409;//招募
    //=================================
    public static final int IM_MSG_GAME_INVITE = 1021;//邀约
    public static final int IM_MSG_GAME_COMMON_TIPS = 2015;
    public static final int IM_MSG_GAME_INVITE_ACCEPT = 1022;//邀约
    public static final int IM_MSG_GAME_INVITE_REFUSE = 1023;//联系方式撤回
    public static final int IM_MSG_GAME_INVITE_REFUSE_TIME_OUT = 1024;//联系方式已删除
    //小号邀约
    public static final int IM_MSG_GAME_SEND_ORDER_INVITE = 1040;//小号邀约
    public static final int IM_MSG_GAME_REFUSE_ORDER_INVITE = 1037;//拒绝小号邀约
    //=================================
    //订单相关1000
    public static final int IM_GOD_SERVICE_SOON = 1001;//代练即将开始服务提示TODO 同时兼容游戏
    /**
     * The follow tips take 2022 to 2024. The values 2011 to 2020 are each used once, but they are
     * spread across several blocks of this class.
     */
    public static final int IM_FOLLOW_TIPS1 = 2022;//关注或取消关注提示 已关注
    public static final int IM_FOLLOW_TIPS2 = 2023;//关注或取消关注提示 免费关注
    public static final int IM_FOLLOW_TIPS3 = 2024;//关注或取消关注提示 未关注弹窗
    public static final int IM_ORDER_CHARGE_FAIL = 1002;//预付款不足
    public static final int IM_REFUSE_ORDER = 1003;//代练拒绝
    public static final int IM_SERVICE_SOON = 1004;//服务即将开始提醒TODO 同时兼容游戏
    public static final int IM_REFUSE_SERVICE_SOON = 1005;//商家主动拒绝
    public static final int IM_CANCEL_ORDER = 1006;//取消任务
    public static final int IM_START_ORDER = 1007;//开始服务
    public static final int IM_AGREE_ORDER = 1008;//接单
    public static final int IM_DISAGREE_SERVICE_SOON = 1009;//即将拒绝
    public static final int IM_ORDER_FINISH = 1010;//代练订单申请交易完成
    public static final int IM_ORDER_REFUND = 1011;//退款
    public static final int IM_ORDER_WILL_REFUND = 1012;//即将退款
    public static final int IM_QUICK_START_ORDER = 1013;//快速开始服务
    public static final int IM_REGRET_REQUEST = 1014;//悔棋
    public static final int IM_REGRET_REJECT = 1015;//拒绝悔棋
    //=================================
    public static final int IM_MSG_CHAT_LOCK = 2016;//聊天栏上锁通知
    public static final int IM_MSG_CHAT_LOCK_SUC = 2017;//聊天栏解锁通知
    /**
     * This code sits in the 6000 range next to the STATUS_ERR codes 6005, 6010 and 6011.
     */
    public static final int ERR_CHAT_TXMSG_MENG_INSUFFICIENY = 6103;//萌度不足
    //=================================
    // 订单send_type
    public static final int IM_PLACE_ORDER = 1000;//下单
    public static final int IM_ORDER_EVALUATE_FINISH = 2012;//订单已完成 请评价
    public static final int IM_ORDER_SURE_FINISH = 2011;//您已确认交易请评价
    public static final int TX_MSG_BLACK_HALL_INVITE = 517;   // 黑人殿堂邀约弹窗
    public static final int IM_MSG_GAME_ORDER_REPLACE = 2014;//助力代练
    public static final int IM_MSG_GAME_ORDER_REWARD = 2013;//助力代练慰问奖励
    // 绑身边人消息
    public static final int IM_MSG_TX_SUB_MENG_RED = 125;
    public static final int IM_MSG_TX_SUB_QINMIDU = 126;
    public static final int TX_SUB_BAND_QINMIDU = 127;   //绑定亲密度
    public static final int TX_SUB_BAND_WEALTH = 128;   //绑定财富
    public static final int TX_SUB_BAND_CHARM = 129;   //绑定魅力
    public static final int TX_SUB_WANBA_COLLECT = 130;   // 玩吧 收藏
    public static final int TX_SUB_GLOBAL_GIFT = 131;   //全局礼物
    public static final int TX_SUB_GLOBAL_GIFT_LUCKY = 132;   //全局礼物
    public static final int TX_SUB_GLOBAL_CAR = 133;   //全服座驾
    public static final int TX_SUB_MIC_INVITE = 135;   //上麦邀请
    public static final int TX_SUB_MIC_REFRESH = 136;   //刷新上麦邀请
    public static final int TX_SUB_MENGXIN = 137;   // 萌星
    public static final int TX_SUB_FLEET_DESTROY = 138;   // 车队解散
    public static final int TX_SUB_DAY_CARD = 141;   //  小富婆领卡
    public static final int TX_SUB_FLEET_PEOPLE = 140;   // 车队满人
    public static final int TX_SUB_FLEET_CHANGE = 142;   // 代练车队修改文字
    public static final int TX_SUB_MIC_ACCEPT = 143;   //  接受
    public static final int TX_SUB_MIC_REJECT = 144;   //  拒绝
    public static final int TX_SUB_MIC_EXIT = 145;   //  下麦
    public static final int TX_SUB_FLEET_LEAVE = 146;   // 车队申请退队职位变动
    public static final int TX_SUB_FAMILY_LEAVE = 147;
    public static final int TX_SUB_FAMILY_RED_LEAVE = 148;   // 红队员离队
    public static final int TX_SUB_FAMILY_MIC_REF = 149;   // 青少年模式提醒
    public static final int TX_SUB_FAMILY_KICK = 150;   // 家族踢人命令

    /**
     * These fill the 100, 103, 104 and 106 slots left between the cancel, reject and info codes
     * declared above.
     */
    public static final int TX_MSG_VIDEO_CHAT_INVITE = 100;  // 微聊配置功能邀请
    public static final int TX_MSG_VIDEO_CHAT_INVITE_BEGIN = 103;  // 微聊配置功能接受
    public static final int TX_MSG_VIDEO_CHAT_INVITE_END = 104;  // 微聊配置功能结束计费
    public static final int TX_MSG_VIDEO_CHAT_INVITE_NO_RESPONSE = 106;  // 微聊配置功能无响应
    public static final int TX_SUB_NOTIFY_INTERACTIVE_GOLD = 120;  // 互动豆消息宫格
    public static final int TX_SUB_FAMILY_ZHAOMU = 19;  // 体验v仅家族
    //---------------------
    public static final int TX_SUB_NOTIFY_ACTIVITY = 1101;  // 活动相关
    /**
     * This is the only field that is not final. It starts as false and is a single static shared
     * by the whole process, so a value set anywhere is seen by every other reader until it is
     * changed again.
     */
    public static boolean mFromNearby;
    public static final int TX_MSG_BLOCK_END = 87; //结束拉黑看戏提醒时间
    public static final int TX_MSG_GIFT = 300;//礼物
    public static final int TX_MSG_VIDEO_CHAT_INVITE_QUN = 110;  // 视频聊天消息//重要
    public static final int TX_MSG_KINIG_NOTICE_30FRONT = 532;      //30分钟开场公告通知
    public static final int TX_MSG_KINIG_NOTICE_5FRONT = 540;      //5分钟开场公告通知

    /**
     * This is the only code in the 3000s.
     */
    public static final int IM_MSG_SKILL_INVITE_ACCEPT = 3232;//语音帝 技能被邀请 通知 sub_type
    /**
     * The lock error 6005 and the image and text format errors 6010 and 6011 form the STATUS_ERR
     * group.
     */
    public static final int STATUS_ERR_CHAT_TXMSG_LOCK = 6005;
    public static final int STATUS_ERR_MSG_IMAGE_ILLEGAL = 6010;
    public static final int STATUS_ERR_MSG_TEXT_ILLEGAL = 6011;//  聊天-发送信息的格式不正确
    public static final int IM_MSG_CHAT = 1;//聊天
    /**
     * The mini-game start codes are 1031 and 1034 and sit inside the 1000s range used by the game
     * and order codes.
     */
    public static final int IM_MSG_GOBANG_START_GAME = 1034;//游戏五子棋开始
    public static final int IM_MSG_SNAKE_START_GAME = 1031;//游戏贪吃蛇开始
    /**
     * The invite sub-types 16, 17, 18 and 20, together with TX_SUB_FAMILY_ZHAOMU at 19 and
     * ITX_SUB_DYNAMIC at 21, cover every value from 16 to 21.
     */
    public static final int IM_MSG_SUB_FLEET_INVITE = 16;
    public static final int IM_MSG_SUB_FAMILY_INVITE = 17;
    public static final int IM_MSG_SUB_GAME_INVITE = 18;
    public static final int IM_MSG_SUB_LIVE_INVITE = 20;
    /**
     * This sub-type is 1123, while the related codes on the next two lines are 122 and 124.
     */
    public static final int IM_MSG_SUB_DAREN_RED_HIDE = 1123;//达人红包免费
    public static final int IM_MSG_SUB_DAREN_GIFT = 122;//达人收取红包上限
    public static final int IM_MSG_SUB_STOP_RED = 124;//关闭团队返利
    public static final int IM_MSG_GAME_INVITE_ORDER_COMMENTED = 1026;//评价后不允许再邀约
}
