/*
 * The activity and fragment overloads both lead into the FragmentManager overload, so an
 * activity's fragments and a fragment's children share one dispatch order.
 */
package backpress;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import backhandler.ContentView;

/**
 * Hands the back key to fragments before their host closes: the visible fragments of the manager,
 * the latest added first, are asked ({@link ContentView#onBackPressed()}) until one uses it;
 * failing that, a fragment back stack entry is popped. Returns whether the press was used, so
 * that the caller's default back handling runs only otherwise.
 */
public final class BackPressHelper {

    private BackPressHelper() {
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /** For a fragment: its child fragments. */
    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walking from the last index asks the most recently added fragment first; the first true
        // ends the walk, so earlier fragments never see that press.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (isBackHandled(fragments.get(i))) {
                return true;
            }
        }
        // Reached only when no fragment claimed the press; popBackStack is asynchronous, but the
        // press counts as used at once.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    private static boolean isBackHandled(Fragment fragment) {
        // Null entries, hidden fragments and fragments not implementing ContentView count as not
        // handling the press; onBackPressed runs only for the rest.
        return fragment != null && fragment.isVisible() && fragment instanceof ContentView
                && ((ContentView) fragment).onBackPressed();
    }
}
