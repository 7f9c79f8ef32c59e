// Stand-in for ImageViewer (iielse), not served here:
// the View.activity extension of com.github.iielse.imageviewer.utils.
package com.github.iielse.imageviewer.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/** The activity this view's context belongs to, or null. */
val View.activity: Activity?
    get() = findActivity(context)

private tailrec fun findActivity(context: Context?): Activity? = when (context) {
    is Activity -> context
    is ContextWrapper -> findActivity(context.baseContext)
    else -> null
}
