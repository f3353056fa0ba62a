/*
 * Drives the keep-alive manager with a fixed network source and an in-memory attempt store. It
 * checks which intervals are tried after successes and failures, and what the manager reports to
 * its callback once an interval is settled.
 */
package app.keepalive

import app.callbacks.Listener
import app.callbacks.Source
import app.persistence.AttemptStore
import app.snapshot.AttemptSnapshot
import network.ActiveNetworkState
import network.NetworkUtils
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The keep-alive search: each success lets the interval grow by a step, a failure halves the step under it. */
@RunWith(RobolectricTestRunner::class)
class AdaptiveKeepAliveManagerTest {
    // the App starts Koin for each test
    @After
    fun stopApp() = stopKoin()

    /**
     * Stands in for persistent storage, so saved attempts last only for this test instance.
     */
    private val stored = HashMap<String, AttemptSnapshot>()
    /**
     * Each callback call is recorded as value, sequence and retry count.
     */
    private val found = mutableListOf<Triple<Int, Int, Int>>()

    private val manager = AdaptiveKeepAliveManager(
        object : Source {
            // No active network is reported, and subscribe delivers that same value straight away.
            override fun getValue() = ActiveNetworkState(null)
            override fun subscribe(listener: Listener) = listener.onChanged(value)
        },
        NetworkUtils(),
        AttemptTracker(60, 120, 30, 3, object : AttemptStore {
            override fun exists(key: String) = key in stored
            override fun load(key: String) = stored.getValue(key)
            override fun save(key: String, snapshot: AttemptSnapshot) { stored[key] = snapshot }
            override fun remove(key: String) { stored.remove(key) }
        }),
    ) { value, sequence, retryCount -> found += Triple(value, sequence, retryCount) }

    @Test
    fun successesClimbToTheUpperBoundWhichIsThenKept() {
        // Each round reads the interval on trial, reports it as a success and keeps its value.
        val tried = (1..3).map { manager.keepAlive.also { manager.onKeepAliveSuccess(it) }.value }

        assertEquals(listOf(60, 90, 120), tried)
        // A single report arrives once 120 is settled, not one per success.
        assertEquals(listOf(Triple(120, 3, 270)), found)
        assertEquals(120, manager.keepAliveValue)
        assertEquals(120, manager.keepAlive.value)
    }

    @Test
    fun aFailureHalvesTheStepBelowTheFailedInterval() {
        manager.onKeepAliveSuccess(manager.keepAlive)
        // The next try lies between the 60 that worked and the 90 that failed.
        manager.onKeepAliveFailure(manager.keepAlive) // 90 fails after 60 worked

        // 60 plus half of the 30 step under the failed 90 gives 75.
        assertEquals(75, manager.keepAlive.value)
        // Nothing is settled or reported while the search goes on.
        assertEquals(0, manager.keepAliveValue) // still searching
        assertEquals(emptyList<Triple<Int, Int, Int>>(), found)
    }
}
