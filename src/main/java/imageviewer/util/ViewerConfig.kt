/*
 * A singleton of mutable viewer settings, so a value any code assigns is what every later reader
 * sees.
 */
package imageviewer.util

import android.graphics.Color
import android.view.Gravity

object ViewerConfig {
    var isEnabled = true
    var columnCount = 1
    var dividerColor = Color.TRANSPARENT
    var shadowColor = Color.BLACK
    var showDuration = 300L
    var hideDuration = 200L
    var spanCount = 1
    var showIndicator = true
    var maxScale = 4f
    var dismissThreshold = 0.12f
    var gravity:Int = Gravity.NO_GRAVITY
}
