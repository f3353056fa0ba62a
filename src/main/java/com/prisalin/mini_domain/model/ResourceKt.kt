/*
 * Adds helpers over Resource for merging two resources, checking status and turning a resource
 * into LiveData. The onError, onSuccess and onLoading callbacks return the resource, so calls can
 * be chained.
 */
@file:JvmName("ResourceKt")

package com.prisalin.mini_domain.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prisalin.mini_domain.model.Resource.Status

fun <T> Resource<out T>.toPair(): Pair<Status, ErrorInfoDomain?> {
    return status to error
}

fun <A, B, R> combineResource(
    a: Resource<out A>,
    b: Resource<out B>,
    convert: (A?, B?) -> R?
): Resource<R?> {

    // LOADING on either side wins, then a's error is checked before b's. convert runs in every
    // branch, so if a is ERROR and b is LOADING, the result is LOADING with no error.
    return when {
        a.status == Status.LOADING || b.status == Status.LOADING -> Resource.loading(
            data = convert(
                a.data,
                b.data
            )
        )
        a.status == Status.ERROR -> Resource(a.status, convert(a.data, b.data), error = a.error)
        b.status == Status.ERROR -> Resource(b.status, convert(a.data, b.data), error = b.error)
        else -> Resource(Status.SUCCESS, convert(a.data, b.data), null)
    }

}

fun <T> Resource<out Any?>.emitLiveDataFromResource(): LiveData<Resource<T?>> {
    return liveData {
        // Only status and error are kept, and data is always emitted as null.
        this.emit(Resource(status, data = null, error = error))
    }
}

@JvmName("isError")
fun <R> Resource<out R?>.isError(): Boolean {
    return this.status == Status.ERROR
}

fun <R> Resource<out R>.isLoading(): Boolean {
    return this.status == Status.LOADING
}

@JvmName("isSuccess")
fun <R> Resource<R?>.isSuccess(): Boolean {
    return this.status == Status.SUCCESS
}

fun <R> Resource<out R>.onError(action: (error: ErrorInfoDomain?, data: R?) -> Unit): Resource<R?> {
    if (status == Status.ERROR) {
        // A status of ERROR with a null error skips the action.
        error?.let {
            action(it, data)
        }
    }
    return this
}

fun <R> Resource<out R?>.onSuccess(action: (data: R) -> Unit): Resource<R?> {
    if (status == Status.SUCCESS) {
        // A SUCCESS with null data skips the action.
        data?.let { action(it) }
    }
    return this
}

fun <R> Resource<out R>.onLoading(action: (Boolean) -> Unit): Resource<R?> {
    // Runs on every call and passes false for SUCCESS or ERROR, so a loading indicator can be
    // turned off.
    action(status == Status.LOADING)
    return this
}
