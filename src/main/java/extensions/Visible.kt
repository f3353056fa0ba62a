package extensions

import android.view.View

/** Shows the view; with [animate], it fades in. */
fun View.visible(animate: Boolean) {
    if (animate) alpha = 0f
    visibility = View.VISIBLE
    if (animate) animate().alpha(1f)
}
