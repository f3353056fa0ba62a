/*
 * Runs the cancellation from home in Robolectric: the test opens home, follows its credit
 * direction to the pre-registration form, submits it, accepts the terms and opens the steps'
 * cancel sheet. Picking a reason and confirming must mark the credit cancelled in the backend and
 * leave home shown with the sheet gone. The credit checked is the one whose id the backend keeps
 * under CREDIT_VOLUNTEER, read after confirming.
 */
package com.prisalin.app.android.ui.credit

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.prisalin.app.android.HomeDirections
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.registration.FragmentCreditPreRegistration
import com.prisalin.app.android.ui.credit.steps.FragmentCreditWalletRegistrationSteps
import com.prisalin.app.android.ui.credit.steps.bottomsheetCancelActivation.BottomSheetCreditCancelActivation
import com.prisalin.app.android.ui.credit.tac.FragmentCreditWebView
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CREDIT_VOLUNTEER
import com.prisalin.backend.CREDIT_VOLUNTEER_STATE
import com.prisalin.backend.CreditFile
import com.prisalin.home.ui.home.FragmentHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ConcurrentHashMap

/** Cancelling a credit's activation (the registration steps' sheet) against the stand-in, from home's credit entry. */
@RunWith(RobolectricTestRunner::class)
class CreditCancelActivationTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `an activation cancelled after the pre-registration's terms cancels the credit and leaves the user on the credit's entry`() {
        // Set before home opens; the flow below relies on the credit entry reaching the
        // pre-registration form with this value.
        backend.state.values[CREDIT_VOLUNTEER_STATE] = 1
        val host = Launch.behindChecks(R.id.fragmentHome, graph = R.navigation.nav_graph_home)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentHome })
        // Navigates directly with home's credit direction and a null argument.
        host.navController.navigate(HomeDirections.actionToCredit(null))   // home's credit entry
        var form: View? = null
        // also keeps the form view found inside the wait, so it is not looked up again.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentCreditPreRegistration)?.view?.also { form = it } != null })
        form!!.findViewById<EditText>(R.id.nationalCodeEditText).setText("1234567891")
        pickBirthDate(form!!)
        Launch.tap(form!!.findViewById<View>(R.id.nextStepButton).findViewById<android.view.View>(R.id.materialButton))
        var accept: View? = null
        // The accept button must be both visible and enabled before the tap.
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentCreditWebView)?.view?.findViewById<View>(R.id.acceptTacButton)
                ?.takeIf { it.visibility == View.VISIBLE && it.isEnabled }?.also { accept = it } != null
        })
        Launch.tap(accept!!)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view != null })
        val cancel = Launch.shown(host)!!.requireView().findViewById<TextView>(R.id.btnCancel)
        assertEquals("Cancel the credit", cancel.text.toString())
        Launch.tap(cancel)

        // The sheet is looked for in the host's child fragment manager; firstOrNull lets the last
        // check see when it is gone.
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<BottomSheetCreditCancelActivation>().firstOrNull()
        fun reasons() = sheet()?.binding?.radioGroupReasons
        // Waits until the reasons' radio buttons are added.
        assertTrue(Launch.idleUntil { (reasons()?.childCount ?: 0) > 0 })
        val reasons = reasons()!!
        // first fails the test if no radio button has this text.
        Launch.tap((0 until reasons.childCount).map { reasons.getChildAt(it) }.filterIsInstance<RadioButton>()
            .first { it.text == "The instalments are too high" })
        Launch.tap(sheet()!!.binding.buttonConfirm)
        // getValue throws if the backend holds no creditId for the volunteer, so the
        // pre-registration must have created the credit.
        val creditId = backend.state.get(CREDIT_VOLUNTEER) { ConcurrentHashMap<String, String>() }.getValue("creditId")
        val credit = backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }.getValue(creditId)
        // The cancellation is read from the backend's credit file directly.
        assertTrue(Launch.idleUntil { credit.cancelled })
        // the steps and the terms under them are gone: home, where the credit was entered, shows
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentHome && sheet() == null })
    }
}
