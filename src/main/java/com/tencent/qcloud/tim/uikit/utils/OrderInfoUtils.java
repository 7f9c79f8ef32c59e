/*
 * Maps a game type to the text and icon resource of the game cards. Every method goes through the
 * same snake check, so only type 2 differs from the default.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * Names, icons and invite titles of the in-chat games by game type: 1 is five-in-a-row (五子棋),
 * 2 is snake (贪吃蛇); any other type is shown as five-in-a-row, as the game cards do.
 */
public class OrderInfoUtils {
    public static final int GAME_FIVE = 1;
    public static final int GAME_SNAKE = 2;

    public static String getGameType(int gameType) {
        return gameType == GAME_SNAKE ? "贪吃蛇" : "五子棋";
    }

    public static int getGameIcon(int gameType) {
        return gameType == GAME_SNAKE ? R.drawable.icon_chat_snake_game : R.drawable.icon_chat_five_game;
    }

    /**
     * Chat cards use the same icons as getGameIcon.
     */
    public static int getChatGameIcon(int gameType) {
        return getGameIcon(gameType);
    }

    /** The invite's first line: the game to play, and for a subordinate invite who pays. */
    public static void getGameFirstTitle(TextView textView, int gameType, boolean isCanSubordinates) {
        if (isCanSubordinates) {
            // For example, type 2 with a subordinate invite reads "邀请你一起玩贪吃蛇，本局由对方买单".
            textView.setText("邀请你一起玩" + getGameType(gameType) + "，本局由对方买单");
        } else {
            textView.setText("邀请你一起玩" + getGameType(gameType));
        }
    }

    /** The invite's second line. */
    public static String getGameSecondTitle(int gameType, boolean isCanSubordinates) {
        // Empty for a subordinate invite. Otherwise type 1, for example, gives "接受邀请，一起来一局五子棋吧".
        return isCanSubordinates ? "" : "接受邀请，一起来一局" + getGameType(gameType) + "吧";
    }
}
