/*
 * Keeps one process-wide holder for the current live session: the live address, play addresses,
 * room name, room id, chat group id and a user signature. Identity values are not stored here but
 * are read from AppSession on every call, so they follow whatever that session currently holds.
 */
package com.draravia.fruit.live.config;

import androidx.annotation.Keep;

import app.ui.AppSession;

@Keep
public class ProfileManager {

    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * to reach it.
     */
    private static final ProfileManager ourInstance = new ProfileManager();

    public static ProfileManager getInstance() {
        return ourInstance;
    }

    private String userSig;

    public String live_url;
    public String play_url;
    public String audiencePlayUrl;
    public String live_name;

    public String live_id;
    public String chat_gorup_id;

    public String getLive_name() {
        return live_name;
    }

    public void setLive_name(String live_name) {
        this.live_name = live_name;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    private ProfileManager() {
    }


    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getUserId() {
        return AppSession.getUidString();
    }

    public String getUserName() {
        return AppSession.getNickname2();
    }

    public String getUserAvatar() {
        return AppSession.getAvatarUrl();
    }

    public String getToken() {
        return AppSession.getToken2();
    }

    public void setLiveID(String live_url, String live_id, String chat_gorup_id, String play_url) {
        this.live_url = live_url;
        this.live_id = live_id;
        this.chat_gorup_id = chat_gorup_id;
        this.play_url = play_url;
    }

    /**
     * Updates only live_id and chat_gorup_id, leaving live_url and play_url with whatever an
     * earlier four-argument call stored.
     */
    public void setLiveID(String live_id, String chat_gorup_id) {
        this.live_id = live_id;
        this.chat_gorup_id = chat_gorup_id;
    }

}
