package extension

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Paints a view with a colour resource. */
fun Fragment.applyBackgroundColor(view: View, @ColorRes color: Int) {
    view.setBackgroundColor(ContextCompat.getColor(requireContext(), color))
}
