package com.prisalin.app.android.ui.credit.scoring.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the fragment is at least STARTED.
suspend inline fun <T> Fragment.collectLifecycleFlowWhenStarted(
    flow: Flow<T>,
    crossinline collect: suspend (T) -> Unit
) {
    // repeatOnLifecycle suspends until the fragment is destroyed, and each return to STARTED
    // begins a fresh collection of the flow.
    this.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect { collect(it) }
    }
}
