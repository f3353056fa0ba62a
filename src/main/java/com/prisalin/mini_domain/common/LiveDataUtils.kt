/*
 * Helpers that merge several LiveData sources into one through MediatorLiveData. Each helper keeps
 * the latest value of each source in captured local variables and recomputes whenever any source
 * emits. The zip variant waits until both values are non-null, while the combine variants call
 * convert on every emission, passing null for any source that has not emitted yet. The extension
 * functions only reorder arguments into the plain functions.
 */
package com.prisalin.mini_domain.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map as lifecycleMap

// Emits only once both sources hold a non-null value
fun <A, B, R> zipLiveData(a: LiveData<A>, b: LiveData<B>, convert: (A, B) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    var aPayload: A? = null
    var bPayload: B? = null
    val updater = {
        val a1 = aPayload
        val b1 = bPayload
        if (a1 != null && b1 != null) {
            // If a source emits null after a value, emissions stop until it is non-null again, and
            // the last result stays. For example, when a emits 1 nothing happens, and when b then
            // emits 2 the result becomes convert(1, 2).
            result.value = convert(a1, b1)
        }
    }
    result.addSource(a) {
        aPayload = it
        updater()
    }
    result.addSource(b) {
        bPayload = it
        updater()
    }
    return result
}

fun <A, B, R> LiveData<A>.zipWith(
    b: LiveData<B>,
    convert: (A, B) -> R
): LiveData<R> {
    return zipLiveData(this, b, convert)
}

// Emits on every change; sources that have not emitted yet are passed as null
fun <A, B, R> combineTwoLiveData(a: LiveData<A>, b: LiveData<B>, convert: (A, B) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    var aPayload: A? = null
    var bPayload: B? = null
    // The casts are unchecked, so convert receives null for a source that has not emitted and must
    // tolerate it.
    val updater = {
        result.value = convert(aPayload as A, bPayload as B)
    }
    result.addSource(a) {
        aPayload = it
        updater()
    }
    result.addSource(b) {
        bPayload = it
        updater()
    }
    return result
}

fun <A, B, R> LiveData<A>.combineWith(
    b: LiveData<B>,
    convert: (A, B) -> R
): LiveData<R> {
    return combineTwoLiveData(this, b, convert)
}

fun <A, B, C, R> combineThreeLiveData(
    a: LiveData<A>,
    b: LiveData<B>,
    c: LiveData<C>,
    convert: (A, B, C) -> R
): LiveData<R> {
    val result = MediatorLiveData<R>()
    var aPayload: A? = null
    var bPayload: B? = null
    var cPayload: C? = null
    // The first emission from any one source already triggers convert. For example, if a emits
    // first, the call is convert(a, null, null).
    val updater = {
        result.value = convert(aPayload as A, bPayload as B, cPayload as C)
    }
    result.addSource(a) {
        aPayload = it
        updater()
    }
    result.addSource(b) {
        bPayload = it
        updater()
    }
    result.addSource(c) {
        cPayload = it
        updater()
    }
    return result
}

fun <A, B, C, D, R> combineFourLiveData(
    a: LiveData<A>,
    b: LiveData<B>,
    c: LiveData<C>,
    d: LiveData<D>,
    convert: (A, B, C, D) -> R
): LiveData<R> {
    val result = MediatorLiveData<R>()
    var aPayload: A? = null
    var bPayload: B? = null
    var cPayload: C? = null
    var dPayload: D? = null
    // The result is recomputed from all four stored values on every emission from any source.
    val updater = {
        result.value = convert(aPayload as A, bPayload as B, cPayload as C, dPayload as D)
    }
    result.addSource(a) {
        aPayload = it
        updater()
    }
    result.addSource(b) {
        bPayload = it
        updater()
    }
    result.addSource(c) {
        cPayload = it
        updater()
    }
    result.addSource(d) {
        dPayload = it
        updater()
    }
    return result
}

fun <A, R> LiveData<A>.map(mapFunction: (A) -> R): LiveData<R> {
    // The aliased import makes this call go to the androidx map rather than back into this
    // function.
    return lifecycleMap(mapFunction)
}
