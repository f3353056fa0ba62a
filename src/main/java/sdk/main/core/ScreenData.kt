/*
 * Mutable per-screen record of time spent, last check time, lifecycle state and extras; toString
 * leaves extras out.
 */
package sdk.main.core

import androidx.lifecycle.Lifecycle
import timing.TimeSource

/**
 * When no count is passed, count takes getClockTick() and then calls setClockTick with that value
 * plus one.
 */
data class ScreenData(
    var timeSpentOn: Double = 0.0,
    var lastTimeCheck: Long = TimeSource.currentTimeMillis(),
    var state: Lifecycle.State = Lifecycle.State.INITIALIZED,
    val count: Int = getClockTick().also { setClockTick(it + 1) },
    var extras: Map<*, *>? = null
) {
    override fun toString(): String =
        "ScreenData(timeSpentOn=$timeSpentOn, lastTimeCheck=$lastTimeCheck, state=$state, count=$count)"
}
