/*
 * Only a static field: it starts empty and holds whatever sig was assigned last, and any code can
 * read it.
 */
package session;

/**
 * What the IM login leaves for the voice and video rooms: the user sig the server issued for the
 * signed-in user (txmsg/TxMsgUserSig), set by app.account.ImLoginHelper before its IM login.
 */
public final class UserSession {

    public static String userSig = "";

    private UserSession() {
    }
}
