package app.ui;
public class ShareUtils {
    public static void shareUrl(android.app.Activity a, String u) {}
}
