// Stand-in for PersistentCookieJar (franmontiel), not served here:
// com.franmontiel.persistentcookiejar.cache.CookieCache.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/** The cookies in memory; iterating may remove expired ones. */
public interface CookieCache extends Iterable<Cookie> {

    /** Adds the cookies, each replacing a held one with the same name, domain and path. */
    void addAll(Collection<Cookie> cookies);

    void clear();
}
