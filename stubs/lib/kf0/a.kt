// Stand-in for the skeleton loading library's (Koleton's) view extensions as the binding adapters
// call them under their short names (kf0.a): hide a view's skeleton; hide it, then hand the list
// its data.
package kf0

import android.view.View
import koleton.Koleton

object a {
    /** Takes the view's skeleton off (a list gets its own adapter back). */
    fun b(view: View) = Koleton.skeletonLoader(view.context).hide(view)

    /** Takes the skeleton off, then runs [block] on the view as it is. */
    fun a(view: View, block: () -> Unit) {
        b(view)
        block()
    }
}
