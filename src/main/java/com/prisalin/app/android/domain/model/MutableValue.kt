package com.prisalin.app.android.domain.model

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** A value a screen holds and its presenter observes: every value set is emitted, the latest first. */
class MutableValue<T>(initial: T) {
    private val subject = BehaviorSubject.createDefault(Wrapped(initial))

    var value: T
        get() = subject.value!!.value
        set(value) = subject.onNext(Wrapped(value))

    /** The values set, null ones left out (a stream carries none). */
    fun asObservable(): Observable<T & Any> = subject.filter { it.value != null }.map { it.value!! }

    private class Wrapped<T>(val value: T)
}
