package extensions

import android.view.View

/** Shows the view when [condition] holds, else removes it from the layout. */
fun View.visibleWhen(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/** Removes the view from the layout when [condition] holds, else shows it. */
fun View.goneWhen(condition: Boolean) = visibleWhen(!condition)
