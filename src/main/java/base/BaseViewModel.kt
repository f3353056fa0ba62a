package base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Base of the payment SDK's view models: a failed backend call is handed to the screen as a
 * message on errorsChannel; a failed payment also ends the payment (payFailed).
 */
open class BaseViewModel : ViewModel() {

    val errorsChannel = Channel<String>(Channel.BUFFERED)
    val errors: Flow<String> = errorsChannel.receiveAsFlow()

    private val payFailedChannel = Channel<Throwable>(Channel.BUFFERED)
    val payFailed: Flow<Throwable> = payFailedChannel.receiveAsFlow()

    fun handleNetworkError(error: Throwable) {
        errorsChannel.trySend(error.message ?: error.javaClass.simpleName)
    }

    fun handlePayError(error: Throwable) {
        handleNetworkError(error)
        payFailedChannel.trySend(error)
    }
}
