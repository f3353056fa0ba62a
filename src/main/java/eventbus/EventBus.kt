package eventbus

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** App-wide events as (key, value) pairs: a screen publishes one (such as a list to refresh), the screens listening hear it. */
object EventBus {
    private val flow = MutableSharedFlow<Pair<String, Any>>(extraBufferCapacity = 16)

    fun publish(key: String, value: Any) {
        flow.tryEmit(key to value)
    }

    fun events(): SharedFlow<Pair<String, Any>> = flow
}
