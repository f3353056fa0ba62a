package com.prisalin.common.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// Collects this flow on the main thread and hands each value to the handler, as a channel's observeResults does.
fun <T> Flow<T>.observeResults(handler: suspend (T) -> Unit): Flow<T> {
    CoroutineScope(Dispatchers.Main).launch { collect { handler(it) } }
    return this
}
