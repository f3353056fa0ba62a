package com.prisalin.app.android.ui.credit

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.bankAccountVerification.FragmentBankAccountVerification
import com.prisalin.app.android.ui.credit.decision.FragmentCreditNavigationDecisionMakingArgs
import com.prisalin.app.android.ui.credit.steps.FragmentCreditWalletRegistrationSteps
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ConcurrentHashMap

/** A credit's registration steps, reached from the credit entry (an activation message), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreditRegistrationStepsTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun `the activation's steps show and the bank account step opens its verification`() {
        val credit = CreditFile("c-51").also { it.profile["name"] = "Sara" }
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        val decision = NavModelCreditDecisionMaking(credit.creditId, destination = FeatureActionType.CREDIT_ACTIVATION.action)
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            FragmentCreditNavigationDecisionMakingArgs(decision).toBundle(), graph = R.navigation.nav_graph_home)
        fun steps() = (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view?.findViewById<View>(R.id.receiptSteps)
        assertTrue(Launch.idleUntil { steps()?.let { "Bank account verification" in Launch.texts(it) && "Done" in Launch.texts(it) } == true })
        assertTrue("Complete each step to activate your credit" in Launch.texts(Launch.shown(host)!!.requireView()))

        (steps()!!.withText("Bank account verification")!!.parent as View).performClick()
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentBankAccountVerification)?.view?.let { "Bank account not verified" in Launch.texts(it) } == true
        })
    }
}
