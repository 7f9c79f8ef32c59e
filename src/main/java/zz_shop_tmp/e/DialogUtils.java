package app.account;
public class DialogUtils {
    public static void startPageWithExtras(android.app.Activity a, Class<?> c, android.os.Bundle b) {}
}
