package com.prisalin.common.base

import events.ResultEvent
import gl0.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.m
import kotlinx.coroutines.launch
import og0.d_2

// Collects the events of this channel and hands each one to the handler.
fun d_2<ResultEvent>.observeResults(handler: suspend (ResultEvent) -> Unit): d_2<ResultEvent> {
    // Each call starts its own scope, so collection is not tied to any caller's lifecycle.
    CoroutineScope(Dispatchers.c()).launch {
        a_2.a("onResult= $this")
        val r = this@observeResults.m()
            .flowOn(Dispatchers.c())
            .buffer()
        r.collect { handler(it) }
    }
    // Returns the receiver so calls can be chained.
    return this
}

// Sends a keyed payload into this channel without suspending the caller.
fun d_2<ResultEvent>.sendEvent(key: String, payload: Any) {
    // Sending happens in a new coroutine, so any suspension in send falls there and not on the
    // caller.
    CoroutineScope(Dispatchers.b()).launch {
        this@sendEvent.send(ResultEvent(key, payload))
    }
}
