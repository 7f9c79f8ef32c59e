package android.support.v4.app;

/**
 * Seen only by the kapt run of arouter-compiler, which looks this support-library type up by name
 * (a jetified build would rename it to androidx); the app itself uses androidx.
 */
public class Fragment {
}
