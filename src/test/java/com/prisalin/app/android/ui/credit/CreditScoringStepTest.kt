package com.prisalin.app.android.ui.credit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.withText
import com.prisalin.app.android.ui.credit.decision.FragmentCreditNavigationDecisionMakingArgs
import com.prisalin.app.android.ui.credit.scoring.FragmentCreditScoringStep
import com.prisalin.app.android.ui.credit.scoring.ViewModelCreditScoringStep
import com.prisalin.app.android.ui.credit.scoring.otp.FragmentOtpCreditStepScoring
import com.prisalin.app.android.ui.credit.scoring.otp.ViewModelOtpCreditStepScoring
import com.prisalin.app.android.ui.credit.steps.FragmentCreditWalletRegistrationSteps
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap

/** The pixels of [field]'s text colour as it draws itself at its size: its code's digits, where they show. */
fun textPixels(field: TextView): Int {
    val bitmap = Bitmap.createBitmap(field.width, field.height, Bitmap.Config.ARGB_8888)
    field.draw(Canvas(bitmap))
    return IntArray(field.width * field.height).also { bitmap.getPixels(it, 0, field.width, 0, 0, field.width, field.height) }
        .count { it == field.currentTextColor }
}

/** The credit scoring step, where an unscored credit's score step leads from its registration steps. */
@RunWith(RobolectricTestRunner::class)
class CreditScoringStepTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the code field is drawn
    fun `an unscored credit's score step opens the scoring step with the stand-in's config`() {
        val credit = CreditFile("c-61").also { it.profile["nationalCode"] = "0012345678" }
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        val decision = NavModelCreditDecisionMaking(credit.creditId, destination = FeatureActionType.CREDIT_ACTIVATION.action)
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            FragmentCreditNavigationDecisionMakingArgs(decision).toBundle(), graph = R.navigation.nav_graph_home)
        fun steps() = (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view?.findViewById<View>(R.id.receiptSteps)
        assertTrue(Launch.idleUntil { steps()?.let { "Credit score" in Launch.texts(it) } == true })

        Launch.tap(steps()!!.withText("Credit score")!!.parent as View)
        fun scoring() = (Launch.shown(host) as? FragmentCreditScoringStep)?.view
        assertTrue(Launch.idleUntil { scoring()?.let { "A one-time code confirms the inquiry" in Launch.texts(it) } == true })
        assertTrue("Your score decides the credit" in Launch.texts(scoring()!!))
        // the user's credit profile reaches the screen (it is read at each resume)
        val stepViewModel = (Launch.shown(host) as FragmentCreditScoringStep).provideViewModel() as ViewModelCreditScoringStep
        assertTrue(Launch.idleUntil { stepViewModel.creditProfile.value != null })
        val next = scoring()!!.findViewById<View>(R.id.buttonContinuePayment).findViewById<TextView>(R.id.materialButton)
        assertTrue(Launch.idleUntil { next.isEnabled })
        assertEquals("Continue", next.text.toString())
        assertEquals(0, scoring()!!.findViewById<View>(R.id.toolbarLayout).top)   // the toolbar on top

        // continue opens the inquiry and its one-time code screen, the code sent for the credit (in the stand-in's log);
        // a wrong code is refused and the code screen stays
        Launch.tap(next)
        fun otp() = (Launch.shown(host) as? FragmentOtpCreditStepScoring)?.view
        assertTrue(Launch.idleUntil { otp() != null && credit.otp != null })
        assertEquals(0, otp()!!.findViewById<View>(R.id.toolbar_2).top)   // the toolbar on top
        assertTrue(otp()!!.findViewById<View>(R.id.pinViewConfirmCode).bottom <= otp()!!.findViewById<View>(R.id.imageButtonNext).top)   // the code, then Confirm
        // the resend button waits for its countdown (two minutes): still off as the clock runs for a while
        val resend = otp()!!.findViewById<TextView>(R.id.buttonConfirmResendSms)
        assertTrue(Launch.idleUntil { !resend.isEnabled })
        assertFalse(Launch.idleUntil(2_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); resend.isEnabled })
        assertEquals("Send the code again", resend.text.toString())
        otp()!!.findViewById<TextView>(R.id.pinViewConfirmCode).text = credit.otp!!.reversed() + "9"
        assertTrue(textPixels(otp()!!.findViewById(R.id.pinViewConfirmCode)) > 0)   // the code typed shows
        Launch.tap(otp()!!.findViewById<View>(R.id.imageButtonNext).findViewById<android.view.View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { ((Launch.shown(host) as FragmentOtpCreditStepScoring).getViewModel() as ViewModelOtpCreditStepScoring).loading.value == false })
        assertFalse(credit.otpVerified)
        assertTrue(otp() != null)
    }
}
