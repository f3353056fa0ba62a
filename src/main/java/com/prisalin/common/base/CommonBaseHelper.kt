package com.prisalin.common.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import events.ResultEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The store through which one screen hands a result to another (a card action picked in a sheet,
 * "refresh the cards" after an edit, "start the transfer" once the source card is confirmed).
 * [sendEvent] publishes an event to whoever listens now; [put] also keeps it as the pending command,
 * which a screen reads from [commandStore] when it comes back and then consumes.
 */
class CommonBaseHelper {

    private val events = Events()
    private val commands = MutableLiveData<ResultEvent>()

    fun events(): Events = events

    fun commandStore(): LiveData<ResultEvent> = commands

    fun sendEvent(key: String, value: Any?) {
        events.subject.onNext(ResultEvent(key, value))
    }

    fun put(key: String, value: Any?) {
        commands.postValue(ResultEvent(key, value))
        sendEvent(key, value)
    }

    /** Drops the pending command [key], so that reading the store again does not repeat it. */
    fun consumeCommand(key: String) {
        if (commands.value?.key == key) commands.value = CONSUMED
    }

    class Events {
        internal val subject: PublishSubject<ResultEvent> = PublishSubject.create()

        fun stream(): Observable<ResultEvent> = subject
    }

    private companion object {
        /** What the store holds once its command is consumed: a key that no screen handles. */
        val CONSUMED = ResultEvent("", null)
    }
}
