package app.keepalive

import app.network.KeepAlive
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
    @Volatile
    private var state = AdaptiveKeepAliveState(
        lastSuccessfulKeepAlive = lowerBound - step,
        isOptimalKeepAlive = false,
        optimalKeepAliveFailureCount = 0,
        currentUpperBound = upperBound,
        currentStep = step,
        currentNetworkType = -1,
        currentNetworkName = "",
        currentKeepAlive = -1,
        currentKeepAliveFailureCount = 0,
        probeCount = 0,
        convergenceTime = 0,
        lowerBound = lowerBound,
        upperBound = upperBound,
        step = step,
        optimalKeepAliveResetLimit = optimalKeepAliveResetLimit,
    )

    companion object

    fun currentKey(): KeepAlive =
        KeepAlive(
            networkType = state.currentNetworkType,
            networkName = state.currentNetworkName,
            value = state.currentKeepAlive,
        )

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

    val keyString: String
        get() = "${state.currentNetworkType}:${state.currentNetworkName}"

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

    fun isExhausted(): Boolean = state.currentKeepAliveFailureCount >= 3

    fun isFull(): Boolean = state.optimalKeepAliveFailureCount >= state.optimalKeepAliveResetLimit

    fun isActive(): Boolean = state.isOptimalKeepAlive

    // Moves to the next probe value; if it cannot grow any further, the attempt counts as a failure.
    fun tick() {
        // The probe never exceeds currentUpperBound, which markRetry lowers after each failed
        // value.
        val next = minOf(state.lastSuccessfulKeepAlive + state.currentStep, state.currentUpperBound)
        // No growth means the same value would be probed again, so it counts as a failure; three
        // in a row make isExhausted() true.
        state = if (next == state.currentKeepAlive) {
            state.copy(currentKeepAliveFailureCount = state.currentKeepAliveFailureCount + 1)
        } else {
            state.copy(currentKeepAlive = next, currentKeepAliveFailureCount = 0)
        }
    }

    fun matches(keepAlive: KeepAlive): Boolean =
        keepAlive.networkType == state.currentNetworkType &&
            keepAlive.networkName == state.currentNetworkName &&
            keepAlive.value == state.currentKeepAlive

    fun setNetwork(networkType: Int, networkName: String) {
        // Lowercasing means names that differ only in case are the same network and share one
        // stored key.
        val normalizedName = networkName.lowercase(Locale.getDefault())
        if (state.currentNetworkName == normalizedName && state.currentNetworkType == networkType) {
            return
        }

        // Progress on the previous network is discarded before the key changes, so it is never
        // saved under the new key.
        rollbackCounter()
        state = state.copy(currentNetworkType = networkType, currentNetworkName = normalizedName)

        if (!persistence.exists(keyString)) {
            rollbackCounter()
            return
        }

        val stored = persistence.load(keyString)
        // A stored currentUpperBound of zero or less is treated as unset, and the stored
        // upperBound is used instead.
        val effectiveUpperBound = if (stored.currentUpperBound > 0) {
            stored.currentUpperBound
        } else {
            stored.upperBound
        }

        state = state.copy(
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
            state = state.copy(
                isOptimalKeepAlive = false,
                currentUpperBound = state.upperBound,
                currentStep = state.step,
                probeCount = 0,
                convergenceTime = 0,
            )
        }

        // A lower-bound change keeps the stored ceiling and lastSuccessfulKeepAlive but restarts
        // the step size and statistics.
        if (stored.lowerBound != state.lowerBound) {
            state = state.copy(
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
     * This also zeroes optimalKeepAliveFailureCount, which toSnapshot never stores, so it restarts
     * at zero after every network switch.
     */
    fun rollbackCounter() {
        state = state.copy(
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
        // A failure at lowerBound leaves nothing lower to try, so lowerBound is accepted as
        // optimal.
        if (keepAlive.value == state.lowerBound) {
            state = state.copy(
                lastSuccessfulKeepAlive = state.lowerBound,
                isOptimalKeepAlive = true,
                currentKeepAliveFailureCount = 0,
            )
            return
        }

        val boundedUpper = keepAlive.value - 1
        // The last success already reaches one below the failed value, so the search has
        // converged.
        if (state.lastSuccessfulKeepAlive >= boundedUpper) {
            state = state.copy(
                isOptimalKeepAlive = true,
                currentUpperBound = boundedUpper,
                currentKeepAliveFailureCount = 0,
            )
            return
        }

        // Example: last success 120, step 30, failure at 150 gives ceiling 149 and step 15, so the
        // next probe is 135. At step 1 nothing changes here.
        if (state.currentStep > 1) {
            state = state.copy(
                currentUpperBound = boundedUpper,
                currentStep = state.currentStep / 2,
                currentKeepAliveFailureCount = 0,
            )
        }
    }

    fun markAttempt(keepAlive: KeepAlive) {
        state = state.copy(
            lastSuccessfulKeepAlive = keepAlive.value,
            currentKeepAliveFailureCount = 0,
        )
        // Reaching the ceiling ends the search.
        if (state.lastSuccessfulKeepAlive == state.currentUpperBound) {
            state = state.copy(isOptimalKeepAlive = true)
        }
    }

    fun incrementRetry() {
        state = state.copy(optimalKeepAliveFailureCount = state.optimalKeepAliveFailureCount + 1)
    }

    fun save() {
        persistence.save(keyString, toSnapshot())
    }

    fun addStats() {
        // convergenceTime sums every probed value, and retryCount returns this sum.
        state = state.copy(
            probeCount = state.probeCount + 1,
            convergenceTime = state.convergenceTime + state.currentKeepAlive,
        )
    }
}
