// Stand-in for PersistentCookieJar (franmontiel), not served here:
// com.franmontiel.persistentcookiejar.persistence.CookiePersistor.
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/** The persistent cookies on storage. */
public interface CookiePersistor {

    List<Cookie> loadAll();

    /** Saves the cookies, each replacing a stored one with the same name, domain and path. */
    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
