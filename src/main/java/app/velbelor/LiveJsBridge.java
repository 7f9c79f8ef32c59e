/*
 * Exposes JavaScript-callable methods to a WebView page that drives a live room, and turns each
 * call into an event on the default EventBus. Most methods log and post a LiveObjectEvenBus tagged
 * with a LiveEvenBusEnum value, carrying their arguments in a HashMap. startPk and startJoin
 * instead post an UpLivePKEvenBus with its stream fields filled in. openBeauty and startJoin route
 * their posting through YddApp.postToMain, while the others post on the thread that calls them.
 * starPage, openStickers, openGoodsDialog and openTool only log.
 */
package app.velbelor;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.draravia.fruit.live.evenbus.LiveEvenBusEnum;
import com.draravia.fruit.live.evenbus.LiveObjectEvenBus;
import com.draravia.fruit.live.evenbus.UpLivePKEvenBus;
import com.draravia.ydd.YddApp;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import app.webbridge.WebViewBridge;

import log.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class LiveJsBridge extends WebViewBridge {

    public LiveJsBridge(Activity mContext, WebView webView) {
        super(mContext, webView);
    }

    @JavascriptInterface
    public void starPage() {
        LogUtils.log("WebViewScheme", "starPage");
    }

    /**
     * 切换摄像头
     */
    @JavascriptInterface
    public void switchCamera() {
        LogUtils.log("WebViewScheme", "switchCamera");
        // No payload is attached; subscribers act on the enum tag alone.
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_SwitchCamera));
    }

    /**
     * 打开美颜
     */
    @JavascriptInterface
    public void openBeauty() {
        // postBeautyEvent is handed over as the runnable, so both the log and the post happen when
        // postToMain runs it rather than on the calling thread.
        YddApp.postToMain(LiveJsBridge::postBeautyEvent);
    }

    static public void  postBeautyEvent() {
        LogUtils.log("WebViewScheme", "openBeauty");
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Beauty));
    }

    /**
     * 打开贴纸
     */
    @JavascriptInterface
    public void openStickers() {
        LogUtils.log("WebViewScheme", "openStickers");
    }

    /**
     * 打开商品对话框
     */
    @JavascriptInterface
    public void openGoodsDialog() {
        LogUtils.log("WebViewScheme", "openGoodsDialog");
    }

    /**
     * 打开工具
     */
    @JavascriptInterface
    public void openTool() {
        LogUtils.log("WebViewScheme", "openTool");
    }

    /**
     * 关闭直播间
     */
    @JavascriptInterface
    public void closeLive() {
        LogUtils.log("WebViewScheme", "closeLive");
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Close));
    }

    /**
     * 开始Pk
     */
    @JavascriptInterface
    public void startPk(int isMe, String uid, String t_pull_url, String pullUrl, String pushUrl,int pk_id) {
        // Only isMe, uid and t_pull_url are logged; the other URLs and pk_id reach the event
        // without being logged.
        LogUtils.log("WebViewScheme", "isMe = " + isMe + "-uid = " + uid + "-t_pull_url = " + t_pull_url);

        UpLivePKEvenBus evenBus = new UpLivePKEvenBus(LiveEvenBusEnum.Live_EvenBus_PK);
        // isMe is carried as status and t_pull_url as otherPullUrl.
        evenBus.status = isMe;
        evenBus.uid = uid;
        evenBus.otherPullUrl = t_pull_url;
        evenBus.pullUrl = pullUrl;
        evenBus.pushUrl = pushUrl;
        evenBus.pk_id = pk_id;
        EventBus.getDefault().post(evenBus);

    }

    /**
     * 关闭Pk
     */
    @JavascriptInterface
    public void closePk(boolean isInitiative) {
        LogUtils.log("WebViewScheme", "closePk");
        Map<String, Object> map = new HashMap<>();
        // Subscribers read the flag under the key isInitiative, the same key that closeJoin uses.
        map.put("isInitiative", isInitiative);

        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_PK_End, map));

    }

    @JavascriptInterface
    public void livePkState(int livePkState) {
        LogUtils.log("WebViewScheme", "livePkState" + livePkState);

        Map<String, Object> map = new HashMap<>();
        // The key status is shared with updateLiveState; only the enum tag tells the two events
        // apart.
        map.put("status", livePkState);

        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Update_livePkState, map));
    }

    /**
     * 保存直播视频
     */
    @JavascriptInterface
    public void saveLive(boolean save) {
        LogUtils.log("WebViewScheme", "saveLive=" + save);
        Map<String, Object> map = new HashMap<>();
        // The boolean goes under the key type, as isBackHome does in leaveLive, so the key alone
        // does not say which flag it holds.
        map.put("type", save);
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_SaveLive,map));
    }

    /**
     * 主播离开直播间
     */
    @JavascriptInterface
    public void leaveLive(boolean isBackHome) {
        LogUtils.log("WebViewScheme", "leaveLive"+isBackHome);
        Map<String, Object> map = new HashMap<>();
        map.put("type", isBackHome);
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Anchor_Go_Away,map));
    }

    @JavascriptInterface
    public void startJoin(int isMe, String uid, String t_pull_url,
                          String pull_url, String push_url, int pk_id){
        // The arguments are captured in the lambda; the event is built only when postToMain runs
        // postJoinEvent.
        YddApp.postToMain(() -> LiveJsBridge.postJoinEvent(isMe, uid, t_pull_url, pull_url, push_url, pk_id));
    }

    /**
     * 跳转指定直播间
     */
    @JavascriptInterface
    public void jumpLiveRoom(String liveUid) {
        LogUtils.log("WebViewScheme", "jumpLiveRoom");
        Map<String, Object> map = new HashMap<>();
        // Here uid is a String, while jumpUserHome puts a long under the same key, so subscribers
        // must read it by type per event.
        map.put("uid", liveUid);
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_SpecifyLiveRoom, map));
    }

    /**
     * 跳转用户主页
     */
    @JavascriptInterface
    public void jumpUserHome(long uid) {
        LogUtils.log("WebViewScheme", "jumpUserHome");

        Map<String, Object> map = new HashMap<>();
        // The uid is boxed as a Long in the map.
        map.put("uid", uid);

        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_OthersHome, map));
    }

    static public void postJoinEvent(int isMe, String uid, String t_pull_url, String pull_url, String push_url, int pk_id) {
        LogUtils.log("WebViewScheme=startJoin=", "status = " + isMe + "-uid = " + uid + "-t_pull_url = " + t_pull_url);

        // This fills the same fields as startPk, so the Lianmai tag is what separates the two
        // events for subscribers.
        UpLivePKEvenBus evenBus = new UpLivePKEvenBus(LiveEvenBusEnum.Live_EvenBus_Lianmai);
        evenBus.status = isMe;
        evenBus.uid = uid;
        evenBus.otherPullUrl = t_pull_url;
        evenBus.pullUrl = pull_url;
        evenBus.pushUrl = push_url;
        evenBus.pk_id = pk_id;
        EventBus.getDefault().post(evenBus);
    }

    @JavascriptInterface
    public void closeJoin(boolean isInitiative){
        LogUtils.log("WebViewScheme", "closeJoin"+isInitiative);
        Map<String, Object> map = new HashMap<>();
        map.put("isInitiative", isInitiative);
        // Lianmai_End pairs with closePk's PK_End and uses the same isInitiative key.
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Lianmai_End, map));
    }

    @JavascriptInterface
    public void updateLiveState(int updatelivePkState) {
        LogUtils.log("WebViewScheme", "updateLiveState" + updatelivePkState);

        Map<String, Object> map = new HashMap<>();
        map.put("status", updatelivePkState);

        // The integer is passed through unchecked under the key status.
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Update_LiveState, map));
    }

}
