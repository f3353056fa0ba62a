package com.prisalin.common.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// Collects this flow on the main thread and hands each value to the handler until the owner is destroyed (a
// fragment: its own destroy, not its view's, so a screen under a full-screen scanner still gets its result).
fun <T> Flow<T>.observeResults(owner: LifecycleOwner, handler: suspend (T) -> Unit): Flow<T> {
    owner.lifecycleScope.launch(Dispatchers.Main) { collect { handler(it) } }
    return this
}
