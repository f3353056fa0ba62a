/*
 * Checks the festival detail screen of nav_graph_home. The score and the action list load from the
 * backend, and an action opens its feature and returns. With the backend down, the retry state
 * shows instead. festival opens the screen through Launch.behindChecks, and view looks views up in
 * whichever fragment the host shows now.
 */
package com.prisalin.festival

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.FESTIVAL_SCORE
import com.prisalin.store.signedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The festival page (nav_graph_home's fragment_festival_detail) against the stand-in's festival. */
@RunWith(RobolectricTestRunner::class)
class FestivalTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun festival(): NavHostFragment = Launch.behindChecks(R.id.fragment_festival_detail, graph = R.navigation.nav_graph_home)

    /**
     * The lookup runs in the currently shown fragment on every call, so it finds the new views
     * after a return from another screen.
     */
    private fun NavHostFragment.view(id: Int): View = Launch.shown(this)!!.requireView().findViewById(id)

    @Test
    fun theUsersScoreAndTheActionsShowAndAnActionOpensItsFeature() {
        signedIn(backend)
        // A score of 1250 must show grouped as 1,250.
        backend.state.values[FESTIVAL_SCORE] = 1250
        val host = festival()
        assertTrue("no score", Launch.idleUntil { (host.view(R.id.festivalScore) as TextView).text.toString() == "1,250" })
        val actions = host.view(R.id.festivalItems) as RecyclerView
        // The backend's festival lists 14 actions.
        assertTrue("no actions", Launch.idleUntil { actions.adapter?.itemCount == 14 })
        // With the data loaded, the retry stays hidden.
        assertEquals(View.GONE, host.view(R.id.festivalRetry).visibility)

        // the fifth action is the stand-in's tolls
        assertTrue(Launch.idleUntil { actions.findViewHolderForAdapterPosition(4) != null })
        Launch.tap(actions.findViewHolderForAdapterPosition(4)!!.itemView)
        // Tolls is a nested graph, so the parent's id is compared instead of the destination's
        // own.
        assertTrue("tolls not opened", Launch.idleUntil { host.navController.currentDestination?.parent?.id == R.id.navigation_main_toll })
        // back: the festival's view is made again with the adapter it set in onCreate
        host.navController.popBackStack()
        // The RecyclerView is fetched again because the old view was destroyed when the screen was
        // left.
        assertTrue("festival not back", Launch.idleUntil { (host.view(R.id.festivalItems) as RecyclerView).adapter?.itemCount == 14 })
    }

    @Test
    fun withNeitherThePageNorTheScoreTheRetryShows() {
        signedIn(backend)
        // The backend is stopped before the screen opens, so the page request and the score
        // request both fail.
        backend.stop()
        val host = festival()
        assertTrue("no retry", Launch.idleUntil { host.view(R.id.festivalRetry).visibility == View.VISIBLE })
        // The splash title stays and the detail container is hidden, leaving only the retry.
        assertEquals(View.VISIBLE, host.view(R.id.festivalSplashTitle).visibility)
        assertEquals(View.GONE, host.view(R.id.festivalDetailContainer).visibility)
    }
}
