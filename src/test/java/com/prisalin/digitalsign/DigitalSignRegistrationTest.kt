/*
 * Runs the digital sign's onboarding payment and its registration form under Robolectric, then
 * checks both the screens and the backend's recorded state. Each test builds a NavHostFragment
 * with Launch.behindChecks on nav_graph_digital_sign, acts on the views of the shown fragment, and
 * polls with Launch.idleUntil until the UI or the backend settles. fill and register hold the
 * shared form steps. The paid path, the unpaid refusal and the short-code case differ only in the
 * backend state seeded first and the national code typed. Koin and the backend are shut down after
 * every test.
 */
package com.prisalin.digitalsign

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.DIGITAL_SIGN_FEE
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.digitalSignDevices
import com.prisalin.navigation.model.digitalSign.NavModelOnBoardingDigitalSign
import com.prisalin.navigation.model.digitalSign.NavModelWalkThroughDigitalSign
import com.prisalin.sdkv2.android.DigiPay
import com.prisalin.sdkv2.android.PaymentActivity
import com.prisalin.sdkv2.android.PaymentResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The digital sign's onboarding (its fee paid through the payment SDK) and registration, behind the device checks, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DigitalSignRegistrationTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets its own backend, whose
     * state map the tests seed and inspect.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        // Koin's context is global, so it is stopped here; otherwise it would outlive this test
        // and meet the next test's launch.
        stopKoin()
        backend.stop()
    }

    /**
     * Calls the backend directly, outside the app, and closes the response unread. OkHttp throws
     * only on a network failure, so an error status passes unnoticed.
     */
    private fun send(method: String, path: String, body: String) = OkHttpClient().newCall(Request.Builder().url(backend.url + path)
        .method(method, body.toRequestBody("application/json".toMediaType())).build()).execute().close()

    /** The registration form filled (the national code given), its birthday picked from the picker. */
    private fun fill(nationalCode: String): View {
        // The registration fragment is opened inside nav_graph_digital_sign. The !! on
        // Launch.shown fails the test at once if the host shows no fragment.
        val host = Launch.behindChecks(R.id.fragmentRegisterDigitalSign, graph = R.navigation.nav_graph_digital_sign)
        val form = Launch.shown(host)!!
        val root = form.requireView()
        // Every field but the birthday is typed directly. Only the national code varies between
        // callers, and it decides whether the register button enables.
        listOf(R.id.editTextFirstName to "Sara", R.id.editTextLastName to "Karimi", R.id.editTextEnglishName to "Sara",
            R.id.editTextEnglishLastName to "Karimi", R.id.editTextNationalCode to nationalCode,
            R.id.editTextSerialNationalCard to "A12", R.id.editTextPostalCode to "1234567890")
            .forEach { (id, text) -> root.findViewById<EditText>(id).setText(text) }
        // The birthday is chosen rather than typed. Tapping the field adds a dialog fragment
        // tagged BIRTHDAY_PICKER to the form's parent manager, which is awaited before the lookup
        // that casts it.
        Launch.tap(root.findViewById<View>(R.id.editTextBirthday))
        assertTrue(Launch.idleUntil { form.parentFragmentManager.findFragmentByTag("BIRTHDAY_PICKER") != null })
        val picker = form.parentFragmentManager.findFragmentByTag("BIRTHDAY_PICKER") as DialogFragment
        // Confirming the picker's preset date fills the birthday field. The field is awaited so
        // that callers always receive a complete form.
        Launch.tap((picker.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(Launch.idleUntil { root.findViewById<EditText>(R.id.editTextBirthday).text.isNotEmpty() })
        return root
    }

    /** The form filled with a national code whose check digit holds, and sent once the button allows it. */
    private fun register(): View {
        val root = fill("0012345679")
        // The button is awaited until it enables, so the form has passed its own checks before the
        // tap sends it.
        val button = root.findViewById<View>(R.id.buttonProgressRegister).findViewById<View>(R.id.materialButton)
        assertTrue(Launch.idleUntil { button.isEnabled })
        Launch.tap(button)
        return root
    }

    @Test
    fun `the onboarding's fee paid from the wallet lets the device register, and the verification's page opens`() {
        // The seeded wallet covers the fee. After payment the balance must be exactly 1,000,000
        // minus DIGITAL_SIGN_FEE.
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        // The onboarding arguments carry DIGITAL_SIGN_FEE as the amount and one walk-through page,
        // passed in the bundle under the key data.
        val data = NavModelOnBoardingDigitalSign("licence", DIGITAL_SIGN_FEE, 1, "09120000000",
            listOf(NavModelWalkThroughDigitalSign("Sign documents", 1, "walk-1", "From your phone")))
        val host = Launch.behindChecks(R.id.fragmentOnBoardingDigitalSign, bundleOf("data" to data), graph = R.navigation.nav_graph_digital_sign)
        val onboarding = Launch.shown(host)!!
        // Pay starts the payment SDK's activity instead of navigating, so the test watches the
        // application's started activities.
        Launch.tap(onboarding.requireView().findViewById<View>(R.id.buttonPay).findViewById<android.view.View>(R.id.materialButton))
        val app = shadowOf(onboarding.requireActivity().application)
        var started: Intent? = null
        // nextStartedActivity removes the intent from the shadow's queue. The first non-null
        // intent is therefore kept in started and is not read again on later polls.
        assertTrue(Launch.idleUntil { (started ?: app.nextStartedActivity?.also { started = it }) != null })
        assertEquals(PaymentActivity::class.java.name, started!!.component?.className)
        // the payment SDK's part: the fee's ticket paid from the wallet, then its success
        val ticket = started!!.getStringExtra("sdkTicket")!!
        // The wallet payment goes straight to the backend with the ticket the app put in the SDK
        // intent. DigiPay.onSuccess then reports that same ticket back to the app.
        send("POST", "sdk/pay/wallet", "{\"ticket\":\"$ticket\"}")
        DigiPay.onSuccess(PaymentResult(ticket = ticket, payload = ""))
        // The backend may store the balance as any Number type, so it is widened to Long before
        // the comparison.
        assertEquals(1_000_000L - DIGITAL_SIGN_FEE, (backend.state.values[WALLET_BALANCE] as Number).toLong())

        val root = register()
        val app2 = shadowOf(root.context.applicationContext as android.app.Application)
        var opened: Intent? = null
        assertTrue(Launch.idleUntil { (opened ?: app2.nextStartedActivity?.also { opened = it }) != null })
        // Exactly one device must hold exactly one registration, or single throws. That
        // registration's key is the id the opened URL has to end with.
        val registration = digitalSignDevices(backend.state).values.single { it.registrations.isNotEmpty() }.registrations.keys.single()
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        // The URL suffix digital-sign/kyc/<id>/verify ties the opened page to that registration.
        assertTrue(opened!!.dataString!!.endsWith("digital-sign/kyc/$registration/verify"))
    }

    @Test
    fun `a registration before the fee is paid is refused with the stand-in's message`() {
        // Neither the wallet seeding nor the payment happens here; the same filled form is sent.
        val root = register()
        // The backend's refusal text must show somewhere under the root view, and no device may
        // gain a registration.
        assertTrue(Launch.idleUntil { "the registration fee is not paid" in Launch.texts(root.rootView) })
        assertTrue(digitalSignDevices(backend.state).values.all { it.registrations.isEmpty() })
    }

    @Test
    fun `a national code short of ten digits keeps the registration from being sent`() {
        // the button's own view (the frame keeps its flag: ButtonProgress enables the button inside it)
        val button = fill("001234567").findViewById<View>(R.id.buttonProgressRegister).findViewById<View>(R.id.materialButton)
        // A nine-digit code: the button is awaited until it is disabled. The main looper is then
        // drained and the button checked again, so an enabling that comes later still fails the
        // test.
        assertTrue(Launch.idleUntil { !button.isEnabled })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(!button.isEnabled)
    }
}
