package com.prisalin.common.utils

/**
 * A value posted once through LiveData or a flow, such as a navigation or a message: the first
 * reader of [getContentIfNotHandled] gets it, later readers (an observer after a configuration
 * change) get null. [peekContent] reads it whether or not it was handled.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content

    /** getContentIfNotHandled under the name its callers also read it by. */
    fun getContent(): T? = getContentIfNotHandled()
}
