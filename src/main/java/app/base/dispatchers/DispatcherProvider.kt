package app.base.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers that view models and repositories run on, handed in so that tests can
 * pass their own.
 */
open class DispatcherProvider(
    private val main: CoroutineDispatcher = Dispatchers.Main,
    private val io: CoroutineDispatcher = Dispatchers.IO,
    private val default: CoroutineDispatcher = Dispatchers.Default
) {
    open fun main(): CoroutineDispatcher = main
    open fun io(): CoroutineDispatcher = io
    open fun default(): CoroutineDispatcher = default
}
