/*
 * Covers the guarantee cheque step in Robolectric. openChequeData seeds a credit file, enters the
 * registration steps through the decision screen with an activation action, taps the cheque row
 * and waits until the data screen shows its default relation, Myself. enter types an IBAN and a
 * cheque number and returns the submit button without tapping, so each test can check whether it
 * turns on. Saved data is read back from the credit file's cheque map, and the sheets and birthday
 * picker are found in the host's child fragment manager.
 */
package com.prisalin.app.android.ui.credit

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.withText
import com.prisalin.app.android.ui.credit.cheque.data.saveData.FragmentSaveChequeData
import com.prisalin.app.android.ui.credit.cheque.onboarding.FragmentCreditChequeOnboarding
import com.prisalin.app.android.ui.credit.cheque.relation.FragmentChequeRelationData
import com.prisalin.app.android.ui.credit.cheque.relatives.BottomSheetCreditRelatives
import com.prisalin.app.android.ui.credit.decision.FragmentCreditNavigationDecisionMakingArgs
import com.prisalin.app.android.ui.credit.steps.FragmentCreditWalletRegistrationSteps
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.ConcurrentHashMap

/** The guarantee cheque's data, from the registration steps' cheque step, and its guide, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreditChequeDataTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** The steps behind the checks (a credit activation message), then the cheque step tapped: its data screen. */
    private fun openChequeData(credit: CreditFile): Pair<androidx.navigation.fragment.NavHostFragment, View> {
        // The file must be stored before the decision screen looks it up.
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        val decision = NavModelCreditDecisionMaking(credit.creditId, destination = FeatureActionType.CREDIT_ACTIVATION.action)
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making,
            FragmentCreditNavigationDecisionMakingArgs(decision).toBundle(), graph = R.navigation.nav_graph_home)
        fun steps() = (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view?.findViewById<View>(R.id.receiptSteps)
        assertTrue(Launch.idleUntil { steps()?.let { "Guarantee cheque" in Launch.texts(it) } == true })
        Launch.tap(steps()!!.withText("Guarantee cheque")!!.parent as View)
        // The relation field shows Myself once the data screen is ready.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentSaveChequeData)?.view?.findViewById<EditText>(R.id.editTextChequeDataRelative)?.text?.toString() == "Myself" })
        return host to Launch.shown(host)!!.requireView()
    }

    private fun View.enter(iban: String, chequeId: String): View {
        findViewById<EditText>(R.id.editTextChequeDataIban).setText(iban)
        findViewById<EditText>(R.id.editTextChequeDataChequeId).setText(chequeId)
        // The wrapper's inner materialButton is the view that turns on and takes taps.
        return findViewById<View>(R.id.buttonChequeDataSubmit).findViewById(R.id.materialButton)
    }

    @Test
    fun `the cheque's data saved is stored, its guide opens and its step shows done`() {
        val credit = CreditFile("c-81")
        val (host, screen) = openChequeData(credit)
        // A 26-character IBAN and a 16-digit cheque number turn the button on.
        val button = screen.enter("IR050170000000123456789012", "1234567890123456")
        assertTrue(Launch.idleUntil { button.isEnabled })
        Launch.tap(button)

        // Saving puts the cheque map on the credit file, whose values must match what was typed.
        assertTrue(Launch.idleUntil { credit.cheque != null })
        assertEquals("IR050170000000123456789012", credit.cheque!!["iban"])
        assertEquals("1234567890123456", credit.cheque!!["chequeId"])
        // the guide's page: the stand-in's header, data table, warning and example
        fun guide() = (Launch.shown(host) as? FragmentCreditChequeOnboarding)?.view?.let { Launch.texts(it) }.orEmpty()
        // All five lines of the guide must appear, each compared as a whole text.
        assertTrue(Launch.idleUntil { listOf("The cheque", "Payee", "Credit fund", "Write the amount in words as well", "Amount").all { it in guide() } })
        // next waits for the page's box to be ticked
        val guide = Launch.shown(host)!!.requireView()
        val next = guide.findViewById<View>(R.id.buttonChequeOnboardingNext)
        // Next starts off.
        assertTrue(Launch.idleUntil { !next.isEnabled })
        Launch.tap(guide.findViewById<View>(R.id.check_box_select_option))
        assertTrue(Launch.idleUntil { next.isEnabled })
        // Back up to the registration steps.
        host.navController.navigateUp()
        fun steps() = (Launch.shown(host) as? FragmentCreditWalletRegistrationSteps)?.view?.findViewById<View>(R.id.receiptSteps)
        // The step's row, the parent of its title, must now read Done.
        assertTrue(Launch.idleUntil { steps()?.withText("Guarantee cheque")?.let { "Done" in Launch.texts(it.parent as View) } == true })
    }

    @Test
    fun `a short cheque number keeps the button off and an IBAN whose check digits fail is refused`() {
        val credit = CreditFile("c-82")
        val (host, screen) = openChequeData(credit)
        // This IBAN differs from the accepted one only in its check digits, 06 for 05, and the
        // cheque number has 15 digits instead of 16.
        val button = screen.enter("IR060170000000123456789012", "123456789012345")
        // The 15-digit number keeps the button off through a one-second wait.
        assertFalse(Launch.idleUntil(1_000) { button.isEnabled })

        screen.findViewById<EditText>(R.id.editTextChequeDataChequeId).setText("1234567890123456")
        assertTrue(Launch.idleUntil { button.isEnabled })
        Launch.tap(button)
        // The data screen must still be shown two seconds after the tap, and nothing is saved.
        assertFalse(Launch.idleUntil(2_000) { Launch.shown(host) !is FragmentSaveChequeData })
        assertNull(credit.cheque)
    }

    @Test
    fun `the owner's relation is picked from the relatives sheet`() {
        val (host, screen) = openChequeData(CreditFile("c-83"))
        Launch.tap(screen.findViewById<EditText>(R.id.editTextChequeDataRelative))
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<BottomSheetCreditRelatives>().firstOrNull()?.view
        // The sheet's texts must be exactly these three, in this order.
        assertTrue(Launch.idleUntil { sheet()?.let { Launch.texts(it) } == listOf("Myself", "Parent", "Spouse") })

        Launch.tap(sheet()!!.withText("Spouse")!!.parent as View)
        assertTrue(Launch.idleUntil { screen.findViewById<EditText>(R.id.editTextChequeDataRelative).text.toString() == "Spouse" })
        // Picking a relation also closes the sheet.
        assertTrue(Launch.idleUntil { sheet() == null })
    }

    @Test
    fun `the toolbar's code button opens the cheque's scanner once the camera is allowed`() {
        val (host, screen) = openChequeData(CreditFile("c-85"))
        // Granted before the toolbar tap, so that the tap can go on to the scanner.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        Launch.tap(screen.findViewById<View>(R.id.imageButton_toolbar_other_button))
        assertTrue(Launch.idleUntil { Launch.shown(host) is com.prisalin.barcode_scanner.ui.FragmentBarcodeScanner })
    }

    @Test
    fun `a cheque saved for a relative goes on to its owner, whose national code is saved with the cheque`() {
        val credit = CreditFile("c-84")
        val (host, screen) = openChequeData(credit)
        Launch.tap(screen.findViewById<EditText>(R.id.editTextChequeDataRelative))
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<BottomSheetCreditRelatives>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { sheet()?.withText("Spouse") != null })
        Launch.tap(sheet()!!.withText("Spouse")!!.parent as View)
        assertTrue(Launch.idleUntil { sheet() == null })
        // For a relative, the data screen also takes a cell number, a national code and a birth
        // date.
        screen.findViewById<EditText>(R.id.editTextChequeDataRelativeCellNumber).setText("09120000000")
        screen.findViewById<EditText>(R.id.editTextChequeDataRelativeNationalCode).setText("0012345679")
        Launch.tap(screen.findViewById<View>(R.id.editTextChequeDataRelativeBirthDate))
        // The birthday picker is a DialogFragment tagged BIRTHDAY_PICKER, null until it is shown.
        fun picker() = host.childFragmentManager.findFragmentByTag("BIRTHDAY_PICKER") as? androidx.fragment.app.DialogFragment
        assertTrue(Launch.idleUntil { picker()?.dialog != null })
        // Confirms the picker's default date.
        Launch.tap((picker()!!.dialog as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        val button = screen.enter("IR050170000000123456789012", "1234567890123456")
        assertTrue(Launch.idleUntil { button.isEnabled })
        Launch.tap(button)

        // the owner's screen: the relative chosen and the national code typed, the owner's switch off
        fun relation() = Launch.shown(host) as? FragmentChequeRelationData
        // The owner's screen carries over the relation chosen earlier.
        assertTrue(Launch.idleUntil { relation()?.view?.findViewById<EditText>(R.id.editText_cheque_relation)?.text?.toString() == "Spouse" })
        val owner = relation()!!.requireView()
        val code = owner.findViewById<EditText>(R.id.editText_cheque_relation_data_national_code)
        assertTrue(Launch.idleUntil { code.text.toString() == "0012345679" })
        // a short national code is refused at next; a whole one asks for the IBAN's profile, whose owner the dialog shows
        val next = owner.findViewById<View>(R.id.buttonProgress_cheque_data_next_step).findViewById<View>(R.id.materialButton)
        // The latest dialog before next, the birthday picker's, is kept so that a new one can be
        // told apart by identity.
        val picked = ShadowAlertDialog.getLatestAlertDialog()
        code.setText("001234567")
        Launch.tap(next)
        // A nine-digit code brings no new dialog within one second.
        assertFalse(Launch.idleUntil(1_000) { ShadowAlertDialog.getLatestAlertDialog() !== picked })
        code.setText("0023456781")
        Launch.tap(next)
        // A ten-digit code brings a new dialog that is showing; its positive button confirms it.
        assertTrue(Launch.idleUntil { ShadowAlertDialog.getLatestAlertDialog().let { it !== picked && it.isShowing } })
        Launch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE))

        // saved with its owner, then on to the cheque's upload
        assertTrue(Launch.idleUntil { credit.cheque?.get("ownerNationalCode") == "0023456781" })
        // The relation is stored as a number and read through Number, so its boxed type does not
        // matter; Spouse must give 2.
        assertEquals(2, (credit.cheque!!["ownerRelative"] as Number).toInt())
        // After saving, the flow goes on to the cheque's upload screen.
        assertTrue(Launch.idleUntil { Launch.shown(host) is com.prisalin.app.android.ui.credit.cheque.upload.FragmentUploadCheque })
    }
}
