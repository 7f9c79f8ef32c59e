/*
 * JSON bean with no fields of its own; its nested ResBean holds the province and city names.
 */
package com.draravia.cute.main.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * The city the server locates the caller's IP address in (/common/IpGetCity).
 */
public class DbLocation implements JsonInterface {

    public static class ResBean implements JsonInterface {
        public String province;
        public String city;
    }
}
