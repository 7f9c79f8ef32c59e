/*
 * Holds an init response as a status, a message and a list of AppInfo entries. Each AppInfo
 * carries an app id, secret, service type and RSA key, and is the value LoginDispatcher passes to
 * LoginManager for each call.
 */
package rich;

import java.util.List;

public class InitBean {
        public String       status;
        public String       msg;
        /**
         * If info is null, toString prints "null"; otherwise List.toString calls each entry's
         * toString.
         */
        public List<AppInfo> info;

        @Override
        public String toString() {
            return "InitBean{" +
                    "status='" + status + '\'' +
                    ", msg='" + msg + '\'' +
                    ", info=" + info +
                    '}';
        }
        public static class AppInfo {
            public String appId;
            public String appSecret;
            public int serviceType;
            public String rsaKey;
            /**
             * Prints all four fields in declaration order, with string values in single quotes.
             */
            @Override
            public String toString() {
                return "Info{" +
                        "appId='" + appId + '\'' +
                        ", appSecret='" + appSecret + '\'' +
                        ", serviceType=" + serviceType +
                        ", rsaKey='" + rsaKey + '\'' +
                        '}';
            }
        }

}
