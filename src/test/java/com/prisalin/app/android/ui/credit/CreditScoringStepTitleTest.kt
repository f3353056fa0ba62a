/*
 * Checks the credit scoring result title screen and two personal-information screens, each opened
 * through Launch.behindChecks on the home graph. Every test instance starts its own backend, and
 * stop() shuts down Koin and that backend afterwards. Before a title screen opens, the title
 * helper places a verified CreditFile in the backend's CREDIT_FILES map, so the screen can find it
 * by creditId. The nationalCode helper picks a code whose creditScoreOf result falls on the wanted
 * side of CREDIT_ACCEPTABLE_SCORE. Each outcome is then read from which result views are visible
 * once the title text has been filled.
 */
package com.prisalin.app.android.ui.credit

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.scoring.result.personal.FragmentCreditStepScorePersonalInfoArgs
import com.prisalin.backend.CREDIT_ACCEPTABLE_SCORE
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.backend.creditScoreOf
import com.prisalin.navigation.model.CreditScorePersonalInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ConcurrentHashMap

/**
 * The credit scoring step's result title and personal information, behind the checks, at their own destinations
 * (no screen of the step opens them yet), against the stand-in's scoring of the credit.
 */
@RunWith(RobolectricTestRunner::class)
class CreditScoringStepTitleTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh backend and
     * fresh state.
     */
    private val backend = Launch.startBackend()
    /**
     * The same number goes into the credit's profile and into the score prediction in
     * nationalCode, so the prediction uses the same pair of values the credit carries.
     */
    private val phone = "09120000000"

    @After
    fun stop() {
        // The global Koin context is stopped so that the next test's app start does not find one
        // already running.
        stopKoin()
        backend.stop()
    }

    /** The title of a credit whose code is verified, scored from [nationalCode], once the stand-in has answered. */
    private fun title(nationalCode: String): Pair<androidx.navigation.fragment.NavHostFragment, View> {
        // The id is derived from the national code, so each code gets its own key in CREDIT_FILES.
        val credit = CreditFile("c-$nationalCode").also {
            it.profile["nationalCode"] = nationalCode
            it.profile["phoneNumber"] = phone
            it.otpVerified = true
            // The file is registered under its creditId before the screen opens, so it already
            // exists when the screen loads it.
            backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[it.creditId] = it
        }
        // creditId must match the key registered above. The other two arguments are fixed values
        // the destination expects.
        val host = Launch.behindChecks(R.id.fragment_credit_step_scoring_result_title,
            bundleOf("fundProviderCode" to 0, "creditId" to credit.creditId, "trackingCode" to "S-1"), graph = R.navigation.nav_graph_home)
        val view = Launch.shown(host)!!.requireView()
        // A non-empty title means the answer has arrived. The visibility checks made by the
        // callers are only meaningful after this point.
        assertTrue(Launch.idleUntil { view.findViewById<TextView>(R.id.resultTitleText).text.isNotEmpty() })
        return host to view
    }

    /**
     * Tries ten-digit, zero-padded codes from 0 up to 999 (for example 7 becomes "0000000007") and
     * returns the first whose score matches the wanted acceptability. first throws
     * NoSuchElementException if no code in that range qualifies.
     */
    private fun nationalCode(acceptable: Boolean) =
        (0..999).map { "%010d".format(it) }.first { (creditScoreOf(it, phone) >= CREDIT_ACCEPTABLE_SCORE) == acceptable }

    @Test
    fun `an acceptable score shows its success and done`() {
        val (_, view) = title(nationalCode(true))
        // With an acceptable score the loading indicator is gone, done is offered, and support is
        // hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.loadingIndicator).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.doneButton).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.supportButton).visibility)
    }

    @Test
    fun `a refused score shows why, and its button leaves the title for the scoring`() {
        val (host, view) = title(nationalCode(false))
        // With a refused score the failure box is shown and done is hidden, so support is the only
        // way onward.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.textViewCreditScoreResultFailedBox).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.doneButton).visibility)
        Launch.tap(view.findViewById<View>(R.id.supportButton))
        // The test passes as soon as the current destination differs from the title; it does not
        // check which destination was reached.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id != R.id.fragment_credit_step_scoring_result_title })
    }

    @Test
    fun `the personal information screens list the rows handed to them`() {
        // One row: a string resource paired with the value that must appear on screen.
        val info = CreditScorePersonalInfo(listOf(R.string.personal_info to "Sara Karimi"))
        val host = Launch.behindChecks(R.id.fragment_credit_step_score_personal_info,
            FragmentCreditStepScorePersonalInfoArgs(info).toBundle(), graph = R.navigation.nav_graph_home)
        // The row's value must show up among the screen's texts; the same check is then made for
        // the report destination, which receives the info under the "result" key.
        assertTrue(Launch.idleUntil { "Sara Karimi" in Launch.texts(Launch.shown(host)!!.requireView()) })
        // the credit scoring report's own copy
        val report = Launch.behindChecks(R.id.fragment_credit_score_personal_info,
            bundleOf("result" to info), graph = R.navigation.nav_graph_home)
        assertTrue(Launch.idleUntil { "Sara Karimi" in Launch.texts(Launch.shown(report)!!.requireView()) })
    }
}
