/*
 * Runs the credit entry under Robolectric from an activation message, waits for the registration
 * steps list, then emits on the steps screen's digitalSignSubject as a tap on the digital sign
 * step would. The credit placed in the backend decides which page follows. A credit without
 * otpVerified shows a prompt to confirm the scoring. A credit with otpVerified, plus a profile
 * holding a user id, shows a page whose button leads to the digital sign module's main screen,
 * with that user id among its arguments.
 */
package com.prisalin.app.android.ui.credit

import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.creditDigitalSignStep.FragmentCreditDigitalSignStep
import com.prisalin.app.android.ui.credit.decision.FragmentCreditNavigationDecisionMakingArgs
import com.prisalin.app.android.ui.credit.steps.FragmentCreditWalletRegistrationSteps
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.backend.PROFILE
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ConcurrentHashMap

/** The registration steps' digital sign step opens its page with the credit's sign state from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreditDigitalSignStepTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the digital sign step shows the credit's sign state`() {
        // Only the profile's name is set. otpVerified is left as it is, which is the case the
        // second test changes.
        val credit = CreditFile("c-61").also { it.profile["name"] = "Sara" }
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        // The activation destination is what routes the entry to the registration steps.
        val decision = NavModelCreditDecisionMaking(credit.creditId, destination = FeatureActionType.CREDIT_ACTIVATION.action)
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            FragmentCreditNavigationDecisionMakingArgs(decision).toBundle(), graph = R.navigation.nav_graph_home)
        // the steps listed (and their posted scroll run) before the step is tapped
        assertTrue(Launch.idleUntil { stepsShown(host) })
        // idleUntil only waits for the list to fill. This runs whatever is still queued on the
        // main looper, so nothing posted is pending when the subject fires.
        shadowOf(Looper.getMainLooper()).idle()

        // what a tap on the digital sign step sends: the credit's id and fund provider code
        (Launch.shown(host) as FragmentCreditWalletRegistrationSteps).digitalSignSubject.onNext(Pair(credit.creditId, 1))
        // Null until the digital sign step fragment is the one shown.
        fun page() = (Launch.shown(host) as? FragmentCreditDigitalSignStep)?.view
        // Without otpVerified the page asks for the scoring to be confirmed, rather than offering
        // to sign.
        assertTrue(Launch.idleUntil { page()?.let { "Confirm the scoring first" in Launch.texts(it) } == true })
    }

    @Test
    fun `a scored credit's digital sign step opens the digital sign for the user`() {
        // Setting otpVerified gives the credit the scored state this test needs.
        val credit = CreditFile("c-62").also { it.profile["name"] = "Sara"; it.otpVerified = true }
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        // The user id placed in PROFILE is what the digital sign screen must receive as its userId
        // argument.
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(mapOf("userId" to "u-62", "cellNumber" to "09121234562"))
        val decision = NavModelCreditDecisionMaking(credit.creditId, destination = FeatureActionType.CREDIT_ACTIVATION.action)
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            FragmentCreditNavigationDecisionMakingArgs(decision).toBundle(), graph = R.navigation.nav_graph_home)
        assertTrue(Launch.idleUntil { stepsShown(host) })
        shadowOf(Looper.getMainLooper()).idle()
        (Launch.shown(host) as FragmentCreditWalletRegistrationSteps).digitalSignSubject.onNext(Pair(credit.creditId, 1))
        fun page() = (Launch.shown(host) as? FragmentCreditDigitalSignStep)?.view
        assertTrue(Launch.idleUntil { page()?.let { "Ready to sign" in Launch.texts(it) } == true })

        // The button view is a wrapper, and the enabled state and the tap belong to its inner
        // materialButton.
        val button = page()!!.findViewById<android.view.View>(R.id.button).findViewById<android.view.View>(R.id.materialButton)
        // Waited for rather than read once, since the button can become enabled after the page's
        // text is shown.
        assertTrue(Launch.idleUntil { button.isEnabled })
        Launch.tap(button)
        // The tap navigates into the digital sign module's main fragment.
        assertTrue(Launch.idleUntil { Launch.shown(host) is com.prisalin.digitalsign.ui.main.FragmentMainDigitalSign })
        // The argument must match the PROFILE entry, u-62.
        assertEquals("u-62", Launch.shown(host)!!.requireArguments().getString("userId"))
    }

    /**
     * True once the steps screen is shown and its receiptSteps adapter has at least one item. A
     * missing view or adapter counts as 0.
     */
    private fun stepsShown(host: NavHostFragment) = ((Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view
        ?.findViewById<RecyclerView>(R.id.receiptSteps)?.adapter?.itemCount ?: 0) > 0
}
