package constants;

import api.AppConfig;

/**
 * Ids the conversation list treats specially.
 */
public class Constants {
    /** The conversation that gathers the greetings of nearby people (NearByChatActivity). */
    public static final String NEARBY_CHAT_ID = AppConfig.channelId;
}
