package app.ui;
public class RouteHelper {
    public static void openMemberRecharge(android.app.Activity a) {}
    public static void openService(android.content.Context c) {}
    public static void showAnnouncementDialog(android.app.Activity a, String s) {}
    public static void showLogisticsDialog(android.content.Context c, String s) {}
}
