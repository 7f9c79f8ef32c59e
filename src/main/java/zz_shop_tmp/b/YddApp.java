package com.draravia.ydd;
public class YddApp extends com.draravia.commlib.BaseApplication {
    public static YddApp getAppInstance() { return null; }
    public int getSessionTimeout() { return 300; }
    public static com.draravia.fruit.bean.DictBean getDictInfo() { return app.ui.AppSession.getDictBean(); }
    public static com.draravia.fruit.bean.DictBean getDictBean() { return app.ui.AppSession.getDictBean(); }
    public static void setDictInfo(com.draravia.fruit.bean.DictBean d) { app.ui.AppSession.setDictBean(d); }
}
