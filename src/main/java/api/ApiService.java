package api;

import com.draravia.corelib.annotation.Encrypt;
import com.draravia.corelib.bean.BaseResp;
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

import http.DownloadResponse;
import http.RequestBody;
import http.UploadParts;

/**
 * Every method returns a Retrofit Call, which can be executed or enqueued only once, so a retry
 * needs call.clone() rather than reusing the same Call. Paths in this interface are mixed: with a
 * leading slash they replace the whole path of the base URL, and without one they are appended to
 * it. For example, with a base URL path of /api/, "s/userinfo/AddrList" resolves to
 * /api/s/userinfo/AddrList, while "/s/userinfo/GetUserDetail" resolves to
 * /s/userinfo/GetUserDetail. Adding or removing a leading slash therefore changes which server
 * path is hit whenever the base URL has a path.
 */
public interface ApiService {

    /**
     * The token is sent as a request header here instead of in the body. Retrofit drops the header
     * entirely when the token is null.
     */
    @POST("s/userinfo/SendSMS")
    Call<DownloadResponse> sendSms(@Body RequestBody body, @Header("token") String token);

    @Encrypt
    @POST("x/userinfo/SendVCode")
    Call<DownloadResponse> sendVerifyCode(@Body RequestBody body);

    @Encrypt
    @POST("x/userinfo/PhoneLogin3")
    Call<DownloadResponse> loginByPhone3(@Body RequestBody body);

    @Encrypt
    @POST("x/userinfo/PhoneLogin4")
    Call<DownloadResponse> loginByPhone4(@Body RequestBody body);

    @POST("s/userinfo/UpdatePushToken")
    Call<DownloadResponse> updatePushToken(@Body RequestBody body);

    @POST("s/userinfo/AddrList")
    Call<DownloadResponse> getAddrList(@Body RequestBody body);

    @POST("s/userinfo/AddAddr")
    Call<DownloadResponse> addAddr(@Body RequestBody body);

    @POST("s/userinfo/DelAddr")
    Call<DownloadResponse> deleteAddr(@Body RequestBody body);

    @POST("/common/QuickVisit")
    Call<DownloadResponse> quickVisit(@Body RequestBody body);

    @POST("/xs/userinfo/SetUserInfo")
    @Encrypt
    Call<DownloadResponse> setUserInfo(@Body RequestBody body);

    @POST("/x/userinfo/AppQQCheck")
    @Encrypt
    Call<DownloadResponse> checkQQApp(@Body RequestBody body);

    @POST("/x/userinfo/AppWeChatCheck")
    @Encrypt
    Call<DownloadResponse> checkWeChatApp(@Body RequestBody body);

    @POST("s/userinfo/SetAddrActive")
    Call<DownloadResponse> setAddrActive(@Body RequestBody body);

    @POST("s/userinfo/SetAddr")
    Call<DownloadResponse> setAddr(@Body RequestBody body);

    // Declared without an HTTP method annotation.
    Call<DownloadResponse> postWithTokenHeader(@Header("token") String token, @Body RequestBody body);

    @GET
    @Streaming
    Call<DownloadResponse> downloadWithETag(@Url String url, @Header("ETag") String token);

    /**
     * This is a plain GET to a caller-supplied URL. Unlike download, the body is buffered.
     */
    @GET
    Call<DownloadResponse> getFromUrl(@Url String url);

    /**
     * The URL is given per call and nothing is sent as a body. postToOtherUrl and postToCustomUrl
     * below have the same shape.
     */
    @POST
    Call<DownloadResponse> postToUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToOtherUrl(@Url String url);

    @POST
    Call<DownloadResponse> postToCustomUrl(@Url String url);

    /**
     * 获取用户详请信息
     */
    @POST("s/userinfo/GetUserDetail")
    Call<DownloadResponse> getUserDetail();

    /**
     * 修改个人资料信息
     */
    @POST("/xs/userinfo/SetUserDetail")
    @Encrypt
    Call<DownloadResponse> setUserDetail(@Body RequestBody body);


    /**
     * 个人账户信息
     */
    @POST("/s/userinfo/UserBlance")
    Call<DownloadResponse> getUserBalance();

    /**
     * 查看用户的视频
     */
    @POST("/s/userinfo/ViewUserVideo")
    Call<DownloadResponse> viewUserVideo(@Body RequestBody body);

    @POST("/s/wxpay/BeginVipPay")
    Call<DownloadResponse> beginVipPay(@Body RequestBody body);

    @POST("/s/wxpay/BeginMengPay")
    Call<DownloadResponse> beginMengPay(@Body RequestBody body);


    /**
     * 获取角标信息
     */
    @POST("/s/txmsg/GetCRed")
    Call<DownloadResponse> getCRed();

    @POST("/s/discovery/HelloSet")
    Call<DownloadResponse> setHello(@Body RequestBody body);

    /**
     * 获取打招呼后的 心动列表
     */
    @POST("/s/discovery/HelloUsers2")
    Call<DownloadResponse> getHelloUsers2(@Body RequestBody body);


    @POST("/s/discovery/SayHelloSend2")
    Call<DownloadResponse> sendSayHello2(@Body RequestBody body);

    @POST("/s/discovery/ClickHello")
    Call<DownloadResponse> clickHello(@Body RequestBody body);

    /**
     * 解锁聊天
     */
    @POST("s/txmsg/UnLockChat")
    Call<DownloadResponse> unlockChat(@Body RequestBody body);

    /**
     * 交友页面
     */
    @POST("/s/discovery/GiftDiscovery")
    Call<DownloadResponse> getGiftDiscovery();

    @POST("/s/txmsg/RedTimeNearUsers")
    Call<DownloadResponse> getRedTimeNearUsers();

    @POST("/s/discovery/Daren4User")
    Call<DownloadResponse> getDaren4User(@Body RequestBody body);

    @POST("s/userinfo/WXBind")
    Call<DownloadResponse> bindWx(@Body RequestBody body);

    @POST("s/userinfo/SetPayPassword")
    Call<DownloadResponse> setPayPassword(@Body RequestBody body);

    @POST("s/userinfo/VerifyPayPassword")
    Call<DownloadResponse> verifyPayPassword(@Body RequestBody body);

    @POST("s/liveroom/LiveList")
    Call<DownloadResponse> getLiveList(@Body RequestBody body);

    @POST("s/liveroom/LiveroomInfo")
    Call<DownloadResponse> getLiveroomInfo(@Body RequestBody body);

    @POST("s/liveroom/JoinLiveroom")
    Call<DownloadResponse> joinLiveroom(@Body RequestBody body);

    /**
     * 打招呼
     */
    @POST("s/discovery/SayHello")
    Call<DownloadResponse> sayHello(@Body RequestBody body);


    @POST("s/userinfo/GetWXBind")
    Call<DownloadResponse> getWxBind(@Body RequestBody body);

    @POST("s/txmsg/ReceiveGifts")
    Call<DownloadResponse> receiveGifts(@Body RequestBody body);

    /**
     * This call is encrypted but sends no body.
     */
    @POST("/xs/userinfo/UserInfo2")
    @Encrypt
    Call<DownloadResponse> getUserInfo2();

    @POST("s/txmsg/ChatLock")
    Call<DownloadResponse> lockChat(@Body RequestBody body);

    @POST("s/discovery/SetUserGps")
    Call<DownloadResponse> setUserGps(@Body RequestBody body);

    @POST("/s/discovery/FamilyUsers")
    Call<DownloadResponse> getFamilyUsers();

    @POST("/s/discovery/JinmiUsers")
    Call<DownloadResponse> getJinmiUsers(@Body RequestBody body);

    @POST("dict/GetDict")
    Call<DownloadResponse> getDict(@Body RequestBody body);

    @POST("/txmsg/GiftList")
    Call<DownloadResponse> getGiftList(@Body RequestBody body);

    @POST("s/txmsg/GiveGifts")
    Call<DownloadResponse> giveGifts(@Body RequestBody body);

    @POST("/s/txmsg/GiveGifts3")
    Call<DownloadResponse> giveGifts3(@Body RequestBody body);

    @POST("/s/userinfo/DarenConfigGet")
    Call<DownloadResponse> getDarenConfig();

    @POST("s/fruit/AddGoodsComment")
    Call<DownloadResponse> addGoodsComment(@Body RequestBody body);

    @POST("s/txmsg/CustomFaceList")
    Call<DownloadResponse> getCustomFaceList(@Body RequestBody body);

    @POST("/s/match/MasterLiveRoom3")
    Call<DownloadResponse> getMasterLiveRoom3(@Body RequestBody body);


    @POST("/s/match/MicJoinOpenMic")
    Call<DownloadResponse> openMicJoin(@Body RequestBody body);

    @POST("/s/match/MicJoinInvite")
    Call<DownloadResponse> inviteMicJoin(@Body RequestBody body);

    @POST("/s/match/MicJoinReject")
    Call<DownloadResponse> rejectMicJoin(@Body RequestBody body);

    @POST("/s/match/MicJoinAccept")
    Call<DownloadResponse> acceptMicJoin(@Body RequestBody body);

    @POST("/s/match/MicJoinUp")
    Call<DownloadResponse> joinMicUp(@Body RequestBody body);

    @POST("/s/match/MicJoinLeave")
    Call<DownloadResponse> leaveMicJoin(@Body RequestBody body);

    @POST("/s/match/MicJoinInfo")
    Call<DownloadResponse> getMicJoinInfo(@Body RequestBody body);

    @POST("/s/txmsg/AddSentence")
    Call<DownloadResponse> addSentence(@Body RequestBody body);

    @POST("/s/userinfo/CheckAvatar")
    Call<DownloadResponse> checkAvatar(@Body RequestBody body);

    @POST("/s/userinfo/CheckAvatar2")
    Call<DownloadResponse> checkAvatar2(@Body RequestBody body);

    @POST("/s/userinfo/FollowMeUsers")
    Call<DownloadResponse> getFollowMeUsers(@Body RequestBody body);

    /**
     * 获取TxMsg用户信息
     */
    @POST("txmsg/TxMsgUserSig")
    Call<DownloadResponse> getTxMsgUserSig(@Body RequestBody body);

    @POST("/s/match/LeaveLantaRen")
    Call<DownloadResponse> leaveLantaRen(@Body RequestBody body);

    /**
     * 群消息发送
     */
    @POST("/s/txmsg/GroupSendCustommsg")
    Call<DownloadResponse> sendGroupCustomMessage(@Body RequestBody body);

    /**
     * Deprecated, so calling it produces a compiler warning. The request it builds is unchanged.
     */
    @Deprecated
    @POST("/s/match/MicJoinDown")
    Call<DownloadResponse> leaveMicDown(@Body RequestBody body);

    @POST("s/txmsg/UserSendCustommsg")
    Call<DownloadResponse> sendUserCustomMessage(@Body RequestBody body);

    @POST("s/userinfo/UserDetail")
    Call<DownloadResponse> queryUserDetail(@Body RequestBody body);

    @POST("/s/match/PeiwanQuestInfo")
    Call<DownloadResponse> getPeiwanQuestInfo();

    @POST("/s/match/QunQuestInfo3")
    Call<DownloadResponse> getQunQuestInfo3();

    @POST("/s/match/UserDownMic3")
    Call<DownloadResponse> userDownMic(@Body RequestBody body);

    @POST("/s/match/SetUserDownMic3")
    Call<DownloadResponse> setUserDownMic(@Body RequestBody body);

    @POST("/s/match/UserUpMic3")
    Call<DownloadResponse> userUpMic(@Body RequestBody body);

    @POST("/s/userinfo/RebindQQ")
    Call<DownloadResponse> rebindQQ(@Body RequestBody body);

    @POST("/s/discovery/OnlineUsers")
    Call<DownloadResponse> getOnlineUsers();

    /**
     * 管理员后台房间方法
     ***/
    @POST("/s/match/JoinMasterRoom")
    Call<DownloadResponse> joinMasterRoom(@Body RequestBody body);

    @POST("/s/match/LeaveMasterRoom")
    Call<DownloadResponse> leaveMasterRoom(@Body RequestBody body);


    @POST("s/liveroom/JoinCancelMixStream")
    Call<DownloadResponse> joinCancelMixStream(@Body RequestBody body);

    @POST("s/liveroom/EndPk")
    Call<DownloadResponse> endPk(@Body RequestBody body);

    @POST("s/liveroom/CancelMixStream")
    Call<DownloadResponse> cancelMixStream(@Body RequestBody body);

    @POST("s/liveroom/EndJoin")
    Call<DownloadResponse> endJoin(@Body RequestBody body);

    /**
     * 获取关注用户搜索
     */
    @POST("/s/userinfo/FollowUsersSearch")
    Call<BaseResp<ChatSearchPlaymateBean>> searchFollowUsers(@Body RequestBody body);

    @POST("common/CheckUpdate")
    Call<DownloadResponse> checkUpdate(@Body RequestBody body);

    /**
     * 微信封禁提示
     */
    @POST("/s/userinfo/DoWechatPop")
    Call<DownloadResponse> doWechatPop(@Body RequestBody body);

    /*
    获取视频上传stsToken
     */
    @POST("s/userinfo/StsToken")
    Call<DownloadResponse> getStsToken();


    /**
     * The path is sent exactly as written, including the doubled slash.
     */
    @POST("/common//IpGetCity")
    Call<DownloadResponse> getIpCity();


    @POST("/userinfo/IpGetEkey")
    Call<DownloadResponse> getIpEkey();

    @POST("/s/userinfo/AddVerifyOrder")
    Call<DownloadResponse> addVerifyOrder();


    @POST("/s/userinfo/VideoMengInfo")
    Call<DownloadResponse> getVideoMengInfo();


    @POST("/s/txmsg/WithdrawMsg")
    Call<DownloadResponse> withdrawMessage(@Body RequestBody body);

    @POST("/s/common/UploadChannel")
    Call<DownloadResponse> uploadChannel(@Body RequestBody body);


    @POST("/s/common/GetAction")
    Call<DownloadResponse> getGetAction(@Body RequestBody body);

    @POST("/s/match/UserVoiceStat2")
    Call<DownloadResponse> getUserVoiceStat2(@Body RequestBody body);

    @POST("/s/match/UserVoiceStat")
    Call<DownloadResponse> getUserVoiceStat(@Body RequestBody body);

    @POST("/s/match/LockingPkMatch")
    Call<DownloadResponse> lockPkMatch(@Body RequestBody body);

    @POST("/s/match/InstallGameWithMsg")
    Call<DownloadResponse> installGameWithMessage(@Body RequestBody body);

    @POST("/s/match/QuestQunToUser")
    Call<DownloadResponse> sendQuestQunToUser(@Body RequestBody body);

    @POST("/match/GameList")
    Call<DownloadResponse> getGameList(@Body RequestBody body);

    @POST("/s/match/CloseUserMic")
    Call<DownloadResponse> closeUserMic(@Body RequestBody body);

    @POST("/s/match/StartGameWithMsg")
    Call<DownloadResponse> startGameWithMessage(@Body RequestBody body);

    /**
     * 粉丝专属领域
     */
    @POST("/s/txmsg/WhoisKingGiveGifts")
    Call<DownloadResponse> giveGiftsFromKing(@Body RequestBody body);

    @POST("/s/txmsg/InteractionLen")
    Call<DownloadResponse> getInteractionLength();

    /**
     * This path belongs to the same match group as leaveLantaRen and leaveMasterRoom, but it
     * takes its own request body.
     */
    @POST("/s/match/LeaveAllVoice")
    Call<DownloadResponse> leaveAllVoice(@Body RequestBody body);

    @POST("/s/txmsg/DoBlack")
    Call<DownloadResponse> blockUser(@Body RequestBody body);

    @POST("/s/userinfo/GetBlockGameInfo")
    Call<DownloadResponse> getBlockGameInfo();

    @POST("/s/match/CreateIsVoice")
    Call<DownloadResponse> createIsVoice(@Body RequestBody body);

    @POST("/s/userinfo/CheckText")
    Call<DownloadResponse> checkText(@Body RequestBody body);

    @POST("/s/match/MasterQuestInfo")
    Call<DownloadResponse> getMasterQuestInfo();

    @POST("/s/wxpay/MengTuiPay")
    Call<DownloadResponse> payMengTui(@Body RequestBody body);

    @POST("/s/userinfo/WXRebind")
    Call<DownloadResponse> rebindWx(@Body RequestBody body);

    @POST("s/wxpay/BeginGoodsPay")
    Call<DownloadResponse> beginGoodsPay(@Body RequestBody body);

    @POST("/s/userinfo/WXRebindCheck")
    Call<DownloadResponse> checkWxRebind();

    @POST("/s/match/FamilyVoiceRoom3")
    Call<DownloadResponse> getFamilyLantaRen3(@Body RequestBody body);

    @POST("/s/match/Family3Join")
    Call<DownloadResponse> joinFamily3(@Body RequestBody body);

    @POST("/s/match/Family3UsersOnline")
    Call<DownloadResponse> getFamily3UsersOnline(@Body RequestBody body);

    @POST("/s/match/Family3ZhaomuList")
    Call<DownloadResponse> getFamily3RecruitList(@Body RequestBody body);

    @POST("/s/match/Family3ZhaomuAccept")
    Call<DownloadResponse> acceptFamily3Recruit(@Body RequestBody body);

    @POST("/s/match/Family3ZhaomuInvite")
    Call<DownloadResponse> inviteFamily3Recruit(@Body RequestBody body);

    @POST("/s/match/ViewGameCard")
    Call<DownloadResponse> viewGameCard(@Body RequestBody body);

    @POST("/s/match/RefuseMatchRoom")
    Call<DownloadResponse> refuseMatchRoom(@Body RequestBody body);

    @POST("/s/match/LeaveWanbaRoom")
    Call<DownloadResponse> leaveWanbaRoom(@Body RequestBody body);

    @POST("s/videochat/VCSnapshot")
    Call<DownloadResponse> snapshotVideoChat(@Body RequestBody body);

    @POST("/s/match/SendLingfuli")
    Call<DownloadResponse> sendLingfuli(@Body RequestBody body);

    @POST("s/fruit/ReceiveVideoRed")
    Call<DownloadResponse> receiveVideoRed(@Body RequestBody body);

    @POST("s/goods/TbSheraGoods")
    Call<DownloadResponse> shareTbGoods(@Body RequestBody body);

    @POST("yddgoods/YddGoodsListV2")
    Call<DownloadResponse> getYddGoodsListV2(@Body RequestBody body);

    @POST("yddgoods/YddGoodDetailV2")
    Call<DownloadResponse> getYddGoodDetailV2(@Body RequestBody body);

    @POST("/s/fruit/Goodsshareposter")
    Call<DownloadResponse> postGoodsSharePoster(@Body RequestBody body);

    @POST("/fruit/GoodsCommentList")
    Call<DownloadResponse> getGoodsCommentList(@Body RequestBody body);


    @POST("/s/match/JoinPkGame")
    Call<DownloadResponse> joinPkGame(@Body RequestBody body);


    @POST("/s/userinfo/AddUserPhoto")
    Call<DownloadResponse> addUserPhoto(@Body RequestBody body);

    @POST("/s/userinfo/MyPhotoList")
    Call<DownloadResponse> getMyPhotoList();

    @POST("/s/userinfo/DelUserPhoto")
    Call<DownloadResponse> deleteUserPhoto(@Body RequestBody body);

    @POST("s/userinfo/ActiveAddr")
    Call<DownloadResponse> getActiveAddr();

    @POST("/s/match/SendGameInvite")
    Call<DownloadResponse> sendGameInvite(@Body RequestBody body);

    @POST("s/txmsg/UserSendTextmsg")
    Call<DownloadResponse> sendUserTextMessage(@Body RequestBody body);

    /**
     * 组组消息发送
     */
    @POST("/s/txmsg/UserSendUsersText")
    Call<DownloadResponse> sendUsersText(@Body RequestBody body);

    @POST("/s/discovery/RedStopPush")
    Call<DownloadResponse> stopRedPush();

    /**
     * 验证 MAC 地址
     */
    @POST("/userinfo/MacCheck")
    Call<DownloadResponse> checkMac(@Body RequestBody body);

    @POST("s/videochat/RejectVCInvite")
    Call<DownloadResponse> rejectVideoChatInvite(@Body RequestBody body);

    @POST("s/videochat/StopVC")
    Call<DownloadResponse> stopVideoChat(@Body RequestBody body);

    @POST("s/videochat/CancelVCInvite")
    Call<DownloadResponse> cancelVideoChatInvite(@Body RequestBody body);

    /**
     * This posts to the same path as acceptFamily3Invite. Editing the path in one method leaves
     * the other unchanged.
     */
    @POST("/s/match/Family3InviteAccept")
    Call<DownloadResponse> confirmFamily3Invite(@Body RequestBody body);

    @POST("/s/match/StartGame")
    Call<DownloadResponse> startGame(@Body RequestBody body);

    /**
     * The path is shared with confirmFamily3Invite.
     */
    @POST("/s/match/Family3InviteAccept")
    Call<DownloadResponse> acceptFamily3Invite(@Body RequestBody body);

    @POST("/s/match/Family3Invite")
    Call<DownloadResponse> inviteFamily3(@Body RequestBody body);


    /*
    视频聊天费用
     */
    @POST("/s/videochat/VideochatFee3")
    Call<DownloadResponse> getVideoChatFee3(@Body RequestBody body);


    /**
     * 发送老虎机
     */
    @POST("/s/txmsg/SendXiaomeng")
    Call<DownloadResponse> sendXiaomeng(@Body RequestBody body);

    /*
    获取视频聊天费率
     */
    @POST("/s/videochat/VideochatFee")
    Call<DownloadResponse> getVideoChatFee(@Body RequestBody body);


    /*
    上麦(管理员)
     */
    @POST("/s/match/Fleet2UpMic")
    Call<DownloadResponse> fleet2UpMic(@Body RequestBody body);

    /**
     * This is a multipart request whose single part is supplied ready-made by the caller. It is
     * marked deprecated, so callers get a compiler warning.
     */
    @Deprecated
    @Multipart
    @POST("fs/userinfo/UploadFile")
    Call<DownloadResponse> uploadFile(@Part UploadParts.FilePart part);


    /**
     * 语音转文本
     */
    @POST("/s/txmsg/VoiceToTxt")
    Call<DownloadResponse> voiceToText(@Body RequestBody body);


    /***
     * 开奖
     */

    @POST("/s/fruit/OpenRewardRed")
    Call<DownloadResponse> openRewardRed(@Body RequestBody body);

    @POST("/s/fruit/FruitShareComplete")
    Call<DownloadResponse> completeFruitShare();


    @POST("/s/fruit/VipTurn")
    Call<DownloadResponse> turnVip();

    @POST("/s/game/AcceptInvite")
    Call<DownloadResponse> acceptGameInvite(@Body RequestBody body);

    @POST("/s/game/GameDateStatiscs")
    Call<DownloadResponse> getGameDateStatistics(@Body RequestBody body);

    @POST("s/square/Complaint")
    Call<DownloadResponse> submitComplaint(@Body RequestBody body);

    @POST("s/yddgoods/YddVideoComplaint")
    Call<DownloadResponse> submitYddVideoComplaint(@Body RequestBody body);

    @POST("/s/match/Fleet2Create")
    Call<DownloadResponse> createFleet2(@Body RequestBody body);

    @POST("/s/match/Fleet2Info")
    Call<DownloadResponse> getFleet2Info(@Body RequestBody body);

    @POST("/s/match/Fleet2List")
    Call<DownloadResponse> getFleet2List(@Body RequestBody body);

    @POST("/s/match/Fleet2Leave")
    Call<DownloadResponse> leaveFleet2(@Body RequestBody body);

    @POST("/s/match/Fleet2Join")
    Call<DownloadResponse> joinFleet2(@Body RequestBody body);

    @POST("/s/match/Fleet2Kick")
    Call<DownloadResponse> kickFleet2(@Body RequestBody body);

    @POST("/s/match/Fleet2Destroy")
    Call<DownloadResponse> destroyFleet2(@Body RequestBody body);

    @POST("/s/match/SendFleetInvite")
    Call<DownloadResponse> sendFleetInvite(@Body RequestBody body);

    @POST("/s/match/SendLiveInvite")
    Call<DownloadResponse> sendLiveInvite(@Body RequestBody body);

    @POST("/s/match/UserMicStat")
    Call<DownloadResponse> getUserMicStat(@Body RequestBody body);

    /*
    管理员进入随机匹配房间
     */
    @POST("/s/match/JoinBiWinerMatchRoom")
    Call<DownloadResponse> joinBiWinerMatchRoom(@Body RequestBody body);

    @POST("/s/match/MasterUsersOnline")
    Call<DownloadResponse> getMasterUsersOnline(@Body RequestBody body);

    @POST("/s/match/ClickAction")
    Call<DownloadResponse> clickAction(@Body RequestBody body);

    @POST("/s/discovery/GiftGive")
    Call<DownloadResponse> giveGift(@Body RequestBody body);

    @POST("/s/wxpay/BeginValneTroPay")
    Call<DownloadResponse> beginValneTroPay(@Body RequestBody body);

    @POST("s/liveroom/JoinMixStream")
    Call<DownloadResponse> joinMixStream(@Body RequestBody body);

    /**
     * This is multipart with one caller-built part, the same as uploadFile, and is also
     * deprecated.
     */
    @Deprecated
    @Multipart
    @POST("fs/userinfo/UploadImg")
    Call<DownloadResponse> uploadImage(@Part UploadParts.FilePart part);

    /**
     * This method and the postTo...Url methods after it have identical signatures. Each one posts
     * the given body to whatever address is passed in. An absolute URL replaces the base URL
     * entirely, and a relative one is resolved against it by the same leading-slash rule as the
     * fixed paths.
     */
    @POST
    Call<DownloadResponse> postToProxyUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToRemoteUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToEndpointUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToAnotherUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToOriginUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToBackupUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToTargetUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToMirrorUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToFallbackUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToAltUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToSecondaryUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToThirdUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToRelayUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToPeerUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToSourceUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToGatewayUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToNextUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToLastUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToExtraUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToMoreUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToHostUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToChannelUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToSideUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToBaseUrl(@Url String url, @Body RequestBody body);

    @POST
    Call<DownloadResponse> postToServiceUrl(@Url String url, @Body RequestBody body);

    /**
     * This is streamed like downloadWithETag, but it sends no extra header. The URL is supplied
     * per call.
     */
    @GET
    @Streaming
    Call<DownloadResponse> download(@Url String url);

    /**
     * The token header is taken per call, as in sendSms, and is omitted when the argument is null.
     */
    @POST("s/userinfo/PhoneBand")
    Call<DownloadResponse> bindPhone(@Header("token") String token, @Body RequestBody body);

    @POST("s/goods/GetShearShortUrl")
    Call<DownloadResponse> getShareShortUrl(@Body RequestBody body);

    @POST("/s/txmsg/MsgNeedFee")
    Call<DownloadResponse> getMsgNeedFee(@Body RequestBody body);

    @POST("/s/userinfo/UsersOnlineStat")
    Call<DownloadResponse> getUsersOnlineStat(@Body RequestBody body);

    @POST("/s/game/InviteUserList")
    Call<DownloadResponse> getInviteUserList(@Body RequestBody body);

    @POST("/s/userinfo/FollowUsers")
    Call<DownloadResponse> getFollowUsers(@Body RequestBody body);

    @POST("/s/push/PushInfo")
    Call<DownloadResponse> getPushInfo(@Body RequestBody body);

    @POST("s/videochat/RefVC")
    Call<DownloadResponse> refVideoChat(@Body RequestBody body);

    @POST("/s/userinfo/LevelInfo")
    Call<DownloadResponse> getLevelInfo(@Body RequestBody body);

    @POST("s/userinfo/RemoveFollow")
    Call<DownloadResponse> removeFollow(@Body RequestBody body);

    @POST("s/userinfo/ResetPayPassword")
    Call<DownloadResponse> resetPayPassword(@Body RequestBody body);

    @POST("/s/txmsg/SendGameVoice")
    Call<DownloadResponse> sendGameVoice(@Body RequestBody body);

    @POST("/s/match/DownGame")
    Call<DownloadResponse> downGame(@Body RequestBody body);

    @Encrypt
    @POST("/x/userinfo/AppWeChatLogin4")
    Call<DownloadResponse> loginByWeChat4(@Body RequestBody body);

    @POST("/s/match/Family3MyOpList")
    Call<DownloadResponse> getFamily3MyOpList(@Body RequestBody body);

    @POST("s/userinfo/AddFollow")
    Call<DownloadResponse> addFollow(@Body RequestBody body);

    @POST("/s/userinfo/VerfyTrueFace")
    Call<DownloadResponse> verifyTrueFace(@Body RequestBody body);


}
