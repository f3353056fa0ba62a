/*
 * Turns SearchView text changes into debounced callbacks. Each change cancels the waiting
 * coroutine and launches a new one, so queryListener only gets text that stayed unchanged for
 * delayMillis. A destroy event cancels whatever is still waiting.
 */
package com.prisalin.common.utils

import android.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebouncingQueryTextListener constructor(
    private val delayMillis: Long = 300L,
    private val scope: CoroutineScope,
    private val queryListener: (String) -> Unit
) : SearchView.OnQueryTextListener, LifecycleObserver {

    private var searchJob: Job? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroy() {
        searchJob?.cancel()
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        searchJob?.cancel()
        searchJob = scope.launch {
            // A null text still cancels the earlier query but forwards nothing.
            newText?.let {
                delay(delayMillis)
                queryListener(it)
            }
        }
        return false
    }
}
