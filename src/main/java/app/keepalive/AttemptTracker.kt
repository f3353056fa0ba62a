/*
 * Searches each network for the largest keep-alive value that works between a lower and an upper
 * bound, and stores that progress per network. tick proposes the next value by adding the step to
 * the last success. markAttempt records a success, and markRetry records a failure by lowering the
 * ceiling to one below the failed value and halving the step, until a value is marked optimal.
 * setNetwork switches networks and reloads stored progress through AttemptStore, and save writes a
 * snapshot back under keyString. Every call replaces the single state object with a modified copy.
 */
package app.keepalive

import connection.KeepAlive
import app.persistence.AttemptStore
import app.snapshot.AttemptSnapshot
import java.util.Locale

internal class AttemptTracker(
    lowerBound: Int,
    upperBound: Int,
    step: Int,
    optimalKeepAliveResetLimit: Int,
    private val persistence: AttemptStore,
) {
    /**
     * The positional order matches the copy call in with. The state starts as rollbackCounter
     * leaves it, with the last success one step below the lower bound, so the first tick proposes
     * the lower bound itself. Network type starts at -1.
     */
    @Volatile
    private var state = AdaptiveKeepAliveState(
        lowerBound - step, false, 0, upperBound, step, -1, "", -1, 0, 0, 0,
        lowerBound, upperBound, step, optimalKeepAliveResetLimit,
    )

    companion object

    fun currentKey(): KeepAlive =
        KeepAlive(
            networkType = state.currentNetworkType,
            networkName = state.currentNetworkName,
            value = state.currentKeepAlive,
        )

    /**
     * optimalKeepAliveFailureCount is not part of the snapshot, so it is never persisted and
     * starts at 0 after each network switch.
     */
    fun toSnapshot(): AttemptSnapshot =
        AttemptSnapshot(
            lastSuccessfulKeepAlive = state.lastSuccessfulKeepAlive,
            currentKeepAlive = state.currentKeepAlive,
            currentKeepAliveFailureCount = state.currentKeepAliveFailureCount,
            currentNetworkType = state.currentNetworkType,
            currentNetworkName = state.currentNetworkName,
            lowerBound = state.lowerBound,
            upperBound = state.upperBound,
            currentUpperBound = state.currentUpperBound,
            currentStep = state.currentStep,
            isOptimalKeepAlive = state.isOptimalKeepAlive,
            probeCount = state.probeCount,
            convergenceTime = state.convergenceTime,
        )

    /**
     * Persistence key for the current network; type 1 with name "home" gives "1:home". Names are
     * already lowercased by setNetwork.
     */
    val keyString: String
        get() = "${state.currentNetworkType}:${state.currentNetworkName}"

    /**
     * Returns the running sum that addStats builds from current keep-alive values, not a count.
     */
    val retryCount: Int
        get() = state.convergenceTime

    fun pendingKey(): KeepAlive =
        KeepAlive(
            networkType = state.currentNetworkType,
            networkName = state.currentNetworkName,
            value = state.lastSuccessfulKeepAlive,
        )

    val sequence: Int
        get() = state.probeCount

    /**
     * True once three ticks in a row could not move the value; a tick that moves it, markAttempt
     * and most markRetry branches reset the count to 0.
     */
    fun isExhausted(): Boolean = state.currentKeepAliveFailureCount >= 3

    /**
     * Counts calls to incrementRetry against the configured limit; only rollbackCounter clears
     * this count.
     */
    fun isFull(): Boolean = state.optimalKeepAliveFailureCount >= state.optimalKeepAliveResetLimit

    fun isActive(): Boolean = state.isOptimalKeepAlive

    // Moves to the next probe value; if it cannot grow any further, the attempt counts as a failure.
    fun tick() {
        // With last success 120, step 40 and ceiling 150, next is 150; if 150 is already the
        // current value, the tick only adds a failure.
        val next = minOf(state.lastSuccessfulKeepAlive + state.currentStep, state.currentUpperBound)
        state = if (next == state.currentKeepAlive) {
            state.with(currentKeepAliveFailureCount = state.currentKeepAliveFailureCount + 1)
        } else {
            state.with(currentKeepAlive = next, currentKeepAliveFailureCount = 0)
        }
    }

    /**
     * A value from another network or from an earlier probe does not match.
     */
    fun matches(keepAlive: KeepAlive): Boolean =
        keepAlive.networkType == state.currentNetworkType &&
            keepAlive.networkName == state.currentNetworkName &&
            keepAlive.value == state.currentKeepAlive

    fun setNetwork(networkType: Int, networkName: String) {
        // Lowercasing makes names that differ only in letter case share one state and one storage
        // key.
        val normalizedName = networkName.lowercase(Locale.getDefault())
        if (state.currentNetworkName == normalizedName && state.currentNetworkType == networkType) {
            return
        }

        // Progress from the previous network is discarded before switching, so a network with
        // nothing stored starts from the lower bound.
        rollbackCounter()
        state = state.with(currentNetworkType = networkType, currentNetworkName = normalizedName)

        if (!persistence.exists(keyString)) {
            rollbackCounter()
            return
        }

        val stored = persistence.load(keyString)
        // A stored ceiling of 0 or less falls back to the stored configured upper bound, for
        // example 0 becomes 300.
        val effectiveUpperBound = if (stored.currentUpperBound > 0) {
            stored.currentUpperBound
        } else {
            stored.upperBound
        }

        state = state.with(
            lastSuccessfulKeepAlive = stored.lastSuccessfulKeepAlive,
            currentUpperBound = effectiveUpperBound,
            currentStep = stored.currentStep,
            currentKeepAlive = stored.currentKeepAlive,
            currentKeepAliveFailureCount = stored.currentKeepAliveFailureCount,
            probeCount = stored.probeCount,
            convergenceTime = stored.convergenceTime,
            isOptimalKeepAlive = stored.isOptimalKeepAlive,
        )

        // Stored progress made under other bounds is no longer valid.
        if (stored.upperBound != state.upperBound) {
            // A stored run made under another upper bound restarts the search from the configured
            // bounds and step, but keeps its last success and current value.
            state = state.with(
                isOptimalKeepAlive = false,
                currentUpperBound = state.upperBound,
                currentStep = state.step,
                probeCount = 0,
                convergenceTime = 0,
            )
        }

        // A changed lower bound resets the step and counters but keeps the loaded ceiling.
        if (stored.lowerBound != state.lowerBound) {
            state = state.with(
                isOptimalKeepAlive = false,
                currentStep = state.step,
                probeCount = 0,
                convergenceTime = 0,
            )
        }
    }

    fun clearStored() {
        persistence.remove(keyString)
    }

    /**
     * Resets the search to its initial state without touching the network or the stored copy.
     */
    fun rollbackCounter() {
        state = state.with(
            lastSuccessfulKeepAlive = state.lowerBound - state.step,
            currentKeepAlive = -1,
            currentKeepAliveFailureCount = 0,
            isOptimalKeepAlive = false,
            optimalKeepAliveFailureCount = 0,
            currentUpperBound = state.upperBound,
            currentStep = state.step,
            probeCount = 0,
            convergenceTime = 0,
        )
    }

    fun markRetry(keepAlive: KeepAlive) {
        // A failure at the lower bound leaves nothing smaller to try, so the lower bound itself is
        // taken as optimal.
        if (keepAlive.value == state.lowerBound) {
            state = state.with(
                lastSuccessfulKeepAlive = state.lowerBound,
                isOptimalKeepAlive = true,
                currentKeepAliveFailureCount = 0,
            )
            return
        }

        val boundedUpper = keepAlive.value - 1
        // Failing just above the last success ends the search: 159 succeeded and 160 failed, so
        // 159 is optimal.
        if (state.lastSuccessfulKeepAlive >= boundedUpper) {
            state = state.with(
                isOptimalKeepAlive = true,
                currentUpperBound = boundedUpper,
                currentKeepAliveFailureCount = 0,
            )
            return
        }

        // Otherwise the step is halved and the ceiling lowered. With last success 120, step 40 and
        // a failure at 160, the step becomes 20 and the next tick tries min(140, 159) = 140. When
        // the step is already 1, nothing changes.
        if (state.currentStep > 1) {
            state = state.with(
                currentUpperBound = boundedUpper,
                currentStep = state.currentStep / 2,
                currentKeepAliveFailureCount = 0,
            )
        }
    }

    fun markAttempt(keepAlive: KeepAlive) {
        state = state.with(
            lastSuccessfulKeepAlive = keepAlive.value,
            currentKeepAliveFailureCount = 0,
        )
        // Reaching the current ceiling means no larger value remains to try.
        if (state.lastSuccessfulKeepAlive == state.currentUpperBound) {
            state = state.with(isOptimalKeepAlive = true)
        }
    }

    fun incrementRetry() {
        state = state.with(optimalKeepAliveFailureCount = state.optimalKeepAliveFailureCount + 1)
    }

    fun save() {
        persistence.save(keyString, toSnapshot())
    }

    /**
     * After probes at 60 and then 90, probeCount is 2 and convergenceTime is 150.
     */
    fun addStats() {
        state = state.with(
            probeCount = state.probeCount + 1,
            convergenceTime = state.convergenceTime + state.currentKeepAlive,
        )
    }
}

/**
 * AdaptiveKeepAliveState is a Java class, so its copy takes no named arguments: this gives the
 * tracker a copy with named, defaulted parameters.
 */
private fun AdaptiveKeepAliveState.with(
    lastSuccessfulKeepAlive: Int = this.lastSuccessfulKeepAlive,
    isOptimalKeepAlive: Boolean = this.isOptimalKeepAlive,
    optimalKeepAliveFailureCount: Int = this.optimalKeepAliveFailureCount,
    currentUpperBound: Int = this.currentUpperBound,
    currentStep: Int = this.currentStep,
    currentNetworkType: Int = this.currentNetworkType,
    currentNetworkName: String = this.currentNetworkName,
    currentKeepAlive: Int = this.currentKeepAlive,
    currentKeepAliveFailureCount: Int = this.currentKeepAliveFailureCount,
    probeCount: Int = this.probeCount,
    convergenceTime: Int = this.convergenceTime,
): AdaptiveKeepAliveState = copy(
    lastSuccessfulKeepAlive, isOptimalKeepAlive, optimalKeepAliveFailureCount, currentUpperBound,
    currentStep, currentNetworkType, currentNetworkName, currentKeepAlive,
    currentKeepAliveFailureCount, probeCount, convergenceTime, lowerBound, upperBound, step,
    optimalKeepAliveResetLimit,
)
