/*
 * Walks a credit's two-step profile form. `openForm` seeds the credit, launches the decision
 * screen for the activation action and taps the "Profile" step. It returns the host with a lookup
 * that fetches the current form fragment each time, since the shown fragment changes. The first
 * step holds the personal fields and the second the address. The Next button is enabled only when
 * a step's mandatory fields are valid, and Back returns from the second step to the first. The
 * sent answers end up in the credit's `profile` map on the backend. A further test places the
 * pre-registration correction screen in the same container and checks how it formats a date.
 */
package com.prisalin.app.android.ui.credit

import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.withText
import com.prisalin.app.android.ui.credit.decision.FragmentCreditNavigationDecisionMakingArgs
import com.prisalin.app.android.ui.credit.profile.FragmentCreditProfileForm
import com.prisalin.app.android.ui.credit.profile.correction.FragmentPreregisterCorrection
import com.prisalin.app.android.ui.credit.steps.FragmentCreditWalletRegistrationSteps
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.store.signedIn
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistrationCorrection
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistrationFormDataDate
import com.prisalin.navigation.model.credit.NavModelPreRegisterLightInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ConcurrentHashMap
import preregistercorrection.PreregisterCorrectionArgs

/** A credit's profile form, reached from its registration steps, filled and sent to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreditProfileFormTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * The credit object put into the backend is the same one the test keeps, so `credit.profile`
     * shows what the form sent.
     */
    private fun openForm(credit: CreditFile): Pair<androidx.navigation.fragment.NavHostFragment, () -> FragmentCreditProfileForm?> {
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        val decision = NavModelCreditDecisionMaking(credit.creditId, destination = FeatureActionType.CREDIT_ACTIVATION.action)
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            FragmentCreditNavigationDecisionMakingArgs(decision).toBundle(), graph = R.navigation.nav_graph_home)
        fun steps() = (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view?.findViewById<View>(R.id.receiptSteps)
        assertTrue(Launch.idleUntil { steps()?.withText("Profile") != null })
        // `withText` finds the label, and its parent is the tappable row of the step.
        Launch.tap(steps()!!.withText("Profile")!!.parent as View)
        val form = { Launch.shown(host) as? FragmentCreditProfileForm }
        // the credit's rules are in: their header shows
        assertTrue(Launch.idleUntil {
            // The header shows the credit id only once the credit's rules have loaded, so later
            // steps do not race with that load.
            form()?.view?.findViewById<TextView>(R.id.text_view_credit_profile_form_header)?.text?.contains(credit.creditId) == true
        })
        return host to form
    }

    /**
     * Sets text directly, which fires the field's text watchers just as typing would.
     */
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    /** The row of the sheet shown over the form whose text is [text], tapped. */
    private fun FragmentCreditProfileForm.pick(text: String) {
        // A sheet may be attached to either the form's child manager or its parent's, so both are
        // searched for the first dialog whose view contains the text.
        fun row() = (childFragmentManager.fragments + parentFragmentManager.fragments).filterIsInstance<DialogFragment>()
            .firstNotNullOfOrNull { it.view?.withText(text) }
        assertTrue(Launch.idleUntil { row() != null })
        Launch.tap(row()!!)
    }

    /** Whether the field [id] shows at this step. */
    private fun Fragment.shows(id: Int) = requireView().findViewById<View>(id).isShown

    /**
     * The tappable view is the `materialButton` inside the progress-button layout. It serves both
     * as the enabled check and as the tap target.
     */
    private fun FragmentCreditProfileForm.next(): View =
        requireView().findViewById<View>(R.id.button_progress_credit_profile_form_next_step).findViewById(R.id.materialButton)

    @Test
    fun `the form filled in its two steps is sent and stored, and leads back to the steps`() {
        val credit = CreditFile("c-61")
        // Signing in gives the form's title a phone number to show.
        signedIn(backend)
        val (host, form) = openForm(credit)
        val screen = form()!!
        // the title names the signed-in user's number and underlines whose details these are
        val title = screen.requireView().findViewById<TextView>(R.id.text_view_credit_profile_form_title)
        assertTrue(Launch.idleUntil { title.text.toString() == "Enter the details of the owner of this phone number, 09121234567" })
        // Collects the text covered by each underline span; exactly one span, over the owner
        // phrase, is expected.
        val underlined = (title.text as Spanned).getSpans(0, title.text.length, UnderlineSpan::class.java)
            .map { title.text.substring((title.text as Spanned).getSpanStart(it), (title.text as Spanned).getSpanEnd(it)) }
        assertEquals(listOf("the owner of this phone number"), underlined)
        // each field shows its label
        mapOf(R.id.edit_text_credit_profile_form_national_code to "National code",
            R.id.edit_text_credit_profile_form_national_id to "Birth certificate number",
            R.id.edit_text_credit_profile_form_first_name to "First name", R.id.edit_text_credit_profile_form_last_name to "Last name",
            R.id.edit_text_credit_profile_form_gender to "Gender", R.id.edit_text_credit_profile_form_birhtday to "Birth date",
            R.id.editText_credit_profile_form_iban to "IBAN", R.id.editText_credit_profile_form_province to "Province",
            R.id.editText_credit_profile_form_city to "City", R.id.edit_text_credit_profile_form_postal_code to "Postal code",
            R.id.edit_text_credit_profile_form_address to "Address")
            .forEach { (id, label) -> assertEquals(label, screen.requireView().findViewById<EditText>(id).hint?.toString()) }
        // the toolbar at the top; the first step shows the personal details, not the address
        assertEquals(0, screen.requireView().findViewById<View>(R.id.toolbar_2).top)
        // `isShown` also checks ancestors, so a field inside a hidden step group counts as hidden.
        assertTrue(screen.shows(R.id.edit_text_credit_profile_form_national_code))
        assertFalse(screen.shows(R.id.editText_credit_profile_form_city))
        screen.type(R.id.edit_text_credit_profile_form_national_code, "0012345678")
        screen.type(R.id.edit_text_credit_profile_form_national_id, "4521")
        screen.type(R.id.edit_text_credit_profile_form_first_name, "Sara")
        screen.type(R.id.edit_text_credit_profile_form_last_name, "Karimi")
        Launch.tap(screen.requireView().findViewById<View>(R.id.edit_text_credit_profile_form_gender))
        screen.pick("Female")
        // The date is handed straight to the form's callback instead of going through its picker.
        screen.onDatePicked("1370", "5", "12", 256)   // as the birth date picker hands its date back
        assertTrue(Launch.idleUntil { screen.next().isEnabled })
        assertEquals("Next", (screen.next() as TextView).text.toString())
        // The first step's button reads "Next" and moves to the address step without sending
        // anything.
        Launch.tap(screen.next())

        // the second step: the address, without the personal details
        assertTrue(Launch.idleUntil { !screen.next().isEnabled })
        assertTrue(screen.shows(R.id.editText_credit_profile_form_city))
        assertFalse(screen.shows(R.id.edit_text_credit_profile_form_national_code))
        Launch.tap(screen.requireView().findViewById<View>(R.id.editText_credit_profile_form_province))
        // The province is picked before the city, because the city needs a province (see the next
        // test).
        screen.pick("Tehran")
        Launch.tap(screen.requireView().findViewById<View>(R.id.editText_credit_profile_form_city))
        screen.pick("Shemiran")
        screen.type(R.id.edit_text_credit_profile_form_postal_code, "1234567890")
        screen.type(R.id.edit_text_credit_profile_form_address, "12 Valiasr St")
        assertTrue(Launch.idleUntil { screen.next().isEnabled })
        Thread.sleep(1_100)   // next takes one tap a second
        Launch.tap(screen.next())

        // Sending stores the profile and returns to the registration steps.
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCreditWalletRegistrationSteps })
        assertEquals("0012345678", credit.profile["nationalCode"])
        assertEquals("Karimi", credit.profile["surname"])
        assertEquals(2, credit.profile["gender"]?.toDouble()?.toInt())   // female
        // The city and province are stored by their uids, not by the names picked.
        assertEquals("c2", credit.profile["cityUid"])
        assertEquals("p1", credit.profile["provinceUid"])
        assertEquals("1234567890", credit.profile["postalCode"])
    }

    @Test
    fun `next waits for the step's mandatory fields, and back returns to the first step`() {
        val (_, form) = openForm(CreditFile("c-62"))
        val screen = form()!!
        // Nine digits are one short, so the step stays incomplete.
        screen.type(R.id.edit_text_credit_profile_form_national_code, "001234567")   // nine digits
        screen.type(R.id.edit_text_credit_profile_form_national_id, "4521")
        screen.type(R.id.edit_text_credit_profile_form_first_name, "Sara")
        screen.type(R.id.edit_text_credit_profile_form_last_name, "Karimi")
        Launch.tap(screen.requireView().findViewById<View>(R.id.edit_text_credit_profile_form_gender))
        screen.pick("Male")
        screen.onDatePicked("1370", "5", "12", 256)
        // Waits for at most 1,000 ms and expects the button to stay disabled all that time.
        assertFalse(Launch.idleUntil(1_000) { screen.next().isEnabled })
        screen.type(R.id.edit_text_credit_profile_form_national_code, "0012345678")
        assertTrue(Launch.idleUntil { screen.next().isEnabled })
        Launch.tap(screen.next())
        val step = screen.requireView().findViewById<TextView>(R.id.text_view_credit_profile_form_step)
        // Compares the step label with the app's own resource string, so the check does not depend
        // on its wording.
        assertTrue(Launch.idleUntil { step.text == screen.getText(R.string.credit_profile_form_second_step) })
        // the city waits for a province: its field is marked
        Launch.tap(screen.requireView().findViewById<View>(R.id.editText_credit_profile_form_city))
        assertTrue(Launch.idleUntil {
            // Tapping the city with no province picked shows an error on the city's layout instead
            // of opening a sheet.
            screen.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.text_input_layout_credit_profile_form_city).error != null
        })
        // Back on the second step goes back to the first step and does not leave the form.
        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertTrue(Launch.idleUntil { step.text == screen.getText(R.string.credit_profile_form_first_step) })
    }

    @Test
    fun `the pre-registration correction shows the birth date it opens with as year-month-day`() {
        val (host, _) = openForm(CreditFile("c-63"))
        // The correction screen is built directly with a birth date given as year 1370, month 5
        // and day 12.
        val correction = FragmentPreregisterCorrection().apply {
            arguments = PreregisterCorrectionArgs(NavModelCreditPreRegistrationCorrection(null,
                NavModelPreRegisterLightInfo("0012345679", NavModelCreditPreRegistrationFormDataDate(1370, 5, 12)), "c-63")).toBundle()
        }
        // It is added to the activity's manager in the nav host's container, so it is drawn
        // without navigating.
        host.requireActivity().supportFragmentManager.beginTransaction().add(host.id, correction).commitNow()
        assertTrue(Launch.idleUntil {
            // The date parts are joined with hyphens and not zero-padded, so 5 stays "5".
            correction.view?.findViewById<EditText>(R.id.editTextChequeDataRelativeBirthDate)?.text?.toString() == "1370-5-12"
        })
    }
}
