package utils

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

object ViewUtils {
    /** Detaches the adapters of a destroyed view tree, so they no longer hold its views. */
    fun release(view: View) {
        if (view is RecyclerView) view.adapter = null
        if (view is ViewGroup) for (i in 0 until view.childCount) release(view.getChildAt(i))
    }

    /** Shows [view] when [visible], else hides it: keeping its place where [keepSpace], else out of the layout. */
    fun setVisibility(view: View, visible: Boolean, keepSpace: Boolean) {
        view.visibility = if (visible) View.VISIBLE else if (keepSpace) View.INVISIBLE else View.GONE
    }
}
