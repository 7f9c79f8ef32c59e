/*
 * Finds a ViewModel scoped to the first ImageViewerDialogFragment in a view's activity, so code
 * holding only a view can reach that fragment's shared state.
 */
package imageviewer.util

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.github.iielse.imageviewer.ImageViewerDialogFragment
import com.github.iielse.imageviewer.utils.activity

object ViewModelFinder {
    /**
     * Returns null when view.activity is null or not a FragmentActivity, or when no
     * ImageViewerDialogFragment is attached.
     */
    fun <T : ViewModel> findViewModel(view: View, modelClass: Class<T>): T? {
        val parentFragment = view.activity?.let { activity ->
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.fragments.firstOrNull { fragment ->
                    fragment is ImageViewerDialogFragment
                }?.let {
                    // ViewModelProvider hands back the instance already in the fragment's store
                    // for this class, and creates one only on the first request.
                    ViewModelProvider(it).get(modelClass)
                }
            } else null
        }
        return parentFragment
    }
}
