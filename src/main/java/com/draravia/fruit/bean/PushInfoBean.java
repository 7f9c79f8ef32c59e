/*
 * Parses where the status socket lives: status, then res with host and port, which together give
 * the address to connect to. port is an int and reads 0 when the key is absent.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 状态推送 socket 的地址
 */
public class PushInfoBean implements JsonInterface {
    private String status;
    private ResBean res;

    public String getStatus() {
        return status;
    }

    public ResBean getRes() {
        return res;
    }

    public static class ResBean implements JsonInterface {
        private String host;
        private int port;

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }
    }
}
