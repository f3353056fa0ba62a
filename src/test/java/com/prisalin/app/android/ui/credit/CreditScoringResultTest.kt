package com.prisalin.app.android.ui.credit

import android.view.View
import android.widget.TextView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.scoring.otp.FragmentOtpCreditStepScoring
import com.prisalin.app.android.ui.credit.scoring.otp.FragmentOtpCreditStepScoringArgs
import com.prisalin.app.android.ui.credit.scoring.result.FragmentCreditStepScoringResult
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.backend.creditScoreOf
import com.prisalin.navigation.model.credit.scoreStep.NavModelCreditStepScoringOtp
import com.prisalin.navigation.model.credit.scoreStep.NavModelCreditStepScoringOtpCancelInfo
import com.prisalin.navigation.model.credit.scoreStep.NavModelCreditStepScoringOtpSupportInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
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

    private fun credit(id: String) = CreditFile(id).also {
        it.profile["nationalCode"] = "0012345678"
        it.profile["phoneNumber"] = "09120000000"
        it.scoringTrackingCode = "S-$id"
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[id] = it
    }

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
        assertTrue(Launch.idleUntil { otp() != null && credit.otp != null })
        otp()!!.findViewById<TextView>(R.id.pinViewConfirmCode).text = credit.otp
        otp()!!.findViewById<View>(R.id.imageButtonNext).performClick()

        fun result() = (Launch.shown(host) as? FragmentCreditStepScoringResult)?.view
        val score = creditScoreOf("0012345678", "09120000000").toString()
        assertTrue(Launch.idleUntil { result()?.findViewById<TextView>(R.id.textViewTotalScoreValue)?.text?.toString() == score })
        assertTrue("0012345678" in Launch.texts(result()!!))
    }
}
