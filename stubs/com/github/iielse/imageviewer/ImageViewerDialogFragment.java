// Stand-in for ImageViewer (iielse), not served here:
// com.github.iielse.imageviewer.ImageViewerDialogFragment. The app only checks whether an
// attached fragment is one (to scope view models to it); nothing in the app opens the viewer.
package com.github.iielse.imageviewer;

import androidx.fragment.app.DialogFragment;

/**
 * Empty in this stub, unlike the library's fragment, which lays out and runs the image viewer.
 */
public class ImageViewerDialogFragment extends DialogFragment {
}
