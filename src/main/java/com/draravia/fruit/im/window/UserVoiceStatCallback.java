/*
 * Handles the voice-state response and stops the given FloatingService when the user has no fleet,
 * no listed users and no video chat.
 */
package com.draravia.fruit.im.window;

import com.draravia.fruit.bean.UserVioceStatWinModel;

import callback.HttpCallback2;

import app.json.JsonUtils;

public class UserVoiceStatCallback implements HttpCallback2 {
    private final FloatingService service;

    public UserVoiceStatCallback(FloatingService service) {
        this.service = service;
    }

    @Override
    public void httpSuccess(String s, int i) {
        UserVioceStatWinModel statModel = JsonUtils.fromJson(s, UserVioceStatWinModel.class);
        if (!statModel.getStatus().equals("ok")) {
            return;
        }

        // All three checks must be 0 or empty; a status other than ok, or a failed request, leaves
        // the service running.
        if (statModel.getRes().getFleet().getFleet_id() == 0 && statModel.getRes().getUser_list().size() == 0 && statModel.getRes().getVideochat_id() == 0) {
            service.stopSelf();
            return;
        }
    }

    @Override
    public void httpFail(String s, int i) {

    }
}
