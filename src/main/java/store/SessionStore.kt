package store

import events.ResultEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * What the screens of a session hand each other: values kept under a key until removed (home sets
 * "REFRESH_TRANSACTIONS_ON_TAB", the transactions tab reads and removes it), and results posted
 * by one screen for another to collect once (the mini apps sheet's click and save, read by home).
 */
class SessionStore {
    private val values = mutableMapOf<String, Any?>()
    private val results = Results()

    @Synchronized
    fun put(key: String, value: Any?) {
        values[key] = value
    }

    @Synchronized
    fun get(key: String): Any? = values[key]

    /** A value kept under a key, in the form the cropper reports its result by (the picture's tag). */
    fun onResult(key: String, value: Any?) = put(key, value)

    @Synchronized
    fun remove(key: String) {
        values.remove(key)
    }

    fun results(): Results = results

    /** The results, under the name the payment screens read them by (pay.resultEvents). */
    val pay: Results get() = results

    /**
     * Handed on from the main thread once the work already queued there has run: a screen that posts
     * its result and then closes (a dialog's dismiss) has closed by then, so a collector that goes
     * back leaves the screen under it, not the closing one.
     */
    fun postEvent(key: String, value: Any) {
        CoroutineScope(Dispatchers.Main).launch { yield(); results.flow().emit(ResultEvent(key, value)) }
    }

    /** A screen's result for the one that opened it, under the name the feature scanner posts it by. */
    fun setResult(key: String, value: Any) = postEvent(key, value)

    /** The same, under the names the cheque relation screen and its sheet use (the relative chosen, a refused IBAN). */
    fun saveResult(key: String, value: Any) = postEvent(key, value)
    fun post(key: String, value: Any) = postEvent(key, value)
    fun events(): Results = results

    private val events = MutableLiveData<SessionEvent>()

    /** The last event a screen tracked for another (the cheque guide's page: its options checked), until cleared. */
    val event: LiveData<SessionEvent> get() = events

    fun trackEvent(id: String, data: Any?) {
        events.value = SessionEvent(id, data)
    }

    fun clearEvent(id: String) {
        if (events.value?.id == id) events.value = SessionEvent("", null)
    }

    class SessionEvent(val id: String, val data: Any?)

    /** Every result goes to every screen collecting at the time (each checks the key itself); none waits for a later one. */
    class Results {
        private val events = MutableSharedFlow<ResultEvent>(extraBufferCapacity = Int.MAX_VALUE)

        fun flow(): MutableSharedFlow<ResultEvent> = events

        val resultEvents: MutableSharedFlow<ResultEvent> get() = events
    }
}
