// Stand-in for Umeng Share's platform enum (com.umeng.socialize.bean.SHARE_MEDIA): the platforms
// the app names, each with the package of the app that would do the sharing or sign-in.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SYSTEM(null),
    MORE(null);

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /** The package of the platform's app, or null for the system share sheet and "more". */
    public String getAppPackage() {
        return appPackage;
    }
}
