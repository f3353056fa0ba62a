/*
 * Merges several LiveData sources into one MediatorLiveData whose value is recomputed by a
 * caller-supplied function. Each source's latest value sits in a local variable shared with its
 * addSource callback, which stores the new value and then calls the local update function. Sources
 * are observed only while the result has active observers. The combine variants emit on every
 * emission, passing missing values as null, while the zip variant waits until both values exist.
 */
package com.prisalin.common.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <A : Any, B : Any, C : Any, D : Any, R> combineLiveData(
    a: LiveData<A>,
    b: LiveData<B>,
    c: LiveData<C>,
    d: LiveData<D>,
    convert: (A?, B?, C?, D?) -> R,
): LiveData<R> {
    val result = MediatorLiveData<R>()

    // These variables stay null until their source first emits and are never reset, so each later
    // emission reuses the last value of every other source.
    var aValue: A? = null
    var bValue: B? = null
    var cValue: C? = null
    var dValue: D? = null

    // Sources that have not emitted yet are passed as null.
    fun update() {
        // If a holds 5 and b holds 7 when the result becomes active, convert(5, null, null, null)
        // or a similar partial call can run before convert(5, 7, null, null), so convert must
        // handle partial input.
        result.value = convert(aValue, bValue, cValue, dValue)
    }

    result.addSource(a) {
        aValue = it
        update()
    }

    result.addSource(b) {
        bValue = it
        update()
    }

    result.addSource(c) {
        cValue = it
        update()
    }

    result.addSource(d) {
        dValue = it
        update()
    }

    return result
}


fun <A : Any, B : Any, C : Any, R> combineLiveData(
    a: LiveData<A>,
    b: LiveData<B>,
    c: LiveData<C>,
    convert: (A?, B?, C?) -> R,
): LiveData<R> {
    val result = MediatorLiveData<R>()

    var aValue: A? = null
    var bValue: B? = null
    var cValue: C? = null

    fun update() {
        result.value = convert(aValue, bValue, cValue)
    }

    result.addSource(a) {
        aValue = it
        update()
    }

    result.addSource(b) {
        bValue = it
        update()
    }

    result.addSource(c) {
        cValue = it
        update()
    }

    return result
}


fun <A : Any, B : Any, R> combineLiveData(a: LiveData<A>, b: LiveData<B>, convert: (A?, B?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()

    var aValue: A? = null
    var bValue: B? = null

    fun update() {
        result.value = convert(aValue, bValue)
    }

    result.addSource(a) {
        aValue = it
        update()
    }

    result.addSource(b) {
        bValue = it
        update()
    }

    return result
}

fun <A : Any, B : Any, R> LiveData<A>.combineWith(
    b: LiveData<B>,
    convert: (A?, B?) -> R
): LiveData<R> {
    // The receiver becomes the first source, and convert still gets nullable values.
    return combineLiveData(this, b, convert)
}

fun <A : Any, B : Any, R> zipLiveData(a: LiveData<A>, b: LiveData<B>, convert: (A, B) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()

    var aValue: A? = null
    var bValue: B? = null

    // Emits only once both sources have a value.
    fun update() {
        val x = aValue
        val y = bValue
        // For example, a emitting 1 emits nothing, then b emitting 2 gives convert(1, 2), and a
        // later emitting 3 gives convert(3, 2).
        if (x != null && y != null) result.value = convert(x, y)
    }

    result.addSource(a) {
        aValue = it
        update()
    }

    result.addSource(b) {
        bValue = it
        update()
    }

    return result
}

fun <A : Any, B : Any, R> LiveData<A>.zipWith(
    b: LiveData<B>,
    convert: (A, B) -> R
): LiveData<R> {
    return zipLiveData(this, b, convert)
}
