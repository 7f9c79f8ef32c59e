/*
 * Keeps a long-lived TCP presence link to a push server for one user. start launches two pool
 * tasks: one polls the HTTP API until it has a host and port in pushInfo, the other waits for
 * pushInfo, connects, runs doWork2 and reconnects with a growing delay whenever a session ends.
 * doWork2 logs in with the token, then sends a heartbeat about every ten seconds carrying the
 * current presence state and form fields. Frames are a 10-byte header followed by a JSON body. The
 * running flag, pushInfo and the form fields are shared between caller threads and both tasks.
 */
package com.draravia.fruit.socket;

import com.google.gson.JsonObject;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.tool.JsonInterface;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.fruit.activity.LantaRenActivity;
import com.draravia.fruit.bean.PushInfoBean;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.ydd.YddApp;

import app.activity.ActivityStackManager;
import app.activity.ThreadPoolManager;
import app.json.JsonUtils;
import app.network.ApiService;

import org.greenrobot.eventbus.EventBus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import log.LogUtils;

public class StatusClient {
    /**
     * Singleton holder; stop sets it back to null, so the next getInstance builds a fresh client.
     */
    public static StatusClient instance;
    /**
     * Start of the current heartbeat wait. Setting it to 0 ends the wait loop in doWork2 within
     * about one second, because the current time minus 0 far exceeds HEARTBEAT_INTERVAL_MS.
     */
    public long lastHeartbeatTime;
    public boolean heartbeatRequested = false;

    public int userId;
    public String token;
    public boolean running;
    public PushInfoBean.ResBean pushInfo;

    public String formType = "";
    public String formId = "";
    public int inGame = 0;

    public static final int HEARTBEAT_INTERVAL_MS = 10000;
    public static final int SOCKET_CONNECT_TIMEOUT_MS = 15000;
    public static final int SOCKET_CONNECT_TIMEOUT_MS2 = 15000;
    /**
     * Each failed attempt adds this step to the reconnect delay, capped at
     * SOCKET_CONNECT_TIMEOUT_MS2, giving 2000, 4000 and so on up to 14000, then 15000.
     */
    public static final int RETRY_BASE_DELAY_MS = 2000;
    public static final int SOCKET_READ_TIMEOUT_MS = 15000;
    /**
     * Written with writeShort and read back with readUnsignedShort, so any message type up to
     * 65535, this one included, survives the round trip unchanged.
     */
    public static final int MSG_TYPE_HEARTBEAT = 65530;
    public static final int MSG_TYPE_OFFLINE = 10000;

    /**
     * Presence values sent as stat or online_stat; STAT_ONLINE is also used as the message type of
     * the login frame.
     */
    public static final int STAT_ONLINE = 1;
    public static final int STAT_BACKGROUND = 1;
    public static final int STAT_VOICE_ROOM = 3;
    public static final int STAT_GAME = 4;
    public static final int STAT_FOREGROUND = 2;

    public static StatusClient getInstance() {
        if (null == instance) {
            synchronized (StatusClient.class) {
                if (null == instance) {
                    instance = new StatusClient();
                }
            }
        }
        return instance;
    }


    /**
     * Forces an early heartbeat on the live client, and does nothing when no instance exists.
     */
    public static void resetHeartbeat() {
        if (instance != null) {
            synchronized (StatusClient.class) {
                if (instance != null) {
                    instance.lastHeartbeatTime = 0;
                }
            }
        }
    }

    /**
     * On the wire this header takes 10 bytes in this order: len and uid as 4-byte ints, then
     * msgType as 2 bytes.
     */
    public static class SocketHeadData implements JsonInterface{

        private int len;        //数据正文长度
        private int uid;        //用户user_id
        private int msgType;    //信文类型（心跳，登录，业务）

        public int getLen() {
            return len;
        }

        public int getMsgType() {
            return msgType;
        }

        public int getUid() {
            return uid;
        }

        public void setLen(int len) {
            this.len = len;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    public static class SocketData implements JsonInterface{

        private SocketHeadData headData;
        private byte[] data;

        /**
         * Only the uid is set here; setHeartData or setLoginData must run before sending, because
         * sendMessage reads both data and len.
         */
        public SocketData(int uId){
            headData = new SocketHeadData();
            headData.setUid(uId);
        }

        public SocketData(SocketHeadData headData, byte[] data){
            this.headData = headData;
            this.data = data;
        }

        public SocketHeadData getHeadData() {
            return headData;
        }

        public SocketData setHeartData(int status , String formType , String formId , int inGame){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("online_stat" , status);
                jsonObject.put("form_type" , formType);
                jsonObject.put("form_id" , formId);
                jsonObject.put("in_game" , inGame);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // len is set from the encoded byte count rather than the character count, so a body
            // with non-ASCII form values still matches the length the reader checks.
            this.data = jsonObject.toString().getBytes();
            headData.setMsgType(StatusClient.MSG_TYPE_HEARTBEAT);
            headData.setLen(data.length);
            return this;
        }

        public SocketData setLoginData(String token , int status){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token" , token);
                jsonObject.put("stat" , status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.data = jsonObject.toString().getBytes();
            headData.setMsgType(StatusClient.STAT_ONLINE);
            headData.setLen(data.length);
            return this;
        }

        /**
         * Returns 0 for a non-heartbeat frame, a length mismatch, unparsable JSON or a missing
         * key. Every presence constant lies between 1 and 4, so 0 never equals the state sent, and
         * doWork2 ends the session.
         */
        public int getHeartStat(){
            if (headData != null && data != null && headData.msgType == MSG_TYPE_HEARTBEAT && headData.len == data.length){
                JsonObject jsonObject = JsonUtils.parseJsonObject(new String(data));
                if (jsonObject != null && jsonObject.has("online_stat")) {
                    return jsonObject.get("online_stat").getAsInt();
                }
            }
            return 0;
        }

        /**
         * Login succeeds only when the reply uses the login message type, its length matches and
         * its JSON holds status 0.
         */
        public boolean isLoginSuccess() {
            if (headData != null && data != null && headData.msgType == STAT_ONLINE && headData.len == data.length) {
                JsonObject jsonObject = JsonUtils.parseJsonObject(new String(data));
                if (jsonObject != null && jsonObject.has("status")) {
                    return jsonObject.get("status").getAsInt() == 0;
                }
            }
            return false;
        }
    }

    public final List<Class<?>> gameActivityClasses = Arrays.asList();

    /**
     * True when formType is the string form of STAT_GAME, or when an activity of any class in
     * gameActivityClasses is on the activity stack.
     */
    public final boolean isInGame() {
        if(String.valueOf(STAT_GAME).equals(formType)) {
            return true;
        }

        for (Class<?> clazz : gameActivityClasses) {
            if (ActivityStackManager.getInstance().findActivity(clazz) != null) {
                return true;
            }
        }
        return false;
    }


    public final boolean isInLantaRen() {
        if (ActivityStackManager.getInstance().findActivity(LantaRenActivity.class) != null) {
            return true;
        }
        return false;
    }

    /**
     * The check and set happen under the class lock, so a second call while running returns
     * without starting duplicate tasks.
     */
    public void start(int userId, String token) {
        synchronized (StatusClient.class) {
            if (running) return;
            running = true;
        }
        this.userId = userId;
        this.token = token;

        ThreadPoolManager.getInstance().execute(new PushInfoFetchTask());
        ThreadPoolManager.getInstance().execute(new SocketConnectTask());
    }

    public void updateFormInfo(String formType, String formId) {
        instance.formType = formType;
        instance.formId = formId;
        instance.lastHeartbeatTime = 0; // 立即触发一次心跳
    }

    public void setInGame(int inGame){
        instance.inGame = inGame;
    }

    /**
     * Only clears the flag and the singleton. The tasks read this object's running flag through
     * StatusClient.this, so their loops end and the socket is closed when the current session
     * returns.
     */
    public void stop() {
        synchronized (StatusClient.class) {
            if (!running) return;
            running = false;
        }
        instance = null;
    }

    public class PushInfoFetchTask implements Runnable {
        @Override
        public void run() {
            // Loops until pushInfo is set or the client stops. A non-ok reply or an HTTP failure
            // waits 5 s before the next try, but an IOException is caught without a pause and
            // retried at once.
            while (StatusClient.this.running) {
                if (pushInfo != null) {
                    break;
                }
                try {
                    Map<String, Object> requestParams = new HashMap<>();
                    requestParams.put("os", 1);
                    RequestBody body = ApiService.buildBody(requestParams);
                    Response<ResponseBody> response = ApiService.getService().getPushInfo(body).execute();

                    if (response.isSuccessful() && response.body() != null) {

                        String httpResult = response.body().string();
                        LogUtils.d("getPushInfo() httpSuccess: %s", httpResult);
                        PushInfoBean pushInfoBean = JsonUtils.fromJson(httpResult, PushInfoBean.class);
                        if (pushInfoBean != null && "ok".equals(pushInfoBean.getStatus()) &&
                                pushInfoBean.getRes() != null) {
                            pushInfo = pushInfoBean.getRes();
                        } else {
                            Thread.sleep(5000);
                        }
                    } else {
                        // An unsuccessful HTTP response is also retried after 5 s, so pushInfo
                        // is filled in once the server recovers.
                        LogUtils.d("getPushInfo() httpFail");
                        Thread.sleep(5000);
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class SocketConnectTask implements Runnable {
        @Override
        public void run() {
            // The sleep comes before every attempt, including the first, so the earliest
            // connection is made RETRY_BASE_DELAY_MS after start.
            int retryDelayMs = RETRY_BASE_DELAY_MS;//重新链接延时
            while (StatusClient.this.running) {
                try {
                    try {
                        Thread.sleep(retryDelayMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Without a host and port there is nothing to connect to, so the loop keeps
                    // sleeping at the current delay until PushInfoFetchTask fills pushInfo.
                    if (pushInfo == null) {
                        continue;
                    }

                    LogUtils.d("new Socket");
                    Socket socket = new Socket();
                    try {
                        socket.connect(new InetSocketAddress(pushInfo.getHost(), pushInfo.getPort()), SOCKET_CONNECT_TIMEOUT_MS);
                        socket.setSoTimeout(SOCKET_READ_TIMEOUT_MS);
                        // A successful connect resets the backoff. A session that ends with
                        // doWork2 returning throws nothing, so the next attempt waits only the
                        // base delay.
                        retryDelayMs = RETRY_BASE_DELAY_MS;
                        DataInputStream input = new DataInputStream(socket.getInputStream());
                        DataOutputStream output = new DataOutputStream(socket.getOutputStream());
                        try {
                            doWork2(input, output);
                        } finally {
                            try {
                                input.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } finally {
                        socket.close();
                        LogUtils.d("socket.close()");
                    }
                } catch (Exception e) {
                    LogUtils.d("connectService:%s", e.getMessage());
                    // 连接失败，逐步增加重试延时
                    retryDelayMs = Math.min(retryDelayMs + RETRY_BASE_DELAY_MS, SOCKET_CONNECT_TIMEOUT_MS2);
                }
            }
        }
    }

    /**
     * Runs one session on an open connection, and returning lets the caller close the socket and
     * reconnect. It returns on a failed login, a missing reply, a heartbeat reply whose state
     * differs from the one sent, or once running is false. Exceptions are logged, not rethrown.
     */
    public final void doWork2(DataInputStream dis, DataOutputStream dos) {
        try {
            {
                SocketData heart = new SocketData(userId);
                // The state sent at login ignores background status: voice room when
                // LantaRenActivity is open, otherwise game, otherwise foreground.
                int stat = STAT_FOREGROUND;
                if (isInLantaRen()) {
                    stat = STAT_VOICE_ROOM;
                } else if (isInGame()) {
                    stat = STAT_GAME;
                }

                heart.setLoginData(token,stat);
                sendMessage(dos, heart);

                SocketData result = readMessage(dis);
                if (result == null || !(result.isLoginSuccess())) {
                    return;
                }
            }

            while (running) {
                int stat;
                try {
                    // The interval is measured from here, so a cycle lasts the wait plus the time
                    // to send a frame and read the reply.
                    lastHeartbeatTime = System.currentTimeMillis();
                    while (System.currentTimeMillis() - lastHeartbeatTime < HEARTBEAT_INTERVAL_MS ||
                            heartbeatRequested) {
                        Thread.sleep(1000);
                        if(lastHeartbeatTime > 0){
                            LogUtils.d("Heart wait %d", (System.currentTimeMillis() - lastHeartbeatTime) / 1000L);
                        }else{
                            LogUtils.d("Heart send now");
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                heartbeatRequested = false;

                // Counts as background when either the app is in the background or the screen is
                // locked.
                boolean isAppFore = !YddApp.isAppBackground() && !SystemUtils.isScreenLocked(BaseApplication.getContext());

                LogUtils.d("isAppFore %s" , isAppFore);

                if (isAppFore) {
                    if (isInLantaRen()) {
                        stat = STAT_VOICE_ROOM;
                    } else if (isInGame()) {
                        stat = STAT_GAME;
                    } else {
                        stat = STAT_FOREGROUND;
                    }
                } else {
                    stat = STAT_BACKGROUND;
                }

                String formType = this.formType;
                String formId = this.formId;
                int inGame = this.inGame;
                SocketData heart = new SocketData(userId);
                heart.setHeartData(stat,formType, formId, inGame);
                sendMessage(dos, heart);

                SocketData result = readMessage(dis);
                // An offline frame stops the client. Its message type is not the heartbeat type,
                // so getHeartStat returns 0 and the next check also ends the session.
                if(result != null && result.headData != null && MSG_TYPE_OFFLINE == result.headData.msgType){
                    EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Main_T_Offline));
                    stop();
                }

                if ((result == null) || (result.getHeartStat() != stat)) {
                    return;
                }
            }
        } catch (Exception e) {
            LogUtils.d("doWork() Exception");
            e.printStackTrace();
        }
    }

    /**
     * Writes len, uid, msgType and then the body. An IOException is only logged here, so the
     * caller learns of a broken link from the readMessage that follows.
     */
    public final void sendMessage(DataOutputStream dos, SocketData info) {
        try {
            dos.writeInt(info.getHeadData().getLen());
            dos.writeInt(info.getHeadData().getUid());
            dos.writeShort(info.getHeadData().getMsgType());
            dos.write(info.data);
            dos.flush();
            LogUtils.d("send msg data with" + info.data.length);
        } catch (IOException e) {
            LogUtils.d("send() IOException");
            e.printStackTrace();
        }
    }

    /**
     * Returns null on a negative length, end of stream, an IOException or running turning false
     * mid-read, and doWork2 treats null as the end of the session. Because of the socket read
     * timeout, a silent server causes a SocketTimeoutException, which is an IOException, after 15
     * s.
     */
    public final SocketData readMessage(DataInputStream dis) {
        try {
            SocketHeadData head = new SocketHeadData();
            head.setLen(dis.readInt());
            head.setUid(dis.readInt());
            head.setMsgType(dis.readUnsignedShort());
            int total = head.getLen();
            if (total < 0) {
                LogUtils.e("receive invalid len:%d", total);
                return null;
            }
            // The buffer starts at no more than 8192 bytes and doubles until it reaches total, so
            // for total 20000 it grows 8192, 16384, 20000. For total 0 the read asks for 0 bytes,
            // gets 0, and an empty body is returned.
            byte[] data = new byte[Math.min(total, 8192)];

            int len = 0;

            while (running) {
                if (len == data.length && data.length < total) {
                    // The long arithmetic keeps the doubling from overflowing int before it is
                    // capped at total.
                    data = Arrays.copyOf(data, (int) Math.min((long) total, data.length * 2L));
                }
                int readLen = dis.read(data, len, data.length - len);
                if (readLen == -1) {
                    break;
                }

                len += readLen;

                LogUtils.d("receive readLen:%d len:%d data.length:%d", readLen, len, total);
                if (len == total) {
                    return new SocketData(head, data);
                } else if (len < total) {
                    LogUtils.e("receive len < data.length");
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.e("receive len:%d > data.length:%d", len, total);
                    break;
                }
            }
        } catch (IOException e) {
            LogUtils.d("receive() IOException");
            e.printStackTrace();
        }

        return null;
    }
}
