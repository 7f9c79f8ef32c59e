/*
 * Tracks the app-wide state of a floating voice indicator and opens or closes it by posting
 * Common_Global_Audio events on the default EventBus. fetchVoiceStatus queries the voice-status
 * endpoint and syncs state from voice_tp. For types 2, 4 and 7 it then calls checkAndShow, which
 * queries the same endpoint again and schedules showDelayed if voice_tp is still nonzero. hide
 * posts the close event. The showing flag follows these open and close requests.
 */
package app.prirobex;

import android.util.Log;

import com.draravia.cute.pop.bean.GlobalFloatingAudioBean;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.im.window.model.ResFL;
import com.draravia.fruit.im.window.model.UserVoiceFL;
import com.draravia.fruit.im.window.model.Users;
import com.draravia.ydd.YddApp;

import callback.HttpCallback2;
import callback.HttpClient;

import app.network.ApiService;

import app.json.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.ui.AppSession;

/**
 * describe: 全局语音调度器
 */

public class GlobalAudioManager {
    //单例
    public static volatile GlobalAudioManager instance = null;
    public GlobalFloatingAudioBean audioBean;
    /**
     * Set true when a show is scheduled, before the delayed event is actually posted, and set
     * false by hide.
     */
    public boolean showing = false;
    public AudioState state;

    public void clearAudioBean() {
        this.audioBean = null;
    }

    /**
     * Double-checked locking. The volatile field lets the unsynchronized first check see a fully
     * built instance, and the inner check stops two threads that both saw null from creating two.
     */
    public static GlobalAudioManager getInstance() {
        if (instance == null) {
            synchronized (GlobalAudioManager.class) {
                if (instance == null) {
                    instance = new GlobalAudioManager();
                }
            }
        }
        return instance;
    }

    /**
     * Listeners receive isOpen true, with the avatar under the key avater as spelled here.
     */
    public static void postGlobalAudioEvent(int jumpType, String avatar, int uid, int gameId) {
        Map<String, Object> params = new HashMap<>();
        params.put("isOpen", true);
        params.put("jumpType", jumpType);
        params.put("avater", avatar);
        params.put("uid", uid);
        params.put("gameId", gameId);
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Global_Audio, params));
    }

    public AudioState getState() {
        return state;
    }

    public void showDelayed(int jumpType, String avatar, int uid, int gameId) {
        // The open event is posted 800 ms later through YddApp.postDelayed, while showing flips to
        // true at once.
        YddApp.postDelayed(() -> GlobalAudioManager.postGlobalAudioEvent(jumpType, avatar, uid, gameId), 800L);
        showing = true;
    }

    public void fetchVoiceStatus() {
        Map<String, Object> params = new HashMap<>();
        // The request body is the JSON of an empty map, so no parameters are sent.
        String s = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getApi().getUserVoiceStat2(ApiService.createBody(s)), new HttpCallback2() {
            @Override
            public void httpSuccess(String result, int reqType) {
                UserVoiceFL userVoiceFL = JsonUtils.fromJson(result, UserVoiceFL.class);
                if (!userVoiceFL.getStatus().equals("ok")) {
                    return;
                }

                int voiceTp = userVoiceFL.getRes().getVoice_tp();
                if (voiceTp == 0) {
                    hide();
                    setState(0, ""); // 没有状态
                    return;
                } else {
                    // Every nonzero type is stored with an empty avatar, so state.avatar from this
                    // path is always empty.
                    setState(voiceTp, ""); // 每次查询接口, 都要同步一次小球状态
                }

                // Only types 2, 4 and 7 go on to showing. Other types keep the stored state but
                // leave the indicator as it is.
                if (voiceTp != 2 && voiceTp != 4 && voiceTp != 7) {
                    return;
                }
                int jumpType = 1;
                int uid = 0;
                // Type 7 gives jumpType 1 with the uid of the first listed user, or 0 if the list
                // is missing or empty. Type 4 gives jumpType 2 and type 2 gives jumpType 3, both
                // with uid 0.
                switch (voiceTp) {
                    case 7:
                        ResFL resFL = userVoiceFL.getRes();
                        if (resFL != null && resFL.getUser_list() != null && resFL.getUser_list().size() > 0) {
                            Users users = userVoiceFL.getRes().getUser_list().get(0);
                            uid = users.getUid();
                        }
                        break;

                    case 4:
                        jumpType = 2;
                        break;

                    case 2:
                        jumpType = 3;
                        break;
                }
                // The show is rechecked with a second request, using the current session avatar
                // and a gameId fixed at 1.
                checkAndShow(jumpType, AppSession.getAvatarUrl(), uid, 1);
            }

            @Override
            public void httpFail(String result, int reqType) {

            }
        });
    }

    public GlobalFloatingAudioBean getAudioBean() {
        return audioBean;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setAudioBean(GlobalFloatingAudioBean audioBean) {
        this.audioBean = audioBean;
    }

    public void setState(int type, String avatar) {
        // The state is created lazily, so getState returns null until the first setState.
        if (state == null) {
            state = new AudioState();
        }
        state.type = type;
        state.avatar = avatar;
    }

    public void checkAndShow(int jumpType, String avatar, int uid, int gameId) {
        Map<String, Object> params = new HashMap<>();
        String s = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getApi().getUserVoiceStat2(ApiService.createBody(s)), new HttpCallback2() {
            @Override
            public void httpSuccess(String result, int reqType) {
                Log.d("GlobalAudio", "---showGlobalAudio---" + result);
                UserVoiceFL userVoiceFL = JsonUtils.fromJson(result, UserVoiceFL.class);
                if (!userVoiceFL.getStatus().equals("ok")) {
                    return;
                }

                // A status of 0 at this second query closes the indicator instead of showing it,
                // but leaves state unchanged.
                if (userVoiceFL.getRes().getVoice_tp() == 0) {
                    hide();
                    return;
                }

                showDelayed(jumpType, avatar, uid, gameId);
            }

            @Override
            public void httpFail(String result, int reqType) {
            }
        });
    }

    public void hide() {
        Map<String, Object> params = new HashMap<>();
        params.put("isOpen", false);
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Global_Audio, params));
        showing = false;
    }

    public class AudioState {
        public int type = 0;
        public String avatar = "";
    }
}
