package sdk.main.core.ext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Waits until both flows have emitted, then re-emits this flow's latest value each time r emits.
 */
internal fun <T> Flow<T>.refreshWith(r: Flow<Any?>) = combine(this, r) { flow, _ -> flow }
