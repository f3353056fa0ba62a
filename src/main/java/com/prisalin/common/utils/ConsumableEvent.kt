package com.prisalin.common.utils

/** An [Event] read once by consume(), the name the profile screens read it by. */
class ConsumableEvent<out T>(content: T) : Event<T>(content) {
    fun consume(): T? = getContentIfNotHandled()
}
