/*
 * Declares the Retrofit endpoints the app posts to on its backend, with one suspend method per
 * POST path covering matching, game rooms, gifts, follows, greetings, fruit items, payment and
 * user info. Each method hands a caller-built RequestBody, or none, to Retrofit, which posts it
 * and converts the reply into the declared return type. BaseResponse<T> returns get the shared
 * envelope decoded with T as payload, String returns leave parsing to the caller, and
 * JavaCommonBean is used only by the /game/ paths of matchV2 and noticeAdFinish. Because every
 * method suspends, it must be called from a coroutine, and a non-success HTTP status surfaces as a
 * thrown exception rather than a returned value.
 */
package api

import com.draravia.corelib.annotation.Encrypt
import com.draravia.corelib.bean.BaseResponse
import com.draravia.cute.chat.bean.ZhaohuDayBean
import com.draravia.cute.info.bean.UserMarkBean
import com.draravia.cute.main.bean.DbLocation
import com.draravia.fruit.bean.BlockGameInfoBean
import com.draravia.fruit.bean.CommonWordsBean
import com.draravia.fruit.bean.ConfigListBean
import com.draravia.fruit.bean.FamilyBarInfoBean
import com.draravia.fruit.bean.HelloConfig
import com.draravia.fruit.bean.HelloUsersBean3
import com.draravia.fruit.bean.InvitationUserBean
import com.draravia.fruit.bean.InviteMengGameBean
import com.draravia.fruit.bean.JavaCommonBean
import com.draravia.fruit.bean.JoinWinnerRoomBean
import com.draravia.fruit.bean.KtGoodsPayBean
import com.draravia.fruit.bean.OpenRoomBean
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.fruit.bean.ValneTroGoods
import com.draravia.fruit.bean.LantaRenPlayerBean
import com.draravia.fruit.bean.WinnerRoomBean
import com.draravia.fruit.im.window.bean.CpDiscovery
import com.draravia.ydd.activity.game.bean.CreateIsVoiceBean
import com.draravia.ydd.bean.DarenConfigGetBean
import com.tencent.qcloud.tim.uikit.bean.GiftNewList
import model.EmptyResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface AppApiService {

    /**
     * Typed BaseResponse<Any>: the envelope is decoded but the payload is left untyped, so any
     * caller that reads it must inspect or cast it itself.
     */
    @POST("/s/match/AcceptInviteCooperativeUsers")
    suspend fun acceptInviteCooperativeUsers(
        @Body params: RequestBody?
    ): BaseResponse<Any>

    /**
     * post
     * /common/HandleException
     */
    @POST("/common/HandleException")
    suspend fun handleException(
        @Body params: RequestBody?
    ): String

    /**
     * Returns the raw body as a String, so decoding it is left entirely to the caller.
     */
    @POST("/s/userinfo/MengGoodsList")
    suspend fun getMengGoodsList(
        @Body params: RequestBody?
    ): String

    @POST("/s/videochat/BeginQunVC2")
    suspend fun beginQunVideoChat(): BaseResponse<Any>

    /**
     * post
     * 设置备注
     */
    @POST("/s/userinfo/SetUserMark")
    suspend fun setUserMark(
        @Body params: RequestBody?
    ): BaseResponse<Map<String, Any>>

    /**
     * EmptyResponse as payload means success or failure is judged from the BaseResponse envelope
     * alone.
     */
    @POST("/s/game/OpenMike")
    suspend fun openMike(
        @Body params: RequestBody?
    ): BaseResponse<EmptyResponse>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root, unlike the /s/ paths; with a base URL that has a path segment, the two
     * styles reach different URLs.
     */
    @POST("s/userinfo/AddFollow")
    suspend fun addFollow(
        @Body body: RequestBody?
    ): BaseResponse<EmptyResponse>

    @POST("/s/game/SetRoomInfo")
    suspend fun setRoomInfo(
        @Body body: RequestBody?
    ): BaseResponse<EmptyResponse>

    @POST("/s/userinfo/BindOwner")
    suspend fun bindOwner(
        @Body body: RequestBody?
    ): BaseResponse<EmptyResponse>

    /**
     * Decodes into UserMarkBean, while the matching setUserMark write returns an untyped map
     * payload.
     */
    @POST("/s/userinfo/GetUserMark")
    suspend fun getUserMark(
        @Body params: RequestBody?
    ): BaseResponse<UserMarkBean>

    /**
     * Sends no request body and gets back a Map<String, Any> payload, so field names and value
     * types are checked only at the call site.
     */
    @POST("/s/match/ReceiveBiWinerMatchRoom")
    suspend fun receiveWinnerMatchRoom(): BaseResponse<Map<String, Any>>

    @POST("/s/match/RefuseMatchRoom")
    suspend fun refuseMatchRoom(
        @Body params: RequestBody?
    ): BaseResponse<Any>

    /**
     * post
     * 锁定匹配对象
     */
    @POST("/s/match/LockingPkMatch")
    suspend fun lockPkMatch(
        @Body params: RequestBody?
    ): BaseResponse<Any>

    /**
     * post
     * 上报统计数据
     */
    @POST("/express/statistic")
    suspend fun reportExpressStatistic(
        @Body params: RequestBody
    ): String

    /**
     * post
     * 拉黑用户
     */
    @POST("/s/txmsg/DoBlack")
    suspend fun doBlack(
        @Body params: RequestBody?
    ): String

    /**
     * post
     * 给多个用户发送自定义消息
     */
    @POST("/s/txmsg/UserSendUsersCustommsg")
    suspend fun sendCustomMsgToUsers(
        @Body params: RequestBody?
    ): BaseResponse<Any>

    /**
     * post
     * 开始评估
     */
    @POST("/s/fruit/AssessmentSellFruit")
    suspend fun assessSellFruit(
        @Body params: RequestBody?
    ): String

    /**
     * 设置打招呼
     */
    @POST("/s/discovery/HelloSet")
    suspend fun setHello(
        @Body params: RequestBody?
    ): BaseResponse<String>

    /**
     * 获取打招呼用户
     */
    @POST("/s/discovery/HelloUsers3")
    suspend fun getHelloUsers(): BaseResponse<HelloUsersBean3>

    /**
     * Together with unbindHost further down, it returns only the envelope, with no host data in
     * the reply.
     */
    @POST("/s/game/ReBindHost")
    suspend fun rebindHost(
        @Body params: RequestBody?
    ): BaseResponse<EmptyResponse>

    /**
     * post
     * 关注列表
     */
    @POST("/s/userinfo/FollowUsers")
    suspend fun getFollowUsers(
        @Body params: RequestBody?
    ): BaseResponse<CpDiscovery.ResBean>

    /**
     * post
     * 获取互动时长
     */
    @POST("s/txmsg/InteractionLen")
    suspend fun getInteractionLength(): BaseResponse<Any>

    /**
     * post
     * cp列表
     */
    @POST("/s/discovery/CpDiscovery")
    suspend fun getCpDiscovery(
        @Body params: RequestBody?
    ): BaseResponse<CpDiscovery.ResBean>

    /**
     * Shares LantaRenPlayerBean with getWaitList and allowPlay, so any change to that bean affects
     * the decoding of all three calls.
     */
    @POST("/s/game/LivePlayList")
    suspend fun getLivePlayList(
        @Body params: RequestBody?
    ): BaseResponse<LantaRenPlayerBean>

    /**
     * post
     * 获取小游戏信息
     */
    @POST("/s/userinfo/GetBlockGameInfo")
    suspend fun getBlockGameInfo(): BaseResponse<BlockGameInfoBean>

    /**
     * post
     * 发送礼物
     */
    @POST("/s/txmsg/GiveGifts3")
    suspend fun giveGifts(
        @Body params: RequestBody?
    ): BaseResponse<Any>

    /**
     * The payload is the nested InvitationUserBean.ResBean type, not the outer InvitationUserBean.
     */
    @POST("/s/game/InviteUserList")
    suspend fun getInviteUserList(
        @Body params: RequestBody?
    ): BaseResponse<InvitationUserBean.ResBean>

    /**
     * post
     * 用户输入房间号加入对战游戏房间
     */
    @POST("/s/match/SearchBiWinerMatchRoom")
    suspend fun searchWinnerMatchRoom(
        @Body params: RequestBody?
    ): BaseResponse<WinnerRoomBean>

    /**
     * post
     * 是否为黑名单用户
     */
    @POST("/s/txmsg/IsBlacklist")
    suspend fun isBlacklist(
        @Body params: RequestBody?
    ): String

    /**
     * post
     * 礼物列表新接口
     */
    @POST("/s/txmsg/GiftList2")
    suspend fun getNewGiftList(
        @Body params: RequestBody?
    ): BaseResponse<GiftNewList>

    /**
     * Counterpart to joinWait; both return only the envelope.
     */
    @POST("/s/game/ExitWait")
    suspend fun exitWait(
        @Body body: RequestBody?
    ): BaseResponse<EmptyResponse>

    /**
     * 邀请他人进入游戏房间
     */
    @POST("/game/invite/meng/game")
    suspend fun inviteMengGame(
        @Body body: RequestBody?
    ): BaseResponse<InviteMengGameBean>

    @POST("/s/wxpay/BeginValneTroPay")
    suspend fun beginValneTroPay(
        @Body params: RequestBody?
    ): BaseResponse<KtGoodsPayBean.ResBean>

    /**
     * Posts to GiftList and returns a raw String, whereas getNewGiftList posts to GiftList2 and
     * decodes GiftNewList.
     */
    @POST("/s/txmsg/GiftList")
    suspend fun getGiftList(@Body params: RequestBody?): String

    /**
     * 获取字典
     */
    @POST("/dict/GetDict")
    suspend fun getDict(
        @Body params: RequestBody?
    ): String

    @POST("/s/game/GetOpenRoom")
    suspend fun getOpenRoom(): BaseResponse<OpenRoomBean>

    /**
     * 获取常用聊天语句
     */
    @POST("/s/txmsg/GetCommonSentences")
    suspend fun getCommonSentences(): BaseResponse<CommonWordsBean>

    /**
     * 删除常用聊天语句
     */
    @POST("/s/txmsg/DeleteCommonSentence")
    suspend fun deleteCommonSentence(
        @Body params: RequestBody?
    ): BaseResponse<Any>

    /**
     * 获取果树信息
     */
    @POST("/s/fruit/GetItem")
    suspend fun getFruitItem(
        @Body params: RequestBody?
    ): String

    @POST("/s/game/CloseMike")
    suspend fun closeMike(
        @Body body: RequestBody?
    ): BaseResponse<EmptyResponse>

    @POST("/s/game/ExitPlay")
    suspend fun exitPlay(
        @Body body: RequestBody?
    ): BaseResponse<EmptyResponse>

    @POST("/s/match/FamilyBarInfo")
    suspend fun getFamilyBarInfo(): BaseResponse<FamilyBarInfoBean>

    /**
     * Shares the naming pattern of allowPlay, but returns only the envelope, while allowPlay
     * returns LantaRenPlayerBean player data.
     */
    @POST("/s/game/DenyPlay")
    suspend fun denyPlay(
        @Body body: RequestBody?
    ): BaseResponse<EmptyResponse>

    /**
     * post
     * 广告播放完成通知
     */
    @POST("game/ad/finish/notice")
    suspend fun noticeAdFinish(
        @Body body: RequestBody?
    ): JavaCommonBean

    /**
     * Carries the project's Encrypt annotation; only this method, getUserInfo and loginSelect have
     * it in this interface. What the marker triggers is decided wherever the annotation is read,
     * not here.
     */
    @Encrypt
    @POST("/x/match/GetShareKeyWithInvitationCode")
    suspend fun getShareKeyWithInvitationCode(
        @Body params: RequestBody?
    ): BaseResponse<Map<String, Any>>

    /**
     * Decodes to the same LantaRenPlayerBean as LivePlayList and AllowPlay.
     */
    @POST("/s/game/WaitList")
    suspend fun getWaitList(
        @Body params: RequestBody?
    ): BaseResponse<LantaRenPlayerBean>

    /**
     * Raw String result, unlike beginValneTroPay, which decodes KtGoodsPayBean.ResBean.
     */
    @POST("/s/wxpay/BeginMengPay")
    suspend fun beginMengPay(
        @Body body: RequestBody?
    ): String

    /**
     * post
     * 解除对用户黑名单的拉黑
     */
    @POST("/s/txmsg/UndoBlack")
    suspend fun undoBlack(
        @Body params: RequestBody?
    ): String

    /**
     * post
     * 广告完成回调
     */
    @POST("/game/match/v2/snake/ad/callback")
    suspend fun snakeAdCallback(
        @Body params: RequestBody?
    ): String

    @POST("/s/game/CloseRoom")
    suspend fun closeRoom(@Body params: RequestBody?): BaseResponse<EmptyResponse>

    /**
     * 根据IP定位
     */
    @POST("/common/IpGetCity")
    suspend fun getCityByIp(): BaseResponse<DbLocation.ResBean>

    @POST("/s/game/UnBindHost")
    suspend fun unbindHost(@Body params: RequestBody?): BaseResponse<EmptyResponse>

    /**
     * Returns JavaCommonBean instead of a BaseResponse envelope, so success has to be read from
     * that bean's own fields.
     */
    @POST("/game/match/v2/match")
    suspend fun matchV2(@Body params: RequestBody?): JavaCommonBean

    @POST("/s/txmsg/SendLiveWhoisKingMsg")
    suspend fun sendLiveKingMsg(@Body params: RequestBody?): BaseResponse<EmptyResponse>

    @POST("/s/match/CreateIsVoice")
    suspend fun createIsVoice(@Body params: RequestBody?): BaseResponse<CreateIsVoiceBean>

    @POST("/dict/ConfigList")
    suspend fun getConfigList(): BaseResponse<ConfigListBean>

    /**
     * Encrypt-marked and returning a raw String, so any decoding of the user info happens in the
     * caller after the body comes back.
     */
    @Encrypt
    @POST("/xs/userinfo/UserInfo2")
    suspend fun getUserInfo(): String

    @POST("/s/game/AllowPlay")
    suspend fun allowPlay(@Body params: RequestBody?): BaseResponse<LantaRenPlayerBean>

    @POST("/s/game/JoinWait")
    suspend fun joinWait(@Body params: RequestBody?): BaseResponse<EmptyResponse>

    /**
     * A relative path like addFollow, so it is resolved under the base URL's path rather than the
     * host root.
     */
    @POST("game/invite/cancel")
    suspend fun cancelInvite(@Body params: RequestBody?): BaseResponse<Any>

    @POST("/game/add/coin")
    suspend fun addCoin(@Body params: RequestBody?): String

    /**
     * Also relative, like addFollow, so follow and unfollow always resolve under the same base
     * path.
     */
    @POST("s/userinfo/RemoveFollow")
    suspend fun removeFollow(@Body params: RequestBody?): BaseResponse<EmptyResponse>

    /**
     * 获取打招呼设置
     */
    @POST("/s/discovery/HelloGet")
    suspend fun getHelloConfig(): BaseResponse<HelloConfig>

    /**
     * 获取打招呼天数信息
     */
    @POST("/s/discovery/ZhaohuDays")
    suspend fun getZhaohuDays(): BaseResponse<ZhaohuDayBean>

    /**
     * 删除果树
     */
    @POST("/s/fruit/DeleteItem")
    suspend fun deleteFruitItem(
        @Body params: RequestBody?
    ): String

    /**
     * 获取用户信息
     */
    @POST("/s/userinfo/UserDetail")
    suspend fun getUserDetail(
        @Body params: RequestBody?
    ): BaseResponse<OtherDetailBean.ResBean>

    /**
     * 看视频翻倍
     */
    @POST("/xs/fruit/LookVideoDouble")
    suspend fun lookVideoDouble(
        @Body params: RequestBody?
    ): String

    /**
     * 用户被邀请后加入对战游戏房间
     */
    @POST("/s/match/JoinBiWinerMatchRoom")
    suspend fun joinWinnerMatchRoom(
        @Body params: RequestBody?
    ): BaseResponse<JoinWinnerRoomBean>

    /**
     * Returns BaseResponse<String>, the same shape as setHello, so the payload arrives as a plain
     * string inside the envelope.
     */
    @POST("/s/discovery/SayHelloSend2")
    suspend fun sendSayHello(@Body params: RequestBody?): BaseResponse<String>

    /**
     * 获取达人配置
     */
    @POST("/s/userinfo/DarenConfigGet")
    suspend fun getDarenConfig(): BaseResponse<DarenConfigGetBean.ResBean>

    /**
     * Encrypt-marked, and it answers with an untyped map payload, so keys must be looked up by
     * name at the call site.
     */
    @Encrypt
    @POST("/x/userinfo/LoginSelect")
    suspend fun loginSelect(@Body params: RequestBody?): BaseResponse<Map<String, Any>>

    /**
     * 加入PK游戏
     */
    @POST("/s/match/JoinPkGame")
    suspend fun joinPkGame(@Body params: RequestBody?): BaseResponse<Any>

    /**
     * Returns the ValneTroGoods list that a beginValneTroPay request would refer to.
     */
    @POST("/s/match/ValneTroGoods")
    suspend fun getValneTroGoods(@Body params: RequestBody?): BaseResponse<ValneTroGoods>

    /**
     * Returns a raw String, like the other fruit calls getFruitItem, deleteFruitItem,
     * assessSellFruit and lookVideoDouble.
     */
    @POST("/s/fruit/TreeRecyle")
    suspend fun recycleTree(@Body params: RequestBody?): String
}
