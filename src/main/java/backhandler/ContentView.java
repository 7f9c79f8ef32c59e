package backhandler;

/**
 * A fragment that may handle the back key itself ({@link backpress.BackPressHelper} asks it).
 */
public interface ContentView {

    /** Whether the fragment used the back press; false lets the next one have it. */
    boolean onBackPressed();
}
