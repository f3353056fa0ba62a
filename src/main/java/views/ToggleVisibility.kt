package views

import android.view.View

/** Shows the view, or hides it as [hidden] (View.GONE when none is given). */
fun View.toggleVisibility(visible: Boolean, hidden: Int?) {
    visibility = if (visible) View.VISIBLE else hidden ?: View.GONE
}
