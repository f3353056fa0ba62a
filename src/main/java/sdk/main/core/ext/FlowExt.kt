package sdk.main.core.ext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Waits until both flows have emitted, then re-emits this flow's latest value each time trigger emits.
 */
internal fun <T> Flow<T>.refreshWith(trigger: Flow<Any?>) = combine(this, trigger) { value, _ -> value }
