package com.prisalin.common.extension

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** A snackbar on [view] (else the activity's content) with one action, on [backgroundColor] where given. */
fun Fragment.showSnackbarWithAction(
    message: String,
    duration: Int,
    view: View? = null,
    backgroundColor: Int? = null,
    actionText: String,
    action: () -> Unit
) {
    val anchor = view ?: activity?.findViewById(android.R.id.content) ?: return
    Snackbar.make(anchor, message, duration).apply {
        backgroundColor?.let { setBackgroundTint(it) }
        setAction(actionText) { action() }
    }.show()
}
