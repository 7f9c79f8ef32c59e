/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, so calling a method only
 * builds a Call, which the caller then executes or enqueues. Most methods POST a caller-built
 * RequestBody and return the raw ResponseBody, leaving the caller to parse the reply and close the
 * body. Paths without a leading slash resolve under the base URL's path, while paths starting with
 * '/' resolve from the host root. The two forms therefore reach the same place only when the base
 * URL has no path of its own. Methods taking @Url ignore any fixed path and send to the address
 * the caller passes. Methods tagged @Encrypt carry a marker that Retrofit itself does not act on.
 */
package api;

import com.draravia.corelib.annotation.Encrypt;
import com.draravia.corelib.bean.BaseResponse;
import com.draravia.fruit.bean.ChatSearchPlaymateBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Retrofit.create builds the implementation at run time. Unless validateEagerly is set, each
 * method's annotations are parsed on its first call, so an annotation problem surfaces only when
 * that method is invoked. A returned Call runs once; clone() it to retry.
 */
public interface ApiService {

    @POST("s/userinfo/SendSMS")
    Call<ResponseBody> sendSms(@Body RequestBody body, @Header("token") String token);

    @Encrypt
    @POST("x/userinfo/SendVCode")
    Call<ResponseBody> sendVerifyCode(@Body RequestBody body);

    /**
     * Shares its path group, marker and body type with loginByPhone4; only the final path segment
     * differs.
     */
    @Encrypt
    @POST("x/userinfo/PhoneLogin3")
    Call<ResponseBody> loginByPhone3(@Body RequestBody body);

    /**
     * Like loginByPhone3, its relative path resolves under the base URL's path.
     */
    @Encrypt
    @POST("x/userinfo/PhoneLogin4")
    Call<ResponseBody> loginByPhone4(@Body RequestBody body);

    /**
     * Plain relative path with no marker, so the body goes out exactly as the caller built it.
     */
    @POST("s/userinfo/UpdatePushToken")
    Call<ResponseBody> updatePushToken(@Body RequestBody body);

    @POST("s/userinfo/AddrList")
    Call<ResponseBody> getAddrList(@Body RequestBody body);

    @POST("s/userinfo/AddAddr")
    Call<ResponseBody> addAddr(@Body RequestBody body);

    @POST("s/userinfo/DelAddr")
    Call<ResponseBody> deleteAddr(@Body RequestBody body);

    /**
     * The leading slash makes this resolve from the host root, dropping any path the base URL
     * carries, unlike the relative s/userinfo paths above.
     */
    @POST("/common/QuickVisit")
    Call<ResponseBody> quickVisit(@Body RequestBody body);

    @POST("/xs/userinfo/SetUserInfo")
    @Encrypt
    Call<ResponseBody> setUserInfo(@Body RequestBody body);

    @POST("/x/userinfo/AppQQCheck")
    @Encrypt
    Call<ResponseBody> checkQQApp(@Body RequestBody body);

    @POST("/x/userinfo/AppWeChatCheck")
    @Encrypt
    Call<ResponseBody> checkWeChatApp(@Body RequestBody body);

    /**
     * Works on addresses alongside getAddrList, addAddr, deleteAddr and setAddr, each with its own
     * body.
     */
    @POST("s/userinfo/SetAddrActive")
    Call<ResponseBody> setAddrActive(@Body RequestBody body);

    @POST("s/userinfo/SetAddr")
    Call<ResponseBody> setAddr(@Body RequestBody body);

    // Declared without an HTTP method annotation.
    Call<ResponseBody> postWithTokenHeader(@Header("token") String token, @Body RequestBody body);

    @GET
    @Streaming
    Call<ResponseBody> downloadWithETag(@Url String url, @Header("ETag") String token);

    @GET
    Call<ResponseBody> getFromUrl(@Url String url);

    /**
     * Sends the caller's body to whatever address is passed. A full URL bypasses the base URL
     * entirely.
     */
    @POST
    Call<ResponseBody> postToUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToOtherUrl(@Url String url);

    /**
     * Builds exactly the same request as postToOtherUrl; only the method name differs.
     */
    @POST
    Call<ResponseBody> postToCustomUrl(@Url String url);

    /**
     * 获取用户详请信息
     */
    @POST("s/userinfo/GetUserDetail")
    Call<ResponseBody> getUserDetail();

    /**
     * 修改个人资料信息
     */
    @POST("/xs/userinfo/SetUserDetail")
    @Encrypt
    Call<ResponseBody> setUserDetail(@Body RequestBody body);


    /**
     * 个人账户信息
     */
    @POST("/s/userinfo/UserBlance")
    Call<ResponseBody> getUserBalance();

    /**
     * 查看用户的视频
     */
    @POST("/s/userinfo/ViewUserVideo")
    Call<ResponseBody> viewUserVideo(@Body RequestBody body);

    /**
     * Starts a payment and returns the reply unparsed, so the caller reads the payment data from
     * the raw body.
     */
    @POST("/s/wxpay/BeginVipPay")
    Call<ResponseBody> beginVipPay(@Body RequestBody body);

    /**
     * Same shape as beginVipPay, with a different host-root path under /s/wxpay.
     */
    @POST("/s/wxpay/BeginMengPay")
    Call<ResponseBody> beginMengPay(@Body RequestBody body);


    /**
     * 获取角标信息
     */
    @POST("/s/txmsg/GetCRed")
    Call<ResponseBody> getCRed();

    /**
     * One of the discovery hello calls; setHello, getHelloUsers2, sendSayHello2 and clickHello
     * each post their own body.
     */
    @POST("/s/discovery/HelloSet")
    Call<ResponseBody> setHello(@Body RequestBody body);

    /** Takes up the day card (DayCardDialog): {"to_uid": the card's user}. */
    @POST("/s/txmsg/SendDayCard")
    Call<ResponseBody> sendDayCard(@Body RequestBody body);

    /**
     * 获取打招呼后的 心动列表
     */
    @POST("/s/discovery/HelloUsers2")
    Call<ResponseBody> getHelloUsers2(@Body RequestBody body);


    /**
     * Sits beside sayHello, which uses the relative path form instead of the host-root one.
     */
    @POST("/s/discovery/SayHelloSend2")
    Call<ResponseBody> sendSayHello2(@Body RequestBody body);

    /**
     * Host-root path; its reply is read raw like the other hello calls.
     */
    @POST("/s/discovery/ClickHello")
    Call<ResponseBody> clickHello(@Body RequestBody body);

    /**
     * 解锁聊天
     */
    @POST("s/txmsg/UnLockChat")
    Call<ResponseBody> unlockChat(@Body RequestBody body);

    /**
     * 交友页面
     */
    @POST("/s/discovery/GiftDiscovery")
    Call<ResponseBody> getGiftDiscovery();

    /**
     * Has no body parameter, so the POST carries a zero-length body.
     */
    @POST("/s/txmsg/RedTimeNearUsers")
    Call<ResponseBody> getRedTimeNearUsers();

    /**
     * Posts the caller's body under /s/discovery from the host root.
     */
    @POST("/s/discovery/Daren4User")
    Call<ResponseBody> getDaren4User(@Body RequestBody body);

    @POST("s/userinfo/WXBind")
    Call<ResponseBody> bindWx(@Body RequestBody body);

    /**
     * Pay-password calls set, verify and reset the password through separate relative paths; each
     * takes a caller-built body.
     */
    @POST("s/userinfo/SetPayPassword")
    Call<ResponseBody> setPayPassword(@Body RequestBody body);

    @POST("s/userinfo/VerifyPayPassword")
    Call<ResponseBody> verifyPayPassword(@Body RequestBody body);

    /**
     * The liveroom calls all use relative paths under s/liveroom.
     */
    @POST("s/liveroom/LiveList")
    Call<ResponseBody> getLiveList(@Body RequestBody body);

    @POST("s/liveroom/LiveroomInfo")
    Call<ResponseBody> getLiveroomInfo(@Body RequestBody body);

    @POST("s/liveroom/JoinLiveroom")
    Call<ResponseBody> joinLiveroom(@Body RequestBody body);

    /**
     * 打招呼
     */
    @POST("s/discovery/SayHello")
    Call<ResponseBody> sayHello(@Body RequestBody body);


    @POST("s/userinfo/GetWXBind")
    Call<ResponseBody> getWxBind(@Body RequestBody body);

    @POST("s/txmsg/ReceiveGifts")
    Call<ResponseBody> receiveGifts(@Body RequestBody body);

    @POST("/xs/userinfo/UserInfo2")
    @Encrypt
    Call<ResponseBody> getUserInfo2();

    /**
     * Posts under s/txmsg beside unlockChat, which uses its own path.
     */
    @POST("s/txmsg/ChatLock")
    Call<ResponseBody> lockChat(@Body RequestBody body);

    @POST("s/discovery/SetUserGps")
    Call<ResponseBody> setUserGps(@Body RequestBody body);

    /**
     * No body is taken, so the request carries a zero-length body.
     */
    @POST("/s/discovery/FamilyUsers")
    Call<ResponseBody> getFamilyUsers();

    @POST("/s/discovery/JinmiUsers")
    Call<ResponseBody> getJinmiUsers(@Body RequestBody body);

    /**
     * Relative path outside the s/ group, resolved under the base URL's path.
     */
    @POST("dict/GetDict")
    Call<ResponseBody> getDict(@Body RequestBody body);

    /**
     * Resolves from the host root without the /s prefix, unlike giveGifts below.
     */
    @POST("/txmsg/GiftList")
    Call<ResponseBody> getGiftList(@Body RequestBody body);

    @POST("s/txmsg/GiveGifts")
    Call<ResponseBody> giveGifts(@Body RequestBody body);

    /**
     * Reaches a separate host-root path from giveGifts, with the same body type.
     */
    @POST("/s/txmsg/GiveGifts3")
    Call<ResponseBody> giveGifts3(@Body RequestBody body);

    @POST("/s/userinfo/DarenConfigGet")
    Call<ResponseBody> getDarenConfig();

    @POST("s/fruit/AddGoodsComment")
    Call<ResponseBody> addGoodsComment(@Body RequestBody body);

    @POST("s/txmsg/CustomFaceList")
    Call<ResponseBody> getCustomFaceList(@Body RequestBody body);

    /**
     * Reads match data with a caller-built body; the MicJoin calls below follow the same pattern.
     */
    @POST("/s/match/MasterLiveRoom3")
    Call<ResponseBody> getMasterLiveRoom3(@Body RequestBody body);


    /**
     * The MicJoin calls for open, invite, reject, accept, up, leave and info each hit their own
     * path. The interface enforces no order between them.
     */
    @POST("/s/match/MicJoinOpenMic")
    Call<ResponseBody> openMicJoin(@Body RequestBody body);

    @POST("/s/match/MicJoinInvite")
    Call<ResponseBody> inviteMicJoin(@Body RequestBody body);

    @POST("/s/match/MicJoinReject")
    Call<ResponseBody> rejectMicJoin(@Body RequestBody body);

    @POST("/s/match/MicJoinAccept")
    Call<ResponseBody> acceptMicJoin(@Body RequestBody body);

    @POST("/s/match/MicJoinUp")
    Call<ResponseBody> joinMicUp(@Body RequestBody body);

    @POST("/s/match/MicJoinLeave")
    Call<ResponseBody> leaveMicJoin(@Body RequestBody body);

    /**
     * Returns the MicJoin data raw; the caller parses it.
     */
    @POST("/s/match/MicJoinInfo")
    Call<ResponseBody> getMicJoinInfo(@Body RequestBody body);

    @POST("/s/txmsg/AddSentence")
    Call<ResponseBody> addSentence(@Body RequestBody body);

    @POST("/s/userinfo/CheckAvatar")
    Call<ResponseBody> checkAvatar(@Body RequestBody body);

    @POST("/s/userinfo/CheckAvatar2")
    Call<ResponseBody> checkAvatar2(@Body RequestBody body);

    @POST("/s/userinfo/FollowMeUsers")
    Call<ResponseBody> getFollowMeUsers(@Body RequestBody body);

    /**
     * 获取TxMsg用户信息
     */
    @POST("txmsg/TxMsgUserSig")
    Call<ResponseBody> getTxMsgUserSig(@Body RequestBody body);

    @POST("/s/match/LeaveLantaRen")
    Call<ResponseBody> leaveLantaRen(@Body RequestBody body);

    /**
     * 群消息发送
     */
    @POST("/s/txmsg/GroupSendCustommsg")
    Call<ResponseBody> sendGroupCustomMessage(@Body RequestBody body);

    @Deprecated
    @POST("/s/match/MicJoinDown")
    Call<ResponseBody> leaveMicDown(@Body RequestBody body);

    /**
     * Relative path, while sendGroupCustomMessage above resolves from the host root.
     */
    @POST("s/txmsg/UserSendCustommsg")
    Call<ResponseBody> sendUserCustomMessage(@Body RequestBody body);

    @POST("s/userinfo/UserDetail")
    Call<ResponseBody> queryUserDetail(@Body RequestBody body);

    /**
     * Both quest-info reads take no body and send a zero-length POST.
     */
    @POST("/s/match/PeiwanQuestInfo")
    Call<ResponseBody> getPeiwanQuestInfo();

    @POST("/s/match/QunQuestInfo3")
    Call<ResponseBody> getQunQuestInfo3();

    /**
     * The down, set-down and up mic calls each post their own body under /s/match.
     */
    @POST("/s/match/UserDownMic3")
    Call<ResponseBody> userDownMic(@Body RequestBody body);

    @POST("/s/match/SetUserDownMic3")
    Call<ResponseBody> setUserDownMic(@Body RequestBody body);

    @POST("/s/match/UserUpMic3")
    Call<ResponseBody> userUpMic(@Body RequestBody body);

    @POST("/s/userinfo/RebindQQ")
    Call<ResponseBody> rebindQQ(@Body RequestBody body);

    @POST("/s/discovery/OnlineUsers")
    Call<ResponseBody> getOnlineUsers();

    /**
     * 管理员后台房间方法
     ***/
    @POST("/s/match/JoinMasterRoom")
    Call<ResponseBody> joinMasterRoom(@Body RequestBody body);

    @POST("/s/match/LeaveMasterRoom")
    Call<ResponseBody> leaveMasterRoom(@Body RequestBody body);


    /**
     * The mix-stream, PK and join-end calls share the relative s/liveroom prefix.
     */
    @POST("s/liveroom/JoinCancelMixStream")
    Call<ResponseBody> joinCancelMixStream(@Body RequestBody body);

    @POST("s/liveroom/EndPk")
    Call<ResponseBody> endPk(@Body RequestBody body);

    @POST("s/liveroom/CancelMixStream")
    Call<ResponseBody> cancelMixStream(@Body RequestBody body);

    @POST("s/liveroom/EndJoin")
    Call<ResponseBody> endJoin(@Body RequestBody body);

    /**
     * 获取关注用户搜索
     */
    @POST("/s/userinfo/FollowUsersSearch")
    Call<BaseResponse<ChatSearchPlaymateBean>> searchFollowUsers(@Body RequestBody body);

    /**
     * Relative path without the s/ segment, resolved under the base URL's path.
     */
    @POST("common/CheckUpdate")
    Call<ResponseBody> checkUpdate(@Body RequestBody body);

    /**
     * 微信封禁提示
     */
    @POST("/s/userinfo/DoWechatPop")
    Call<ResponseBody> doWechatPop(@Body RequestBody body);

    /*
    获取视频上传stsToken
     */
    @POST("s/userinfo/StsToken")
    Call<ResponseBody> getStsToken();


    @POST("/common//IpGetCity")
    Call<ResponseBody> getIpCity();


    @POST("/userinfo/IpGetEkey")
    Call<ResponseBody> getIpEkey();

    /**
     * Has no body, so the POST goes out empty.
     */
    @POST("/s/userinfo/AddVerifyOrder")
    Call<ResponseBody> addVerifyOrder();


    @POST("/s/userinfo/VideoMengInfo")
    Call<ResponseBody> getVideoMengInfo();


    @POST("/s/txmsg/WithdrawMsg")
    Call<ResponseBody> withdrawMessage(@Body RequestBody body);

    @POST("/s/common/UploadChannel")
    Call<ResponseBody> uploadChannel(@Body RequestBody body);


    /**
     * Posts the caller's body to /s/common from the host root.
     */
    @POST("/s/common/GetAction")
    Call<ResponseBody> getGetAction(@Body RequestBody body);

    /**
     * UserVoiceStat2 and UserVoiceStat are separate paths with the same signature.
     */
    @POST("/s/match/UserVoiceStat2")
    Call<ResponseBody> getUserVoiceStat2(@Body RequestBody body);

    @POST("/s/match/UserVoiceStat")
    Call<ResponseBody> getUserVoiceStat(@Body RequestBody body);

    @POST("/s/match/LockingPkMatch")
    Call<ResponseBody> lockPkMatch(@Body RequestBody body);

    @POST("/s/match/InstallGameWithMsg")
    Call<ResponseBody> installGameWithMessage(@Body RequestBody body);

    @POST("/s/match/QuestQunToUser")
    Call<ResponseBody> sendQuestQunToUser(@Body RequestBody body);

    /**
     * Host-root path without the /s prefix.
     */
    @POST("/match/GameList")
    Call<ResponseBody> getGameList(@Body RequestBody body);

    @POST("/s/match/CloseUserMic")
    Call<ResponseBody> closeUserMic(@Body RequestBody body);

    @POST("/s/match/StartGameWithMsg")
    Call<ResponseBody> startGameWithMessage(@Body RequestBody body);

    /**
     * 粉丝专属领域
     */
    @POST("/s/txmsg/WhoisKingGiveGifts")
    Call<ResponseBody> giveGiftsFromKing(@Body RequestBody body);

    /**
     * Reads with no body, like the other no-argument POSTs.
     */
    @POST("/s/txmsg/InteractionLen")
    Call<ResponseBody> getInteractionLength();

    /**
     * This path belongs to the same match group as leaveLantaRen and leaveMasterRoom, but it
     * takes its own request body.
     */
    @POST("/s/match/LeaveAllVoice")
    Call<ResponseBody> leaveAllVoice(@Body RequestBody body);

    /**
     * The method name differs from the path's last segment; the server only sees the path.
     */
    @POST("/s/txmsg/DoBlack")
    Call<ResponseBody> blockUser(@Body RequestBody body);

    @POST("/s/userinfo/GetBlockGameInfo")
    Call<ResponseBody> getBlockGameInfo();

    @POST("/s/match/CreateIsVoice")
    Call<ResponseBody> createIsVoice(@Body RequestBody body);

    /**
     * Posts the text to be checked in the caller-built body.
     */
    @POST("/s/userinfo/CheckText")
    Call<ResponseBody> checkText(@Body RequestBody body);

    @POST("/s/match/MasterQuestInfo")
    Call<ResponseBody> getMasterQuestInfo();

    @POST("/s/wxpay/MengTuiPay")
    Call<ResponseBody> payMengTui(@Body RequestBody body);

    @POST("/s/userinfo/WXRebind")
    Call<ResponseBody> rebindWx(@Body RequestBody body);

    @POST("s/wxpay/BeginGoodsPay")
    Call<ResponseBody> beginGoodsPay(@Body RequestBody body);

    /**
     * Takes no body, while rebindWx above posts one.
     */
    @POST("/s/userinfo/WXRebindCheck")
    Call<ResponseBody> checkWxRebind();

    /**
     * The method name differs from the path segment FamilyVoiceRoom3; only the path reaches the
     * server.
     */
    @POST("/s/match/FamilyVoiceRoom3")
    Call<ResponseBody> getFamilyLantaRen3(@Body RequestBody body);

    @POST("/s/match/Family3Join")
    Call<ResponseBody> joinFamily3(@Body RequestBody body);

    @POST("/s/match/Family3UsersOnline")
    Call<ResponseBody> getFamily3UsersOnline(@Body RequestBody body);

    /**
     * List, accept and invite are three separate Family3Zhaomu paths, each with its own body.
     */
    @POST("/s/match/Family3ZhaomuList")
    Call<ResponseBody> getFamily3RecruitList(@Body RequestBody body);

    @POST("/s/match/Family3ZhaomuAccept")
    Call<ResponseBody> acceptFamily3Recruit(@Body RequestBody body);

    @POST("/s/match/Family3ZhaomuInvite")
    Call<ResponseBody> inviteFamily3Recruit(@Body RequestBody body);

    @POST("/s/match/ViewGameCard")
    Call<ResponseBody> viewGameCard(@Body RequestBody body);

    @POST("/s/match/RefuseMatchRoom")
    Call<ResponseBody> refuseMatchRoom(@Body RequestBody body);

    @POST("/s/match/LeaveWanbaRoom")
    Call<ResponseBody> leaveWanbaRoom(@Body RequestBody body);

    /**
     * Relative path under s/videochat, the same form as the other videochat calls below.
     */
    @POST("s/videochat/VCSnapshot")
    Call<ResponseBody> snapshotVideoChat(@Body RequestBody body);

    @POST("/s/match/SendLingfuli")
    Call<ResponseBody> sendLingfuli(@Body RequestBody body);

    @POST("s/fruit/ReceiveVideoRed")
    Call<ResponseBody> receiveVideoRed(@Body RequestBody body);

    @POST("s/goods/TbSheraGoods")
    Call<ResponseBody> shareTbGoods(@Body RequestBody body);

    /**
     * Relative paths under yddgoods without the s/ segment, for both the list and the detail call.
     */
    @POST("yddgoods/YddGoodsListV2")
    Call<ResponseBody> getYddGoodsListV2(@Body RequestBody body);

    @POST("yddgoods/YddGoodDetailV2")
    Call<ResponseBody> getYddGoodDetailV2(@Body RequestBody body);

    @POST("/s/fruit/Goodsshareposter")
    Call<ResponseBody> postGoodsSharePoster(@Body RequestBody body);

    /**
     * Host-root path without the /s prefix, unlike the /s/fruit paths around it.
     */
    @POST("/fruit/GoodsCommentList")
    Call<ResponseBody> getGoodsCommentList(@Body RequestBody body);


    @POST("/s/match/JoinPkGame")
    Call<ResponseBody> joinPkGame(@Body RequestBody body);


    /**
     * Works with deleteUserPhoto and getMyPhotoList, which reads the list with no body.
     */
    @POST("/s/userinfo/AddUserPhoto")
    Call<ResponseBody> addUserPhoto(@Body RequestBody body);

    @POST("/s/userinfo/MyPhotoList")
    Call<ResponseBody> getMyPhotoList();

    @POST("/s/userinfo/DelUserPhoto")
    Call<ResponseBody> deleteUserPhoto(@Body RequestBody body);

    /**
     * Takes no body, so it sends a zero-length POST.
     */
    @POST("s/userinfo/ActiveAddr")
    Call<ResponseBody> getActiveAddr();

    @POST("/s/match/SendGameInvite")
    Call<ResponseBody> sendGameInvite(@Body RequestBody body);

    /**
     * Sends to one user, while sendUsersText below uses its own host-root path.
     */
    @POST("s/txmsg/UserSendTextmsg")
    Call<ResponseBody> sendUserTextMessage(@Body RequestBody body);

    /**
     * 组组消息发送
     */
    @POST("/s/txmsg/UserSendUsersText")
    Call<ResponseBody> sendUsersText(@Body RequestBody body);

    @POST("/s/discovery/RedStopPush")
    Call<ResponseBody> stopRedPush();

    /**
     * 验证 MAC 地址
     */
    @POST("/userinfo/MacCheck")
    Call<ResponseBody> checkMac(@Body RequestBody body);

    /**
     * The reject, stop and cancel video chat calls share the relative s/videochat prefix.
     */
    @POST("s/videochat/RejectVCInvite")
    Call<ResponseBody> rejectVideoChatInvite(@Body RequestBody body);

    @POST("s/videochat/StopVC")
    Call<ResponseBody> stopVideoChat(@Body RequestBody body);

    @POST("s/videochat/CancelVCInvite")
    Call<ResponseBody> cancelVideoChatInvite(@Body RequestBody body);

    /**
     * Sends the same POST to the same path as acceptFamily3Invite, so the two methods behave
     * identically.
     */
    @POST("/s/match/Family3InviteAccept")
    Call<ResponseBody> confirmFamily3Invite(@Body RequestBody body);

    @POST("/s/match/StartGame")
    Call<ResponseBody> startGame(@Body RequestBody body);

    /**
     * Identical request to confirmFamily3Invite.
     */
    @POST("/s/match/Family3InviteAccept")
    Call<ResponseBody> acceptFamily3Invite(@Body RequestBody body);

    @POST("/s/match/Family3Invite")
    Call<ResponseBody> inviteFamily3(@Body RequestBody body);


    /*
    视频聊天费用
     */
    @POST("/s/videochat/VideochatFee3")
    Call<ResponseBody> getVideoChatFee3(@Body RequestBody body);


    /**
     * 发送老虎机
     */
    @POST("/s/txmsg/SendXiaomeng")
    Call<ResponseBody> sendXiaomeng(@Body RequestBody body);

    /*
    获取视频聊天费率
     */
    @POST("/s/videochat/VideochatFee")
    Call<ResponseBody> getVideoChatFee(@Body RequestBody body);


    /*
    上麦(管理员)
     */
    @POST("/s/match/Fleet2UpMic")
    Call<ResponseBody> fleet2UpMic(@Body RequestBody body);

    @Deprecated
    @Multipart
    @POST("fs/userinfo/UploadFile")
    Call<ResponseBody> uploadFile(@Part MultipartBody.Part part);


    /**
     * 语音转文本
     */
    @POST("/s/txmsg/VoiceToTxt")
    Call<ResponseBody> voiceToText(@Body RequestBody body);


    /***
     * 开奖
     */

    @POST("/s/fruit/OpenRewardRed")
    Call<ResponseBody> openRewardRed(@Body RequestBody body);

    /**
     * Takes no body; Retrofit sends a zero-length POST.
     */
    @POST("/s/fruit/FruitShareComplete")
    Call<ResponseBody> completeFruitShare();


    @POST("/s/fruit/VipTurn")
    Call<ResponseBody> turnVip();

    @POST("/s/game/AcceptInvite")
    Call<ResponseBody> acceptGameInvite(@Body RequestBody body);

    @POST("/s/game/GameDateStatiscs")
    Call<ResponseBody> getGameDateStatistics(@Body RequestBody body);

    /**
     * Relative path, while submitYddVideoComplaint below sits under s/yddgoods.
     */
    @POST("s/square/Complaint")
    Call<ResponseBody> submitComplaint(@Body RequestBody body);

    @POST("s/yddgoods/YddVideoComplaint")
    Call<ResponseBody> submitYddVideoComplaint(@Body RequestBody body);

    /**
     * The Fleet2 calls for create, info, list, leave, join, kick and destroy each have their own
     * path and body; nothing here ties them into a sequence.
     */
    @POST("/s/match/Fleet2Create")
    Call<ResponseBody> createFleet2(@Body RequestBody body);

    @POST("/s/match/Fleet2Info")
    Call<ResponseBody> getFleet2Info(@Body RequestBody body);

    @POST("/s/match/Fleet2List")
    Call<ResponseBody> getFleet2List(@Body RequestBody body);

    @POST("/s/match/Fleet2Leave")
    Call<ResponseBody> leaveFleet2(@Body RequestBody body);

    @POST("/s/match/Fleet2Join")
    Call<ResponseBody> joinFleet2(@Body RequestBody body);

    @POST("/s/match/Fleet2Kick")
    Call<ResponseBody> kickFleet2(@Body RequestBody body);

    @POST("/s/match/Fleet2Destroy")
    Call<ResponseBody> destroyFleet2(@Body RequestBody body);

    @POST("/s/match/SendFleetInvite")
    Call<ResponseBody> sendFleetInvite(@Body RequestBody body);

    /**
     * Shares the host-root /s/match prefix with sendFleetInvite.
     */
    @POST("/s/match/SendLiveInvite")
    Call<ResponseBody> sendLiveInvite(@Body RequestBody body);

    @POST("/s/match/UserMicStat")
    Call<ResponseBody> getUserMicStat(@Body RequestBody body);

    /*
    管理员进入随机匹配房间
     */
    @POST("/s/match/JoinBiWinerMatchRoom")
    Call<ResponseBody> joinBiWinerMatchRoom(@Body RequestBody body);

    @POST("/s/match/MasterUsersOnline")
    Call<ResponseBody> getMasterUsersOnline(@Body RequestBody body);

    @POST("/s/match/ClickAction")
    Call<ResponseBody> clickAction(@Body RequestBody body);

    @POST("/s/discovery/GiftGive")
    Call<ResponseBody> giveGift(@Body RequestBody body);

    /**
     * Payment start in the same /s/wxpay group as beginVipPay and beginMengPay.
     */
    @POST("/s/wxpay/BeginValneTroPay")
    Call<ResponseBody> beginValneTroPay(@Body RequestBody body);

    @POST("s/liveroom/JoinMixStream")
    Call<ResponseBody> joinMixStream(@Body RequestBody body);

    /**
     * Multipart upload with the same shape as uploadFile; only the path differs.
     */
    @Deprecated
    @Multipart
    @POST("fs/userinfo/UploadImg")
    Call<ResponseBody> uploadImage(@Part MultipartBody.Part part);

    /**
     * Builds the same request shape as postToUrl. The method name changes nothing on the wire, and
     * only the address passed in decides where it goes; the methods down to postToServiceUrl work
     * the same way.
     */
    @POST
    Call<ResponseBody> postToProxyUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToRemoteUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToEndpointUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToAnotherUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToOriginUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToBackupUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToTargetUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToMirrorUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToFallbackUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToAltUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToSecondaryUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToThirdUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToRelayUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToPeerUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToSourceUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToGatewayUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToNextUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToLastUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToExtraUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToMoreUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToHostUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToChannelUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToSideUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToBaseUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postToServiceUrl(@Url String url, @Body RequestBody body);

    /**
     * Streamed like downloadWithETag but without the extra header, so the caller must still close
     * the body.
     */
    @GET
    @Streaming
    Call<ResponseBody> download(@Url String url);

    /**
     * Passes the token explicitly as a header, like sendSms; a null token leaves the header out.
     */
    @POST("s/userinfo/PhoneBand")
    Call<ResponseBody> bindPhone(@Header("token") String token, @Body RequestBody body);

    @POST("s/goods/GetShearShortUrl")
    Call<ResponseBody> getShareShortUrl(@Body RequestBody body);

    /**
     * Sends the caller's body and returns the server's reply unparsed.
     */
    @POST("/s/txmsg/MsgNeedFee")
    Call<ResponseBody> getMsgNeedFee(@Body RequestBody body);

    @POST("/s/userinfo/UsersOnlineStat")
    Call<ResponseBody> getUsersOnlineStat(@Body RequestBody body);

    @POST("/s/game/InviteUserList")
    Call<ResponseBody> getInviteUserList(@Body RequestBody body);

    @POST("/s/userinfo/FollowUsers")
    Call<ResponseBody> getFollowUsers(@Body RequestBody body);

    @POST("/s/push/PushInfo")
    Call<ResponseBody> getPushInfo(@Body RequestBody body);

    /**
     * Relative s/videochat path, unlike the host-root VideochatFee calls.
     */
    @POST("s/videochat/RefVC")
    Call<ResponseBody> refVideoChat(@Body RequestBody body);

    @POST("/s/userinfo/LevelInfo")
    Call<ResponseBody> getLevelInfo(@Body RequestBody body);

    @POST("s/userinfo/RemoveFollow")
    Call<ResponseBody> removeFollow(@Body RequestBody body);

    @POST("s/userinfo/ResetPayPassword")
    Call<ResponseBody> resetPayPassword(@Body RequestBody body);

    @POST("/s/txmsg/SendGameVoice")
    Call<ResponseBody> sendGameVoice(@Body RequestBody body);

    @POST("/s/match/DownGame")
    Call<ResponseBody> downGame(@Body RequestBody body);

    @Encrypt
    @POST("/x/userinfo/AppWeChatLogin4")
    Call<ResponseBody> loginByWeChat4(@Body RequestBody body);

    @POST("/s/match/Family3MyOpList")
    Call<ResponseBody> getFamily3MyOpList(@Body RequestBody body);

    /**
     * Counterpart of removeFollow; both use the relative s/userinfo form.
     */
    @POST("s/userinfo/AddFollow")
    Call<ResponseBody> addFollow(@Body RequestBody body);

    @POST("/s/userinfo/VerfyTrueFace")
    Call<ResponseBody> verifyTrueFace(@Body RequestBody body);

    // The chat kit's and the conversation list's requests below have no path in the app's
    // interfaces; each path is taken from the method name, next to its group's paths.

    /** UikitHttp.DownGameWithMsg: game_id, uid, hello, chat_group_id, tp. */
    @POST("/s/match/DownGameWithMsg")
    Call<ResponseBody> downGameWithMsg(@Body RequestBody body);

    /** UikitHttp.familyRoom: family_id; an ok reply opens the family room H5 page. */
    @POST("/s/match/FamilyRoom")
    Call<ResponseBody> familyRoom(@Body RequestBody body);

    /** UikitHttp.receiveFarmRedMsg: red_id, from_uid. */
    @POST("/s/fruit/ReceiveFarmRed")
    Call<ResponseBody> receiveFarmRed(@Body RequestBody body);

    /** UikitHttp.testData: uid. */
    @POST("/s/common/TestData")
    Call<ResponseBody> testData(@Body RequestBody body);

    /** Game-partner tab, users of the same family (OnlineUsers). */
    @POST("/s/userinfo/SameFamilyUsers")
    Call<ResponseBody> getSameUsers();

    /** Game-partner tab, users who installed the same games (OnlineUsers). */
    @POST("/s/userinfo/InstalledGameUsers")
    Call<ResponseBody> getInstalledUsers();

    /** Game-partner tab, frequent contacts: page, limit (OnlineUsers). */
    @POST("/s/userinfo/FrequentlyUsers")
    Call<ResponseBody> getFrequentlyUsers(@Body RequestBody body);


}
