package com.prisalin.ui.extension

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.PermissionSnackbarExtensions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects [flow] while the fragment's view is at least started: collection stops when the view
 * stops and starts again from the flow's current value when it starts again.
 */
fun <T> Fragment.collectLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { collect(it) }
        }
    }
}

/**
 * A launcher that requests permissions and reports nothing back; registered while the fragment
 * is created, as registerForActivityResult requires.
 */
@Suppress("UNCHECKED_CAST")
fun Fragment.registerPermissionResultLauncherWithDefaults(): ActivityResultLauncher<Array<String>> =
    PermissionSnackbarExtensions.registerPermissionResultLauncher(this, null, null, null)
        as ActivityResultLauncher<Array<String>>

/** Shows the view while [loading], else takes it out of the layout. */
fun View.setLoading(loading: Boolean) {
    visibility = if (loading) View.VISIBLE else View.GONE
}

/** Shows the view when [condition] holds; otherwise hides it, keeping its space when [keepSpace]. */
fun View.showIf(condition: Boolean, keepSpace: Boolean) {
    visibility = when {
        condition -> View.VISIBLE
        keepSpace -> View.INVISIBLE
        else -> View.GONE
    }
}
