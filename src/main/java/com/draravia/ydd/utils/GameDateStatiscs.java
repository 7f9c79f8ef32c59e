/*
 * Two enums map each game and each entry mode to an int code, which callers read through getName.
 */
package com.draravia.ydd.utils;

import com.tencent.qcloud.tim.uikit.utils.OrderInfoUtils;

/**
 * Codes of the game statistics report (RouteHelper.reportGameEntry, /s/game/GameDateStatiscs):
 * which game was entered (game_type) and how it was entered (into_mode).
 */
public class GameDateStatiscs {

    /** The game, by the game type the chat game cards use. */
    public enum GameDateStatiscsEnum {
        Gobang(OrderInfoUtils.GAME_FIVE);

        /**
         * Despite its name this is an int code. getName is separate from Enum's own name(), which
         * still returns the constant's name, such as "Gobang".
         */
        private final int name;

        GameDateStatiscsEnum(int name) {
            this.name = name;
        }

        public int getName() {
            return name;
        }
    }

    /** How the game was entered. */
    public enum GameDateStatiscsModeEnum {
        /** A free match earned by watching a video. */
        Watchvideo(1);

        private final int name;

        GameDateStatiscsModeEnum(int name) {
            this.name = name;
        }

        public int getName() {
            return name;
        }
    }
}
