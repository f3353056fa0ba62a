package com.prisalin.app.android.domain.model

/**
 * Only the first read can return input; every later read returns initialValue.
 */
data class Switch<T>(private var input: T, private val initialValue: T) {

    // Returns the current value and resets it to the initial one.
    fun getValue(): T {
        val temp = input
        input = initialValue
        return temp
    }
    fun peek() = input
}
