package com.prisalin.app.android.rx

import io.reactivex.functions.Function

/** A mapping step of an Rx chain, written as a class. */
abstract class RxFunction<T, R> : Function<T, R>
