package com.prisalin.common.extension

import android.widget.Toast
import androidx.fragment.app.Fragment

/** A toast with [text] for [duration] (Toast.LENGTH_SHORT or LENGTH_LONG). */
fun Fragment.showSimpleToast(text: String, duration: Int) {
    Toast.makeText(requireContext(), text, duration).show()
}
