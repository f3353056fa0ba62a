package com.prisalin.app.android.domain.usecase

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The PIN results that protected calls wait on. It reads the app's one "pinResult" subject, whose
 * value is the last result (0 before any); [execute] emits only the results published after it
 * is subscribed to, so a call that waits gets the next PIN entry, not an old one.
 */
class PinResultStream(private val pinResult: BehaviorSubject<Int>) {
    fun execute(parameter: Unit): Observable<Int> = pinResult.skip(1)
}

typealias UseCasePinResultStream = PinResultStream

/** Publishes a PIN result (1: the PIN was accepted) to the waiting calls. */
class PinResultPublisher(private val pinResult: BehaviorSubject<Int>) {
    fun publish(result: Int) = pinResult.onNext(result)
}
