/*
 * Tests the credit scoring result screen and the screens it leads to, under Robolectric. Each test
 * stores a credit through credit(), with a national code, a phone number and a scoring tracking
 * code of the form S-<id>. One test enters through the one-time code screen, typing the code the
 * backend stored on the credit. The others open the result screen directly with resultScreen and
 * inspect its view model (loading, report, scoreAvailable) as well as its views. The download test
 * calls the permission result callback by hand and expects a file named after the tracking code to
 * be written only when every permission in the result is granted.
 */
package com.prisalin.app.android.ui.credit

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.scoring.otp.FragmentOtpCreditStepScoring
import com.prisalin.app.android.ui.credit.scoring.otp.FragmentOtpCreditStepScoringArgs
import com.prisalin.app.android.ui.credit.scoring.result.FragmentCreditStepScoringResult
import com.prisalin.app.android.ui.credit.scoring.result.FragmentCreditStepScoringResultArgs
import com.prisalin.app.android.ui.credit.scoring.result.score.FragmentCreditStepScoreScore
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.backend.creditScoreOf
import com.prisalin.navigation.model.credit.scoreStep.NavModelCreditStepScoringOtp
import com.prisalin.navigation.model.credit.scoreStep.NavModelCreditStepScoringOtpCancelInfo
import com.prisalin.navigation.model.credit.scoreStep.NavModelCreditStepScoringOtpSupportInfo
import androidx.navigation.fragment.NavHostFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** The credit scoring step's result, where its one-time code leads once verified. */
@RunWith(RobolectricTestRunner::class)
class CreditScoringResultTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Builds and stores a credit whose tracking code is S- plus its id (S-c-84 for c-84);
     * resultScreen sends that code by default.
     */
    private fun credit(id: String) = CreditFile(id).also {
        it.profile["nationalCode"] = "0012345678"
        it.profile["phoneNumber"] = "09120000000"
        it.scoringTrackingCode = "S-$id"
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[id] = it
    }

    /**
     * Launches the code screen with its support and cancel texts, which the tests never check;
     * requestCode carries the credit's scoring tracking code.
     */
    private fun otpScreen(credit: CreditFile) = Launch.behindChecks(R.id.fragment_otp_credit_step_scoring,
        FragmentOtpCreditStepScoringArgs(
            NavModelCreditStepScoringOtp(NavModelCreditStepScoringOtpSupportInfo("Support", "", "", "Call", false),
                NavModelCreditStepScoringOtpCancelInfo("Leave", "", "", 0, "Leave", "Stay"), 5),
            credit.creditId, requestCode = credit.scoringTrackingCode, fundProviderCode = 0).toBundle(), graph = R.navigation.nav_graph_home)

    @Test
    fun `a correct code opens the result with the stand-in's score`() {
        val credit = credit("c-81")
        val host = otpScreen(credit)
        fun otp() = (Launch.shown(host) as? FragmentOtpCreditStepScoring)?.view
        // credit.otp is filled once the screen has requested a code, and the test reads it back to
        // enter the right one.
        assertTrue(Launch.idleUntil { otp() != null && credit.otp != null })
        // Writes the code straight into the pin view rather than typing it key by key.
        otp()!!.findViewById<TextView>(R.id.pinViewConfirmCode).text = credit.otp
        // The tap goes to the inner materialButton of the next button.
        Launch.tap(otp()!!.findViewById<View>(R.id.imageButtonNext).findViewById<android.view.View>(R.id.materialButton))

        fun result() = (Launch.shown(host) as? FragmentCreditStepScoringResult)?.view
        // The expected score uses this credit's national code and phone number.
        val score = creditScoreOf("0012345678", "09120000000").toString()
        assertTrue(Launch.idleUntil { result()?.findViewById<TextView>(R.id.textViewTotalScoreValue)?.text?.toString() == score })
        // The report's national code must also appear on the result screen.
        assertTrue(Launch.idleUntil { "0012345678" in Launch.texts(result()!!) })
        // under the acceptable score the report's detail shows as a message
        assertTrue(Launch.texts(result()!!).any { "A score under 500 is not accepted" in it })
    }

    /**
     * trackingCode defaults to the credit's own, which relies on credit() having set it; passing
     * any other code requests a report that does not exist.
     */
    private fun resultScreen(credit: CreditFile, trackingCode: String = credit.scoringTrackingCode!!): NavHostFragment =
        Launch.behindChecks(R.id.fragment_credit_step_scoring_result,
            FragmentCreditStepScoringResultArgs(trackingCode, credit.creditId, 0).toBundle(), graph = R.navigation.nav_graph_home)

    /**
     * Gives null while any other fragment is shown.
     */
    private fun NavHostFragment.result() = Launch.shown(this) as? FragmentCreditStepScoringResult

    @Test
    fun `a report the stand-in refuses (no such inquiry) shows no score`() {
        // S-none matches no credit's tracking code, so the backend refuses the report.
        val host = resultScreen(credit("c-82").also { it.otpVerified = true }, trackingCode = "S-none")
        val screen = host.result()!!
        // Waits for loading to finish before reading the outcome, since report and scoreAvailable
        // are only settled after that.
        assertTrue(Launch.idleUntil { screen.getViewModel().loading.value == false })
        assertNull(screen.getViewModel().report.value)
        assertFalse(screen.getViewModel().scoreAvailable.value)
        // Without a report the score text is empty and the primary view is gone.
        assertEquals("", screen.requireView().findViewById<TextView>(R.id.textViewTotalScoreValue).text.toString())
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.primaryView).visibility)
    }

    @Test
    fun `the score's frame opens its bands, the band holding the score marked`() {
        val credit = credit("c-83").also { it.otpVerified = true }
        val host = resultScreen(credit)
        // Waits for scoreAvailable before tapping, so the frame has a score to open.
        assertTrue(Launch.idleUntil { host.result()?.getViewModel()?.scoreAvailable?.value == true })
        Launch.tap(host.result()!!.requireView().findViewById<View>(R.id.frameScoreHolder))
        fun bands() = (Launch.shown(host) as? FragmentCreditStepScoreScore)?.view
        // The bands screen must show this credit's score of 343 and mark band E, whose range of 0
        // to 450 contains it.
        assertTrue(Launch.idleUntil { bands()?.let { "Your score: 343" in Launch.texts(it) } == true })
        assertTrue("E (0 to 450)" in Launch.texts(bands()!!))
    }

    @Test
    fun `download asks for storage first, and writes the report once every permission asked is granted`() {
        val credit = credit("c-84").also { it.otpVerified = true }
        val host = resultScreen(credit)
        assertTrue(Launch.idleUntil { host.result()?.getViewModel()?.scoreAvailable?.value == true })
        val screen = host.result()!!
        // The expected report lives in the app's external Downloads directory, named after the
        // tracking code: credit-score-S-c-84.txt for this credit.
        val file = File(screen.requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "credit-score-S-c-84.txt")
        Launch.tap(screen.requireView().findViewById<View>(R.id.buttonDownload))
        // The shadow activity records the last permission request; it is null until the app asks.
        assertTrue(Launch.idleUntil { shadowOf(screen.requireActivity()).lastRequestedPermission != null })
        assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in shadowOf(screen.requireActivity()).lastRequestedPermission.requestedPermissions)
        // one of two granted: nothing is written
        screen.onRequestPermissionsResult(123, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        // Gives the app up to the 2_000 limit to write; the result is ignored because the next
        // line checks that the file is still absent.
        Launch.idleUntil(2_000) { file.exists() }
        assertFalse(file.exists())
        // Only the storage write permission is listed this time, and it is granted, so every
        // permission in the result is granted and the report gets written.
        screen.onRequestPermissionsResult(123, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The written file's text must carry the score.
        assertTrue(Launch.idleUntil { file.exists() && "Score: 343" in file.readText() })
    }
}
