/*
 * Reaches the digital sign feature three ways, seeding the backend's state directly each time.
 * From the settings list with no identity, it checks the onboarding's model. With a registered
 * device holding a key, it opens a pending document, signs it and sees it listed as signed. With a
 * registered device but no key, it signs the generated key request. ANDROID_ID is set per test
 * because the device record, the licence and the purchase are all tied to it.
 */
package com.prisalin.digitalsign

import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.DIGITAL_SIGN_FEE
import com.prisalin.backend.DigitalSignDevice
import com.prisalin.backend.DigitalSignDocument
import com.prisalin.backend.Purchase
import com.prisalin.backend.SDK_PURCHASES
import com.prisalin.backend.digitalSignDevices
import com.prisalin.backend.digitalSignDocuments
import com.prisalin.backend.sdkPurchase
import com.prisalin.backend.PROFILE
import com.prisalin.digitalsign.ui.main.FragmentMainDigitalSign
import com.prisalin.digitalsign.ui.onboarding.FragmentOnBoardingDigitalSign
import com.prisalin.digitalsign.ui.preview.FragmentPreviewDigitalSign
import com.prisalin.navigation.model.digitalSign.NavModelOnBoardingDigitalSign
import com.prisalin.settings.ui.FragmentSettings
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pki.PkiSdk

/** The digital sign's main screen, reached from the settings list, behind the device checks, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DigitalSignMainTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `settings, Digital sign, with no identity registered the onboarding shows the device's fee and steps`() {
        // Gets or creates the profile map and fills it, so the settings and the main screen have a
        // user to read.
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(
            mapOf("userId" to "u1", "cellNumber" to "09121234567", "name" to "Sara", "surname" to "Karimi")
        )
        // The profile graph starts on the settings list.
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        // The device id the digital sign screens read; the licence is checked below to be built
        // from it.
        Settings.Secure.putString(host.requireContext().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val list = Launch.shown(host) as FragmentSettings
        assertTrue(Launch.idleUntil { Launch.texts(list.requireView()).contains("Digital sign") })
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Among the rows currently laid out, the one whose only text is "Digital sign" is tapped.
        Launch.tap((0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { Launch.texts(it) == listOf("Digital sign") })

        // the main screen reads the profile, the (missing) eKYC record and the device's config, then hands the config on
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentOnBoardingDigitalSign })
        // The main screen found no registered identity and forwarded to the onboarding.
        val onboarding = Launch.shown(host) as FragmentOnBoardingDigitalSign
        // The onboarding's model is the config the main screen read and handed on under "data".
        val data = onboarding.requireArguments().getParcelable<NavModelOnBoardingDigitalSign>("data")!!
        assertEquals(DIGITAL_SIGN_FEE, data.registrationAmount)
        assertEquals("DS-LIC-device-1", data.licence)
        assertEquals("09121234567", data.phoneNumber)
        assertEquals(listOf("Registration fee", "Your identity", "Your signing key"), data.walkThrough.map { it.title })
        val amount = onboarding.requireView().findViewById<TextView>(R.id.textViewAmount).text.toString()
        // Only the digits of the shown amount are compared, so "12,500 Rials" becomes "12500"; the
        // message shows the raw text on failure.
        assertTrue(amount, amount.filter(Char::isDigit) == DIGITAL_SIGN_FEE.toString())
        // The main screen is not left beneath the onboarding on the back stack.
        assertTrue(host.navController.previousBackStackEntry?.destination?.id != R.id.fragmentMainDigitalSign)
    }

    @Test
    fun `a registered device with its key, a pending document opened from the list, previewed and signed, is listed as signed`() {
        val context: Context = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(mapOf("userId" to "u1", "cellNumber" to "09121234567"))
        // the fee paid, the identity registered, the device's key made (its request signed) on this device
        val ticket = sdkPurchase(backend.state, DIGITAL_SIGN_FEE, "digital-sign:device-1")
        // A tracking code on the purchase marks the fee as settled.
        backend.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }[ticket]!!.trackingCode = "900001"
        // The device record carries the paid ticket, one registration and a public key, so the
        // main screen goes straight to the documents.
        digitalSignDevices(backend.state)["device-1"] = DigitalSignDevice("device-1").apply {
            this.ticket = ticket
            registrations["DS1"] = mapOf("nationalCode" to "0012345679", "name" to mapOf("firstName" to "Sara", "lastName" to "Karimi"),
                "nationalCard" to mapOf("code" to "0012345679", "serial" to "A12"))
            // The key is the part before the first '.' of a PkiSdk signature made on this device,
            // the same split the other test checks against.
            publicKey = PkiSdk("").sign(context, "key request", 2)!!.substringBefore('.')
        }
        val contract = DigitalSignDocument("DOC1", "Loan contract", "contract.pdf", "Bank", "The loan's contract", "I owe the bank 1000")
        // The document is stored in the backend's document map, so it is listed as pending.
        digitalSignDocuments(backend.state)["DOC1"] = contract

        val host = Launch.behindChecks(R.id.fragmentMainDigitalSign, graph = R.navigation.nav_graph_digital_sign)
        val main = Launch.shown(host) as FragmentMainDigitalSign
        // Finds the laid-out row of the given list whose texts are exactly [text].
        fun row(list: Int, text: String): View? = main.requireView().findViewById<RecyclerView>(list).let { recycler ->
            (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull { Launch.texts(it) == listOf(text) }
        }
        // The list fills asynchronously, so the row is awaited before the tap.
        assertTrue(Launch.idleUntil { row(R.id.pendingDocumentsList, "Loan contract") != null })
        Launch.tap(row(R.id.pendingDocumentsList, "Loan contract")!!)

        // the preview reads the document's detail from the stand-in; Sign signs its content with the device's key
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentPreviewDigitalSign })
        val preview = Launch.shown(host)!!.requireView()
        val sign = preview.findViewById<View>(R.id.btnSign).findViewById<View>(R.id.materialButton)
        // Sign is tapped only once the document's detail has loaded and the button is enabled.
        assertTrue(Launch.idleUntil { preview.findViewById<TextView>(R.id.tvFileName).text == "contract.pdf" && sign.isEnabled })
        // The signer's name comes from the device's registration.
        assertEquals("Sara Karimi", preview.findViewById<TextView>(R.id.tvNationalCodeSigner).text.toString())
        Launch.tap(sign)
        val today = LocalDate.now().toString()
        // The status block appears once the signature is accepted.
        assertTrue(Launch.idleUntil { preview.findViewById<View>(R.id.lnStatusSign).visibility == View.VISIBLE })
        assertEquals(today, preview.findViewById<TextView>(R.id.tvSignDate).text.toString())
        // The backend's document object itself carries the sign date and signed content.
        assertEquals(today, contract.signDate)
        assertNotNull(contract.signedContent)

        // back at the desk, the document is among the signed ones
        Launch.tap(preview.findViewById<View>(R.id.btnGotoDesk))
        // The signed row shows the title and date as one text, e.g. "Loan contract 2024-05-01"
        // style, joined by a space.
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMainDigitalSign && row(R.id.signedDocumentsList, "Loan contract $today") != null })
        // With its only pending document signed, the pending section is hidden.
        assertEquals(View.GONE, main.requireView().findViewById<View>(R.id.pendingDocumentsContent).visibility)
    }

    @Test
    fun `a registered device with no key, the generated key's request is signed first and the device then holds its key`() {
        val context: Context = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-2")
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(mapOf("userId" to "u1", "cellNumber" to "09121234567"))
        val ticket = sdkPurchase(backend.state, DIGITAL_SIGN_FEE, "digital-sign:device-2")
        backend.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }[ticket]!!.trackingCode = "900002"
        // Kept in a variable, so the key document and public key the backend writes to it can be
        // read afterwards.
        val device = DigitalSignDevice("device-2").apply {
            this.ticket = ticket
            registrations["DS2"] = mapOf("nationalCode" to "0012345679", "name" to mapOf("firstName" to "Sara", "lastName" to "Karimi"),
                "nationalCard" to mapOf("code" to "0012345679", "serial" to "A12"))
        }
        digitalSignDevices(backend.state)["device-2"] = device

        // step 2: the key is asked for (seeded by the licence) and its success shown
        val host = Launch.behindChecks(R.id.fragmentMainDigitalSign, graph = R.navigation.nav_graph_digital_sign)
        // With no key on the device, opening the main screen requests one and shows the success
        // dialog.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.dialogSuccessDigitalSign })
        // Pops the success dialog; where the host lands decides the branch below.
        host.navController.popBackStack()
        // Set by the backend when the key was requested; the !! fails the test if it was not.
        val key = device.keyDocument!!
        // If popping returned to the main screen, the key's request is opened from its row;
        // otherwise the preview is already current.
        if (host.navController.currentDestination?.id == R.id.fragmentMainDigitalSign) {
            val main = Launch.shown(host) as FragmentMainDigitalSign
            fun keyRow() = main.requireView().findViewById<RecyclerView>(R.id.pendingDocumentsList).let { recycler ->
                (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull { Launch.texts(it) == listOf("Signing key") }
            }
            assertTrue(Launch.idleUntil { keyRow() != null })
            Launch.tap(keyRow()!!)
        }
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentPreviewDigitalSign })
        val preview = Launch.shown(host)!!.requireView()
        // The request's file is named from the key document with ".csr".
        assertTrue(Launch.idleUntil { preview.findViewById<TextView>(R.id.tvFileName).text == "$key.csr" && preview.findViewById<View>(R.id.btnSign).isEnabled })
        Launch.tap(preview.findViewById<View>(R.id.btnSign).findViewById<android.view.View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { preview.findViewById<View>(R.id.lnStatusSign).visibility == View.VISIBLE })
        // the key made on the device is the one the stand-in now holds for it
        assertTrue(PkiSdk("").getData(context))
        // The public key the backend holds for the device equals the first segment of a new
        // signature made with the stored key.
        assertEquals(device.publicKey, PkiSdk("").sign(context, "x", 2)!!.substringBefore('.'))
    }
}
