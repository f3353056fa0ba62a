/*
 * Covers the pre-registration form that the decision screen opens once the volunteer state is 1.
 * `pickBirthDate` works the form's date dialog by finding its number wheels, and both
 * `CreditPlanTest` and the tests here use it. One test sends a valid national code and checks that
 * the backend stored the volunteer, opened a credit and moved the state to 4. The other checks
 * that a nine-digit code keeps the button disabled, and that a ten-digit code refused by the
 * backend shows an error without creating a credit.
 */
package com.prisalin.app.android.ui.credit

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.registration.FragmentCreditPreRegistration
import com.prisalin.app.android.ui.credit.tac.FragmentCreditWebView
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CREDIT_VOLUNTEER
import com.prisalin.backend.CREDIT_VOLUNTEER_STATE
import com.prisalin.backend.CreditFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.ConcurrentHashMap

/** The pre-registration's birth date field opens the picker; thirty years back is picked. */
internal fun pickBirthDate(view: View) {
    // The field opens an `AlertDialog`. The latest shown one is captured only once it is showing,
    // because `getLatestDialog` may return it before it appears.
    Launch.tap(view.findViewById<View>(R.id.birthDateEditText))
    var dialog: AlertDialog? = null
    assertTrue(Launch.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.also { dialog = it } != null })
    val wheels = mutableListOf<NumberPicker>()
    // Walks the dialog's view tree depth first and collects every `NumberPicker` in layout order.
    fun collect(v: View) { if (v is NumberPicker) wheels += v else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
    collect(dialog!!.window!!.decorView)
    // The first wheel found is moved 30 steps down; the other wheels keep their values.
    wheels[0].value = wheels[0].value - 30
    Launch.tap(dialog!!.getButton(DialogInterface.BUTTON_POSITIVE))
    // Returns once the field shows a date. The wait's result is not asserted here, so the caller's
    // later steps depend on it.
    Launch.idleUntil { view.findViewById<EditText>(R.id.birthDateEditText).text.isNotEmpty() }
}

/** The credit pre-registration, where the decision screen sends an onboarded volunteer. */
@RunWith(RobolectricTestRunner::class)
class CreditPreRegistrationTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun form(): Pair<androidx.navigation.fragment.NavHostFragment, View> {
        // Volunteer state 1 is the state the onboarding's last page leaves, so the decision screen
        // goes straight to the form.
        backend.state.values[CREDIT_VOLUNTEER_STATE] = 1
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making, graph = R.navigation.nav_graph_home)
        var view: View? = null
        // The fragment's view is captured in the poll itself, so the returned view belongs to the
        // form that passed the check.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentCreditPreRegistration)?.view?.also { view = it } != null })
        return host to view!!
    }

    /**
     * Reads the backend's credit map, creating it empty if missing, so `isEmpty` holds when
     * nothing was sent.
     */
    private fun credits() = backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }

    @Test
    fun `a pre-registration filled and sent opens its credit and leads to the credit terms`() {
        val (host, view) = form()
        view.findViewById<EditText>(R.id.nationalCodeEditText).setText("1234567891")
        pickBirthDate(view)
        Launch.tap(view.findViewById<View>(R.id.nextStepButton).findViewById<android.view.View>(R.id.materialButton))

        // A successful send moves on to the credit terms web view.
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCreditWebView })
        val volunteer = backend.state.get(CREDIT_VOLUNTEER) { ConcurrentHashMap<String, String>() }
        assertEquals("1234567891", volunteer["nationalCode"])
        // The volunteer's recorded `creditId` must be a credit that actually exists in the
        // backend.
        assertTrue(volunteer["creditId"] in credits().keys)
        // Sending advances the volunteer state from 1 to 4.
        assertEquals(4, backend.state.values[CREDIT_VOLUNTEER_STATE])
    }

    @Test
    fun `the form is sent with a ten-digit national code and a birth date, and shows the stand-in's refusal of a wrong check digit`() {
        val (host, view) = form()
        val next = view.findViewById<View>(R.id.nextStepButton)
        val enabled = next.findViewById<View>(R.id.materialButton)
        val code = view.findViewById<EditText>(R.id.nationalCodeEditText)
        code.setText("123456789")
        pickBirthDate(view)
        // Nine digits keep the button disabled even with a birth date picked.
        assertFalse(enabled.isEnabled)
        code.setText("1234567890")
        // Ten digits are enough to enable the button; the form does not check the digits locally.
        assertTrue(Launch.idleUntil { enabled.isEnabled })
        Launch.tap(enabled)

        val layout = view.findViewById<TextInputLayout>(R.id.nationalCodeLayout)
        // The refusal comes from the backend and is shown on the code's layout, not as a dialog.
        assertTrue(Launch.idleUntil { layout.error == "The national code is not valid" })
        assertTrue(Launch.shown(host) is FragmentCreditPreRegistration)
        // The form stays on screen and no credit is opened.
        assertTrue(credits().isEmpty())
    }
}
