/*
 * Drives the traffic-fines screens under Robolectric against the backend from Launch.startBackend,
 * and checks each screen's effect through that backend's HTTP endpoints and its state map. Each
 * test builds its starting data either over HTTP (a saved plate, a verified owner, a paid inquiry)
 * or through the UI. It then opens the home graph at the traffic-fines landing and polls the main
 * looper until the expected fragment or sheet has a view. Owner verification and the picture check
 * read the backend's console output, so System.out is swapped for a buffer around those calls and
 * restored in a finally block. JUnit makes a new instance for each test, so each test gets its own
 * backend, and stop() tears it down afterwards.
 */
package com.prisalin.traffic_infringement

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.view_plate.PlateInfo
import com.prisalin.app.android.view_plate.ViewPlate
import com.prisalin.backend.Backend
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.traffic_infringement.ui.add.FragmentAddPlate
import com.prisalin.traffic_infringement.ui.delete.BottomSheetDeletePLate
import com.prisalin.traffic_infringement.ui.edit.BottomSheetEditPlate
import com.prisalin.traffic_infringement.ui.inquiry.FragmentInquiryConfirm
import com.prisalin.traffic_infringement.ui.image.FragmentInfringementImage
import com.prisalin.traffic_infringement.ui.listv2.FragmentTrafficFinesList
import com.prisalin.traffic_infringement.ui.inquiry.auth.BottomSheetAuthInformation
import com.prisalin.backend.WALLET_BALANCE
import android.content.Intent
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import com.prisalin.traffic_infringement.ui.main.FragmentMainTrafficInfringement
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A plate for traffic fines added, its inquiry paid, renamed and removed from the landing, and a fine's picture (behind the checks), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrafficFinesAddPlateTest {
    /**
     * Created once per test instance, so plates, wallet balance and inquiries never carry over
     * from one test to the next.
     */
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        // Clears the global Koin context so the next test can start its own, then stops this
        // test's backend.
        stopKoin()
        backend.stop()
    }

    /**
     * Raw JSON of the saved plates, checked only by substring, so a title or plate number matches
     * wherever it appears in the body.
     */
    private fun plates() = get("tolls/plates")

    @Test
    fun `a plate added from the landing with its letter from the keyboard, its owner checked and its inquiry paid, has its fines listed`() {
        val host = Launch.behindChecks(R.id.fragment_main_traffic_infringement, graph = R.navigation.nav_graph_home)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainTrafficInfringement)?.view != null })
        val landing = Launch.shown(host)!!.requireView()
        // the plates can come before the config (add then only says it failed): the empty plates show on screen
        // once the config is in too (its answer shows the plates' part)
        assertTrue(Launch.idleUntil {
            // Each poll advances the main looper by 20 ms, so work posted with a delay also runs
            // while waiting.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); landing.findViewById<View>(R.id.empty_layout).isShown
        })
        // no plate yet: the empty state's add (the fab is hidden for an empty list)
        Launch.tap(landing.findViewById<View>(R.id.button_empty_add))
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentAddPlate)?.view != null })
        val form = Launch.shown(host)!!.requireView()
        val add = form.findViewById<View>(R.id.buttonAddPlate)
        // Reads the button's inner materialButton each time it is called, so it sees the current
        // enabled state rather than a snapshot.
        val addEnabled = { add.findViewById<View>(R.id.materialButton).isEnabled }
        form.findViewById<EditText>(R.id.editTextPlateName).setText("my car")
        // the first part typed shows the letter keyboard (the config's letters), where its letter is picked; add waits for the whole plate
        val plate = form.findViewById<ViewPlate>(R.id.viewPlate)
        plate.findViewById<EditText>(R.id.edit_text_plate_first_part).setText("22")
        val keys = form.findViewById<RecyclerView>(R.id.recyclerViewChars)
        // childCount counts only the item views attached to the RecyclerView, and the test waits
        // until ten are attached before looking for the key.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); keys.visibility == View.VISIBLE && keys.childCount == 10 })
        // single throws if no key, or more than one key, carries that label, so this also checks
        // that the label is unique among the attached keys.
        Launch.tap((0 until keys.childCount).map(keys::getChildAt).single { (it as android.widget.TextView).text == "حرف 14" })
        plate.findViewById<EditText>(R.id.edit_text_plate_third_part).setText("456")
        ShadowLooper.idleMainLooper()
        // With the first three parts filled and the fourth still empty, add must stay disabled.
        assertFalse(addEnabled())
        plate.findViewById<EditText>(R.id.edit_text_plate_forth_part).setText("78")
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); addEnabled() })
        // The picked key becomes the second part "14", so the parts 22, 14, 456 and 78 join into
        // the plate number 221445678 checked below.
        assertEquals(PlateInfo("22", "14", "456", "78"), plate.plateInfo)
        Launch.tap(add.findViewById<View>(R.id.materialButton))

        assertTrue(Launch.idleUntil { sheet<BottomSheetAuthInformation>(host) != null })
        // The plate is saved on the backend before the owner sheet appears, with the parts
        // concatenated into plateNo and the typed name as its title.
        assertTrue("\"plateNo\":\"221445678\"" in plates() && "my car" in plates())

        // the owner (verified before with the code the stand-in logs) is checked, then the inquiry's fee is paid
        verifyOwner("221445678", "0012345679", "09120000000")
        val owner = sheet<BottomSheetAuthInformation>(host)!!.requireView()
        // each field's error under its own field: a phone that is no mobile number, then a national code off its check digit
        fun errors() = listOf(R.id.mobileNoContainer, R.id.nationalCodeContainer).map { owner.findViewById<TextInputLayout>(it).error?.toString() }
        owner.findViewById<EditText>(R.id.mobileNo).setText("12345678901")
        // Waits until some error is shown, then the next line requires it to be the phone error
        // only. The 11-digit "12345678901" is rejected while "09120000000" is accepted.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); errors().any { it != null } })
        assertEquals(listOf(owner.context.getString(R.string.traffic_fines_invalid_phone), null), errors())
        owner.findViewById<EditText>(R.id.mobileNo).setText("09120000000")
        owner.findViewById<EditText>(R.id.nationalCode).setText("0012345678")
        // Waits until the phone error has cleared and some other error is shown. "0012345678" must
        // fail the national-code check, while "0012345679", used next, must pass it.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); errors().first() == null && errors().any { it != null } })
        assertEquals(listOf(null, owner.context.getString(R.string.traffic_fines_invalid_national_code)), errors())
        owner.findViewById<EditText>(R.id.nationalCode).setText("0012345679")
        val pay = owner.findViewById<View>(R.id.pay)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); pay.findViewById<View>(R.id.materialButton).isEnabled })
        Launch.tap(pay.findViewById<View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentInquiryConfirm)?.view != null })
        val inquiry = Launch.shown(host)!!
        assertTrue("my car" in Launch.texts(inquiry.requireView()))
        // Funds the wallet directly in the backend's state, so the fee can be paid without any UI
        // step.
        backend.state.values[WALLET_BALANCE] = 100_000L
        Launch.tap(inquiry.requireView().findViewById<View>(R.id.btnInquirySubmit).findViewById<View>(R.id.materialButton))
        val app = shadowOf(inquiry.requireActivity().application)
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first one carrying "sdkTicket"
        // is kept in started rather than looked up again on later polls.
        assertTrue(Launch.idleUntil { (started ?: app.nextStartedActivity?.takeIf { it.hasExtra("sdkTicket") }?.also { started = it }) != null })
        // Pays the ticket the way the payment SDK would, by posting it straight to the backend's
        // wallet endpoint.
        post("sdk/pay/wallet", "{\"ticket\":\"${started!!.getStringExtra("sdkTicket")}\"}")
        // paid, the plate's inquiry lists its fines
        val tracking = Regex("\"inquiryTrackingCode\":\"([^\"]+)\"").find(get("traffic-fines/plates?vehicleType=CAR"))!!.groupValues[1]
        assertTrue("\"fines\"" in get("traffic-fines/inquiries/$tracking/fines"))
        // 100,000 minus 90,000 means a fee of 10,000 was taken from the wallet for the inquiry.
        assertEquals(90_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())
    }

    /**
     * Blocking call on the test thread with a new client each time. use closes the response, and
     * the body's text is returned as is, whatever the status code.
     */
    private fun post(path: String, json: String) = OkHttpClient().newCall(
        Request.Builder().url(backend.url + path).post(json.toRequestBody("application/json".toMediaType())).build()
    ).execute().use { it.body!!.string() }

    private fun get(path: String) = OkHttpClient().newCall(Request.Builder().url(backend.url + path).build()).execute().use { it.body!!.string() }

    /**
     * Requests a one-time code while stdout goes to a buffer, because the code is only available
     * from the backend's printed log. It then posts that code to the verify endpoint.
     */
    private fun verifyOwner(plateNo: String, nationalCode: String, phone: String) {
        val out = System.out
        val log = java.io.ByteArrayOutputStream()
        System.setOut(java.io.PrintStream(log, true))
        // The finally restores stdout even if the post throws, so later output is not lost in the
        // buffer.
        try { post("traffic-fines/plates/$plateNo/auth", "{\"nationalCode\":\"$nationalCode\",\"cellNumber\":\"$phone\"}") } finally { System.setOut(out) }
        // The !! fails the test if no line for this plate number with a numeric code was printed.
        val code = Regex("one-time code for plate $plateNo to \\S+: (\\d+)").find(log.toString())!!.groupValues[1]
        post("traffic-fines/plates/$plateNo/auth/verify", "{\"otpCode\":\"$code\"}")
    }

    /**
     * singleOrNull gives null both when no fragment of type T exists and when there is more than
     * one, and takeIf also gives null until the sheet has a view. Callers can therefore poll for a
     * sheet to open or to close.
     */
    private inline fun <reified T : Fragment> sheet(host: NavHostFragment): T? =
        host.childFragmentManager.fragments.filterIsInstance<T>().singleOrNull()?.takeIf { it.view != null }

    @Test
    fun `a saved plate's sheet renames it, and leads to its removal, which the service carries out`() {
        // The plate is saved before the landing opens, so its first load already holds exactly one
        // row.
        post("tolls/plates", "{\"plateNo\":\"221456788\",\"title\":\"my car\"}")
        val host = Launch.behindChecks(R.id.fragment_main_traffic_infringement, graph = R.navigation.nav_graph_home)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainTrafficInfringement)?.view != null })
        val plates = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); plates.childCount == 1 })
        plates.getChildAt(0).performLongClick()
        assertTrue(Launch.idleUntil { sheet<BottomSheetEditPlate>(host) != null })
        sheet<BottomSheetEditPlate>(host)!!.requireView().findViewById<EditText>(R.id.plateInput).setText("family car")
        Launch.tap(sheet<BottomSheetEditPlate>(host)!!.requireView().findViewById<View>(R.id.confirmButton).findViewById<View>(R.id.materialButton))
        // Confirming the rename closes the sheet, and only then is the new title checked on the
        // backend.
        assertTrue(Launch.idleUntil { sheet<BottomSheetEditPlate>(host) == null })
        assertTrue("family car" in plates())

        plates.getChildAt(0).performLongClick()
        assertTrue(Launch.idleUntil { sheet<BottomSheetEditPlate>(host) != null })
        Launch.tap(sheet<BottomSheetEditPlate>(host)!!.requireView().findViewById<View>(R.id.deleteButton))
        assertTrue(Launch.idleUntil { sheet<BottomSheetDeletePLate>(host) != null })
        Launch.tap(sheet<BottomSheetDeletePLate>(host)!!.requireView().findViewById<View>(R.id.buttonDelete).findViewById<View>(R.id.materialButton))

        // Waits until the backend no longer lists the plate, then separately requires both the
        // delete sheet and the edit sheet to be gone.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); "221456788" !in plates() })
        assertTrue(Launch.idleUntil { sheet<BottomSheetDeletePLate>(host) == null && sheet<BottomSheetEditPlate>(host) == null })
    }

    @Test
    fun `a fine of a paid inquiry opens its picture, which the service sends`() {
        // Builds the whole paid-inquiry state over HTTP: a saved plate, a verified owner, an
        // inquiry whose ticket is read from the reply, a funded wallet and a payment.
        post("tolls/plates", "{\"plateNo\":\"221456788\",\"title\":\"my car\"}")
        verifyOwner("221456788", "0012345679", "09120000000")
        val ticket = Regex("\"ticket\":\"([^\"]+)\"").find(post("traffic-fines/inquiries", "{\"plateNo\":\"221456788\"}"))!!.groupValues[1]
        backend.state.values[WALLET_BALANCE] = 100_000L
        post("sdk/pay/wallet", "{\"ticket\":\"$ticket\"}")
        val host = Launch.behindChecks(R.id.fragment_main_traffic_infringement, graph = R.navigation.nav_graph_home)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainTrafficInfringement)?.view != null })
        val plates = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); plates.childCount == 1 })
        // the landing's config comes after its plates: a tap before it does nothing, so tap until the fines open
        assertTrue(Launch.idleUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            // Taps only while the landing is still shown, so once the fines list opens no further
            // tap lands on it.
            if (Launch.shown(host) is FragmentMainTrafficInfringement) Launch.tap(plates.getChildAt(0))
            (Launch.shown(host) as? FragmentTrafficFinesList)?.view != null
        })
        val fines = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_traffic_fines)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); fines.childCount > 0 })
        // the stand-in's log (its requests and answers) while the picture is asked for
        val out = System.out
        val log = java.io.ByteArrayOutputStream()
        System.setOut(java.io.PrintStream(log, true))
        try {
            // The backend prints each request with its status, and the regex below waits for an
            // image request answered with 200.
            Launch.tap(fines.getChildAt(0).findViewById<View>(R.id.button_fine_image))
            assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentInfringementImage)?.view != null })
            assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Regex("/image -> 200").containsMatchIn(log.toString()) })
        } finally { System.setOut(out) }
        val picture = Launch.shown(host)!!.requireView()
        // Once loading ends the progress bar is gone, and the empty view must also be gone, so the
        // picture itself is what is shown.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); picture.findViewById<View>(R.id.progressBar).visibility == View.GONE })
        assertEquals(View.GONE, picture.findViewById<View>(R.id.viewEmpty).visibility)
    }
}
