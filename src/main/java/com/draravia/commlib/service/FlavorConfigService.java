/*
 * Declares an ARouter provider for reading and setting the channel, server URL, API key and
 * version, with a reset operation and a flavor lookup by index.
 */
package com.draravia.commlib.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FlavorConfigService extends IProvider {

    public String getFlavorAt(int index);

    String getChannel();

    void setChannel(String channel);

    void setServerUrl(String url);
    void setApiKey(String key);

    String getServerUrl();
    String getApiKey();

    void reset();

    String getVersion();

    void setVersion(String version);
}
