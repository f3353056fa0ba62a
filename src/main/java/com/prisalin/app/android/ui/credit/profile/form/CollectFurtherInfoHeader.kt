/*
 * Collects a flow for a fragment and hands each value to the callback, suspending until the
 * fragment's lifecycle is destroyed.
 */
package com.prisalin.app.android.ui.credit.profile.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend inline fun <T> collectFurtherInfoHeader(
    fragment: Fragment,
    flow: Flow<T>,
    crossinline info: suspend (T) -> Unit
) {
    // Collection is cancelled whenever the fragment drops below STARTED and starts again from a
    // fresh collect once it is started.
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect {
            info(it)
        }
    }
}
