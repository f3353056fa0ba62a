package com.prisalin.common.base

import events.ResultEvent
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import java.util.WeakHashMap

// The current collector of each observed channel.
private val resultCollectors = WeakHashMap<Channel<ResultEvent>, Job>()

// Collects the events of this channel and hands each one to the handler.
fun Channel<ResultEvent>.observeResults(handler: suspend (ResultEvent) -> Unit): Channel<ResultEvent> {
    // Each call starts its own scope, so collection is not tied to any caller's lifecycle.
    val job = CoroutineScope(Dispatchers.Main).launch {
        Timber.d("onResult= $this")
        val r = this@observeResults.receiveAsFlow()
            .flowOn(Dispatchers.Main)
            .buffer()
        r.collect { handler(it) }
    }
    // A new subscription replaces the previous collector of this channel.
    synchronized(resultCollectors) { resultCollectors.put(this, job)?.cancel() }
    // Returns the receiver so calls can be chained.
    return this
}

// Sends a keyed payload into this channel without suspending the caller.
fun Channel<ResultEvent>.sendEvent(key: String, payload: Any) {
    // Sending happens in a new coroutine, so any suspension in send falls there and not on the
    // caller.
    CoroutineScope(Dispatchers.IO).launch {
        this@sendEvent.send(ResultEvent(key, payload))
    }
}
