/*
 * The whole list is read from preferences once, when the single instance is built, and then kept
 * in memory; every change rewrites the full list as JSON under one key. All public methods
 * synchronize on the instance, so the in-memory list stays consistent across threads. save and
 * remove call query while already holding the lock.
 */
package redenvelope;

import android.content.Context;
import android.content.SharedPreferences;

import com.draravia.commlib.BaseApplication;
import com.draravia.cute.chat.db.RedEnvelopeMsgBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.json.JsonUtils;

/**
 * The unopened red envelopes kept on the device: for each logged-in user (loginUid) and
 * conversation (uid), how many there are. Kept as JSON in the app's preferences.
 */
public class RedEnvelopeMsgDbManager {
    private static final String PREFERENCES = "red_envelope_msg";
    private static final String KEY = "list";
    private static RedEnvelopeMsgDbManager instance;

    private final SharedPreferences preferences;
    private final List<RedEnvelopeMsgBean> beans;

    public static synchronized RedEnvelopeMsgDbManager getInstance() {
        if (instance == null) {
            instance = new RedEnvelopeMsgDbManager(BaseApplication.getContext());
        }
        return instance;
    }

    private RedEnvelopeMsgDbManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // With nothing stored, the string read is empty; when parsing yields null, an empty list
        // is used instead.
        List<RedEnvelopeMsgBean> stored = JsonUtils.fromJson(preferences.getString(KEY, ""),
                new TypeToken<List<RedEnvelopeMsgBean>>() {
                }.getType());
        beans = stored == null ? new ArrayList<>() : stored;
    }

    public synchronized List<RedEnvelopeMsgBean> queryAll() {
        // This is a copy, so callers can iterate over it or change it without touching the stored
        // list; the entries themselves are shared.
        return new ArrayList<>(beans);
    }

    /** The entry of loginUid and uid; null when there is none. */
    public synchronized RedEnvelopeMsgBean query(String loginUid, String uid) {
        for (RedEnvelopeMsgBean bean : beans) {
            if (bean.getLoginUid().equals(loginUid) && bean.getUid().equals(uid)) {
                return bean;
            }
        }
        return null;
    }

    /** Adds the entry, or replaces the one of the same loginUid and uid. */
    public synchronized void save(RedEnvelopeMsgBean bean) {
        RedEnvelopeMsgBean old = query(bean.getLoginUid(), bean.getUid());
        if (old != null) {
            // Removing and then appending moves a replaced entry to the end, so the list ends with
            // the entry saved last.
            beans.remove(old);
        }
        beans.add(bean);
        store();
    }

    public synchronized void remove(String loginUid, String uid) {
        RedEnvelopeMsgBean old = query(loginUid, uid);
        if (old != null) {
            beans.remove(old);
            // Preferences are rewritten only when an entry was found.
            store();
        }
    }

    private void store() {
        // apply() writes to disk in the background; the in-memory list is already up to date.
        preferences.edit().putString(KEY, JsonUtils.toJson(beans)).apply();
    }
}
