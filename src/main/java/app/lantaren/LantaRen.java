/*
 * Manages one stream pusher and a set of stream players for voice rooms, driven mostly by
 * event-bus messages handled in onVoiceEvent. A single shared instance from getInstance holds the
 * playlist, a players map keyed by full URL, and the push URLs. Play URLs are compared only on the
 * part before '?', so a changed query token does not restart a stream. Push and play callbacks
 * reach the main thread through postCallback, which finds the callback method by name with
 * reflection. The paused flag is set when an async push is requested and cleared by stopPush, and
 * it blocks play-source events and pause/resume while set.
 */
package app.lantaren;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.draravia.fruit.eventbus.voice.VoiceEvenBusEnum;
import com.draravia.fruit.eventbus.voice.VoiceObjectEvenBus;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;

import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LantaRen {

    /**
     * Set true by startPushAsync before the push is posted and reset only in stopPush. While it is
     * true, play-source events, pausePlay, resumePlay and stopPlayersIfIdle do nothing, and
     * further startPushAsync calls are dropped.
     */
    public boolean paused = false;

    /**
     * Shared instance, created lazily by getInstance and cleared by release after all streams are
     * stopped.
     */
    public static LantaRen instance = null;

    public final static String TAG = "MLVBLantaRen";

    public Context context = null;

    public TXLivePusher pusher = null;

    /**
     * Bound to the main looper of the first context passed in; postCallback posts through it so
     * callbacks run on the main thread.
     */
    public Handler handler = null;
    public String eventTag = "";

    /**
     * Desired streams, replaced wholesale by setPlayUrls and compared against players by
     * restartPlayers; null until the first play-source event.
     */
    public List<String> playList;
    /**
     * Keyed by the exact URL passed to startPlayer, query string included, so the error listener's
     * remove(url) needs that same string.
     */
    public Map<String, TXLivePlayer> players = new HashMap<>();
    /**
     * pushUrl holds the URL last handed to startPush; playUrl, below, is the push target written
     * by setPushUrl and read by startPushInternal.
     */
    public String pushUrl;
    public String playUrl;

    /**
     * A null context is rejected because the handler needs its main looper.
     */
    public LantaRen(Context context) {
        if (context == null) {
            throw new InvalidParameterException("MLVBLiveRoom init error\uff1acontext can not null\uff01");
        }
        this.context = context;
        handler = new Handler(this.context.getMainLooper());
    }

    /**
     * Creates the instance under the class lock after a second null check. Later calls only swap
     * in the new context, which startPlayer and ensurePusher use for new objects, while the
     * handler keeps the first looper.
     */
    public static LantaRen getInstance(Context context) {
        if (instance == null) {
            synchronized (LantaRen.class) {
                if (instance == null) {
                    instance = new LantaRen(context);
                }
            }
        }else {
            instance.context = context;
        }
        return instance;
    }

    public static Map getPlayers(LantaRen lantaRen) {
        return lantaRen.players;
    }

    public static void invokeCallback(LantaRen  mLVBLiveRoom,final Object object, final String methodName, final Object[] params) {
        mLVBLiveRoom. postCallback(object, methodName, params);
    }

    /**
     * Stops players and pusher before dropping the instance, so the next getInstance builds a
     * fresh one with an empty players map.
     */
    public static void release() {
        synchronized (LantaRen.class) {
            if (instance != null) {
                instance.stopAll("");
                instance =  null;
            }
        }
    }

    /**
     * Walks from the object's runtime class up through its superclasses and invokes the first
     * declared method whose name matches, without checking parameter types; among same-named
     * overloads the order follows getDeclaredMethods, which is unspecified. Any invocation
     * failure, such as a wrong argument count, is printed and swallowed, and an unknown name does
     * nothing.
     */
    public static void invokeMethod(Object object, String methodName, Object[] params) {
        Class<?> crl = object.getClass();
        while (crl != null) {
            Method[] methods = crl.getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    try {
                        method.invoke(object, params);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
            crl = crl.getSuperclass();
        }
        return;
    }

    /**
     * 按播放列表重新检查并启动拉流
     */
    private void restartPlayers() {
        // With no players yet, every listed URL is started; this branch reads playList directly,
        // so it must already be set, which detectPlay checks.
        if (players.size() <= 0) {
            for (String url : playList) {
                startPlayer(url);
            }
        } else {
            // The explicit iterator allows it.remove() during the pass, where removing through the
            // map would throw ConcurrentModificationException.
            Iterator<Map.Entry<String, TXLivePlayer>> it = players.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, TXLivePlayer> en = it.next();
                String item = en.getKey();
                TXLivePlayer player = en.getValue();
                if (!isInPlayList(item)) {
                    player.stopPlay(true);
                    it.remove();
                } else {
                    if (player.isPlaying()) {
                        player.resume();
                    }
                }
            }
            // Second pass, run after stale players were removed: starts every listed URL whose
            // base has no player yet.
            for (String url : playList) {
                if (!isPlayerRunning(url)) {
                    startPlayer(url);
                }
            }
        }
    }


    /**
     * Starts a push to playUrl unless a push to the same base is already running; with no target
     * it reports -3 to the callback on the calling thread.
     */
    private void startPushInternal(final RoomCallback.IdCallback callback) {
        if (!TextUtils.isEmpty(this.playUrl)) {
            if (TextUtils.isEmpty(this.pushUrl)) {
                startPush(playUrl, callback);
            } else {

                String[] pushStrArray = pushUrl.split("\\?");
                String[] playStrArray = playUrl.split("\\?");
                if (!TextUtils.isEmpty(pushStrArray[0]) && !TextUtils.isEmpty(playStrArray[0]) && pushStrArray[0].equals(playStrArray[0].toString())) {
                    if (pusher != null && pusher.isPushing()) {
                        return;
                    }
                }
                startPush(playUrl, callback);
            }
        } else {
            if (callback != null) {
                callback.onError(-3, "msg");
            }
        }
    }

    /**
     * Stops each player, clears its view, then empties the map, so isPlayerRunning afterwards
     * reports false for every URL.
     */
    public void stopPlayers() {
        if (players.size() > 0) {
            for (Map.Entry<String, TXLivePlayer> en : players.entrySet()) {
                TXLivePlayer player = en.getValue();
                if (player != null) {
                    player.stopPlay(true);
                    player.setPlayerView(null);
                }
            }
            players.clear();
        }
    }

    public void stopPlayersIfIdle() {
        if (!paused) {
            stopPlayers();
        }
    }

    /**
     * Resets paused so startPushAsync can run again, and drops the pusher so ensurePusher creates
     * a new one next time.
     */
    public void stopPush() {
        paused = false;
        if (pusher != null) {
            pusher.stopPusher();
            pusher = null;
        }
    }

    /**
     * Returns at once for a null target or an empty name; otherwise the lookup and call happen
     * later on the main thread, never synchronously in the caller.
     */
    public final void postCallback(final Object object, final String methodName, final Object... params) {
        if (object == null || methodName == null || methodName.length() == 0) {
            return;
        }
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                invokeMethod(object, methodName, params);
            }
        };
        handler.post(r);
    }

    /**
     * Compares only the text before the first '?'; a null or empty playList gives false, and an
     * argument or entry with an empty base never matches (for example "?x", whose split starts
     * with an empty element).
     */
    public final boolean isInPlayList(String playUrl) {
        if (playList != null && playList.size() > 0) {
            String[] playUrlStrArray = playUrl.split("\\?");
            if (TextUtils.isEmpty(playUrlStrArray[0])) {
                return false;
            }
            for (String item : playList) {
                String[] itemStrArray = item.split("\\?");
                if (TextUtils.isEmpty(itemStrArray[0])) {
                    continue;
                }
                if (itemStrArray[0].equals(playUrlStrArray[0])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same base-URL match as isInPlayList, but checked against the keys of players.
     */
    public final boolean isPlayerRunning(String url) {
        String[] urlStrArray = url.split("\\?");
        if (TextUtils.isEmpty(urlStrArray[0])) {
            return false;
        }
        for (Map.Entry<String, TXLivePlayer> entry : players.entrySet()) {
            String key = entry.getKey();

            String[] keyStrArray = key.split("\\?");
            if (TextUtils.isEmpty(keyStrArray[0])) {
                continue;
            }
            if (keyStrArray[0].equals(urlStrArray[0])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Players are stopped before the push.
     */
    public void stopAll(String eventTag) {
        stopPlayers();
        stopPush();
    }


    /**
     * Does nothing until a non-empty playlist exists; the restart then runs later on the main
     * thread.
     */
    public void detectPlay() {
        if (playList != null && playList.size() > 0) {
            final Handler handler = new Handler(this.context.getMainLooper());
            handler.post(() -> {

                restartPlayers();
            });

        }
    }

    public int getPlayType(String videoURL) {
        if (videoURL.startsWith("rtmp://")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((videoURL.startsWith("http://") || videoURL.startsWith("https://"))
                && videoURL.contains(".flv")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }
        return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
    }

    /**
     * Creates the pusher lazily; startPush calls this before using it.
     */
    public final void ensurePusher() {
        if (pusher == null) {
            pusher = new TXLivePusher(context);
        }
    }

    /**
     * No-op while no pusher exists, so a mute requested before the first push is not kept.
     */
    public void setMute2(boolean mute) {
        if (pusher != null) {
            pusher.setMute(mute);
        }
    }

    /**
     * Forwards selected push event codes to an ActionCallback through invokeCallback, so each call
     * is posted to the main thread and a null callback is skipped.
     */
    public class PushListener implements ITXLivePushListener {
        public RoomCallback.ActionCallback callback = null;

        public void setCallback(RoomCallback.ActionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPushEvent(int event, Bundle param) {
            // Only the codes below are forwarded: one maps to onSuccess with no arguments, the
            // others to onError with the event code and a message; all other events are ignored.
            if (event == 1002) {
                invokeCallback(LantaRen.this, callback, "onSuccess", new Object[0]);
            } else if (event == -1301) {
                String msg = "msg";
                TXCLog.e(TAG, msg);
                invokeCallback(LantaRen.this, callback, "onError", new Object[]{event, msg});
            } else if (event == -1302) {
                String msg = "msg";
                TXCLog.e(TAG, msg);
                invokeCallback(LantaRen.this, callback, "onError", new Object[]{event, msg});
            } else if (event == -1307 || event == -1313) {
                String msg = "msg";
                invokeCallback(LantaRen.this, callback, "onError", new Object[]{event, msg});
            } else if (event == 1101) {
                String msg = "\u60a8\u5f53\u524d\u7684\u7f51\u7edc\u73af\u5883\u4e0d\u4f73\uff0c\u8bf7\u5c3d\u5feb\u66f4\u6362\u7f51\u7edc\u4fdd\u8bc1\u6b63\u5e38\u76f4\u64ad!";
                TXCLog.e(TAG, msg);
                invokeCallback(LantaRen.this, callback, "onError", new Object[]{event, msg});
            } else if (event == -1308) {
                invokeCallback(LantaRen.this, callback, "onError", new Object[]{event, "msg"});
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
            int videoBitrate = ((Integer) status.get("VIDEO_BITRATE")).intValue();
        }
    }

    /**
     * Stores the tag, then dispatches on the enum. Any failure, including a missing "flag" or
     * "mute" entry unboxed to boolean, is caught and printed, so no exception reaches the event
     * source.
     */
    public void onVoiceEvent(VoiceObjectEvenBus evenBus, String tag) {
        eventTag = tag;
        try {
            log.LogUtils.i(evenBus.getEvenBusEnum().name() + "");
            if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Play_Src) {
                // Play-source updates are dropped while paused is set, which keeps the previous
                // playlist.
                if (paused) {
                    return;
                }
                Map<String, Object> map = evenBus.getMap();
                String[] strings = (String[]) map.get("strings");
                String modeType = (String) map.get("modeType");
                // This only stores the list; streams change when a detect-play event calls
                // detectPlay.
                if (strings != null && strings.length > 0) {
                    setPlayUrls(strings, modeType);
                }
            } else if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Push) {

            } else if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Mute) {
                Map<String, Object> map = evenBus.getMap();
                boolean flag = (boolean) map.get("flag");
                setMute2(flag);
            } else if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Detect_Play) {
                detectPlay();
            } else if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Push_Start) {


            } else if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Play_Mute) {
                Map<String, Object> map = evenBus.getMap();
                boolean flag = (boolean) map.get("mute");
                setPlayMute(flag);
            } else if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Push_Stop) {

            } else if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Play_Stop) {
                stopPlayers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The player is registered before startPlay, so its URL counts as running even if starting
     * throws; the catch leaves that entry in place.
     */
    public final void startPlayer(String url) {
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();

        final TXLivePlayer player = new TXLivePlayer(context);
        // Minimum and maximum are both 1.0, so the automatic cache adjustment has a single target
        // value.
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMaxAutoAdjustCacheTime(1.0f);
        mPlayConfig.setMinAutoAdjustCacheTime(1.0f);
        player.setConfig(mPlayConfig);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                Log.e("onPlayEvent==", i + "|" + bundle.toString());
                // On this event the player stops and removes its own entry, so the next
                // restartPlayers starts that URL again if it is still listed.
                if (i == -2301) {
                    TXCLog.e(TAG,"\u62c9\u6d41\u5931\u8d25");
                    player.stopPlay(true);
                    getPlayers(LantaRen.this).remove(url);
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
        players.put(url, player);
        try {
            // URLs containing "bizid" use a fixed play type of 5; all others get their type from
            // getPlayType.
            if (url.contains("bizid")) {
                Log.i(TAG, "\u64ad\u653e\u7c7b\u578b=" + player.startPlay(url, 5) + "|" + url);
            } else {
                Log.i(TAG, "\u64ad\u653e\u7c7b\u578b=" + player.startPlay(url, getPlayType(url)) + "|" + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arrays.asList wraps the array without copying, so the list has a fixed size and reflects
     * later writes to the same array.
     */
    public void setPlayUrls(String[] strings, String modeType) {
        playList = Arrays.asList(strings);


    }

    /**
     * Stores inUrl in pushUrl so that startPushInternal can compare against it next time, and
     * stops any running push before starting the new one. Only a -5 result is reported; other
     * results are ignored.
     */
    public final void startPush(String inUrl, final RoomCallback.IdCallback callback) {
        this.pushUrl = inUrl;

        ensurePusher();


        pusher.stopPusher();
        pusher.getAudioEffectManager().setVoiceCaptureVolume(100);
        int result = pusher.startPusher(inUrl);
        if (result == -5) {
            if (callback != null) {
                callback.onError(-5, "msg");
            }
        }
    }

    /**
     * @desc 暂停所有拉流播放
     */
    public void pausePlay() {
        // Does nothing while paused is set.
        if (paused) {
            return;
        }

        if (players.size() > 0) {

            for (Map.Entry<String, TXLivePlayer> en : players.entrySet()) {
                TXLivePlayer player = en.getValue();
                player.pause();
            }
        }
    }

    /**
     * 在主线程上异步开始推流
     */
    public void startPushAsync(final RoomCallback.IdCallback callback) {
        // paused is set before posting, so a second call made before stopPush returns at once and
        // only one push starts.
        if (paused) {
            return;
        }
        paused = true;
        Handler handler= new Handler(context.getMainLooper());
        handler.post(() -> startPushInternal(callback));
    }

    /**
     * Writes playUrl, the field startPushInternal pushes to; pushUrl is written only by startPush.
     */
    public void setPushUrl(String url) {
        this.playUrl = url;
    }

    /**
     * @desc 恢复所有拉流播放
     */
    public void resumePlay() {
        // Same paused guard as pausePlay.
        if (paused) {
            return;
        }
        if (players.size() > 0) {
            for (Map.Entry<String, TXLivePlayer> en : players.entrySet()) {
                TXLivePlayer player = en.getValue();
                player.resume();
            }
        }
    }


    /**
     * Applies only to players that exist now; players created later by startPlayer are not muted
     * by this call.
     */
    public void setPlayMute(boolean mute) {
        if (players.size() > 0) {

            for (Map.Entry<String, TXLivePlayer> en : players.entrySet()) {
                TXLivePlayer player = en.getValue();
                player.setMute(mute);
            }

        }
    }
}
