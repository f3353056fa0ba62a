/*
 * Holds a value and pushes each later assignment, not the constructor value, to PublishSubject
 * subscribers.
 */
package com.prisalin.app.android.domain.model

import io.reactivex.subjects.PublishSubject

class Variable<T>(data: T) {

    val publisher = PublishSubject.create<T>()

    var value: T = data
        set(value) {
            field = value
            // Assigning null throws here, after the field has already changed.
            publisher.onNext(value!!)
        }
}
