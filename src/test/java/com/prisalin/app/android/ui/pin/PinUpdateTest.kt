/*
 * Exercises the PIN screens of nav_graph_profile, opened through Launch.behindChecks, with a new
 * Backend for each test instance. signedIn activates this device through RepositoryLoginImpl,
 * gives the user PIN 1234 in the backend's LoginState, stores the tokens and returns the user id.
 * The tests then type on whichever keypad the current primary fragment shows. They check the
 * outcome in the backend's user record, in the visible texts, or by logging in through
 * LoginUseCase. afterPauses also moves the main looper's clock between polls, for screens that
 * wait before acting.
 */
package com.prisalin.app.android.ui.pin

import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import api.ApiLogin
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.DeviceDomain
import com.prisalin.app.android.domain.model.security.login.RequestLoginDomain
import com.prisalin.app.android.ui.pin.enter.FragmentPin
import com.prisalin.app.android.ui.pin.settings.FragmentPinSettings
import com.prisalin.pin.update.FragmentPinUpdate
import com.prisalin.backend.Backend
import com.prisalin.backend.LoginState
import com.prisalin.backend.PROFILE
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain
import com.prisalin.repository.login.RepositoryLoginImpl
import cv.SessionStore
import kj.LoginUseCase
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap

/**
 * The PIN change from the profile tab's settings list, behind the device checks, against the
 * stand-in: the settings' PIN entry asks for the PIN and opens the PIN settings; changing the PIN
 * asks for it again, then the new PIN is typed twice; the new PIN logs in, the old one no longer.
 * The PIN settings also set which features the PIN protects, and remove the PIN.
 */
@RunWith(RobolectricTestRunner::class)
class PinUpdateTest {
    /**
     * Created with each test instance, so every test gets its own backend state, which stop
     * releases after Koin.
     */
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private val koin get() = GlobalContext.get()
    private val login get() = backend.state.values["login"] as LoginState
    /**
     * The same ANDROID_ID is sent at activation and in loginWith, so both act as the same device.
     */
    private val deviceId get() = Settings.Secure.getString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID)

    /** This device signed in by the one-time code, its PIN 1234, the session's token stored. */
    private fun signedIn(): String = runBlocking {
        Launch.deviceSettings()
        val repository = RepositoryLoginImpl(koin.get<ApiLogin>(), koin.get())
        // The mini_domain DeviceDomain is written out in full, because the imported DeviceDomain
        // is the app's own model, which loginWith uses.
        val userId = repository.sendSMS(RequestSendSmsDomain(com.prisalin.mini_domain.model.user.DeviceDomain(deviceId = deviceId), "09121234567", null)).last().data!!.userIdToken
        val tokens = repository.activate(RequestActivationDomain(userId, login.codes.getValue(userId).first)).last().data!!
        login.users.getValue(userId).pin = "1234"
        koin.get<SessionStore>().saveUserToken(UserTokenDomain(userId, tokens.accessToken, tokens.refreshToken, tokens.tokenType, null, null))
        // Returns the user id, which the tests use to read that user's PIN and features from the
        // backend.
        userId
    }

    private fun type(host: NavHostFragment, pin: String) {
        // Reads the keys from the host's current primary fragment, so type follows whichever
        // screen is shown at the moment.
        val screen = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        // Falls back to the view with id keypad when the shown screen has no num_pad.
        val pad = screen.findViewById<ViewGroup>(R.id.num_pad) ?: screen.findViewById(R.id.keypad)
        val keys = (0 until pad.childCount).flatMap { row ->
            (pad.getChildAt(row) as ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as Button } }
        }
        pin.forEach { digit -> Launch.tap(keys.first { it.text == digit.toString() }) }
    }

    /** As idleUntil, the main looper's clock moved on too (the screen pauses before it shakes away a mismatch and before it leaves). */
    private fun afterPauses(done: () -> Boolean) = Launch.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /**
     * runCatching turns a refused login, thrown from blockingGet, into a failed Result, so the
     * tests can assert isSuccess or isFailure.
     */
    private fun loginWith(userId: String, pin: String) = runCatching {
        koin.get<LoginUseCase>().execute(RequestLoginDomain(password = pin, username = userId, device = DeviceDomain(deviceId = deviceId))).blockingGet()
    }

    @Test
    fun `the PIN changed from the settings' PIN entry logs in, the old one no longer`() {
        val userId = signedIn()
        // Creates the backend's PROFILE map if it is absent, and fills in this user's id and
        // number before the profile screen loads.
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(mapOf("userId" to userId, "cellNumber" to "09121234567"))
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(host)!!.requireView()
        assertTrue(Launch.idleUntil { Launch.texts(list).contains("PIN") })
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        // Taps the row whose only text is exactly "PIN". first throws if no visible row matches.
        Launch.tap((0 until rows.childCount).map { rows.getChildAt(it) }.first { Launch.texts(it) == listOf("PIN") })

        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentPin })
        type(host, "1234")
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentPinSettings })
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<android.view.View>(R.id.item_change_password))

        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentPin })
        // The PIN is asked a second time, now before the change, and the same 1234 opens the
        // update screen.
        type(host, "1234")
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentPinUpdate })
        val update = Launch.shown(host)!!
        // The predicate never holds, so the wait always runs out its full budget of 1_000 before
        // the first entry is typed.
        Launch.idleUntil(1_000) { false }
        type(host, "5678")
        // The hint shows that the first entry was taken and the new PIN is asked for once more.
        assertTrue(Launch.idleUntil { Launch.texts(update.requireView()).contains(update.getString(R.string.pin_update_hint)) })
        type(host, "5678")

        // the PIN settings were left for the new PIN (FragmentPin pops them), so the change leaves to the settings list
        assertTrue(afterPauses { host.navController.currentDestination?.id == R.id.fragmentProfile })
        // The backend record now holds 5678. Logging in as this device then succeeds with 5678 and
        // fails with 1234.
        assertEquals("5678", login.users.getValue(userId).pin)
        assertTrue(loginWith(userId, "5678").isSuccess)
        assertTrue(loginWith(userId, "1234").isFailure)
    }

    @Test
    fun `a second entry that differs is not sent, the slots empty and the new PIN is asked from the start`() {
        val userId = signedIn()
        val host = Launch.behindChecks(R.id.fragment_update_pin, graph = R.navigation.nav_graph_profile)
        val update = Launch.shown(host)!!
        val slots = update.requireView().findViewById<com.prisalin.app.pin.PinModuleView>(R.id.pin_view)
        type(host, "5678")
        assertTrue(Launch.idleUntil { Launch.texts(update.requireView()).contains(update.getString(R.string.pin_update_hint)) })
        type(host, "1111")
        // The slots are cleared only after a pause, hence afterPauses. Every slot value below zero
        // counts as empty here.
        assertTrue(afterPauses { Launch.texts(update.requireView()).contains(update.getString(R.string.pin_not_match)) && slots.getPinItems().all { it.value < 0 } })
        // The backend still holds 1234, so the mismatched pair was never sent.
        assertEquals("1234", login.users.getValue(userId).pin)

        // After the mismatch the flow starts over from the first entry, and two matching entries
        // then change the PIN.
        type(host, "5678")
        assertTrue(Launch.idleUntil { Launch.texts(update.requireView()).contains(update.getString(R.string.pin_update_hint)) })
        type(host, "5678")
        assertTrue(Launch.idleUntil { login.users.getValue(userId).pin == "5678" })
    }

    @Test
    fun `a feature tapped in the PIN settings is protected by the PIN, then freed, and signing in stays protected`() {
        val userId = signedIn()
        val features = login.users.getValue(userId).features
        val host = Launch.behindChecks(R.id.fragment_pin_settings, graph = R.navigation.nav_graph_profile)
        val rows = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_pin_settings)
        // row returns null while the list is still loading or the row is off screen. switch
        // assumes the row exists and fails otherwise.
        fun row(title: String) = (0 until rows.childCount).map(rows::getChildAt).firstOrNull { Launch.texts(it).contains(title) }
        fun switch(title: String) = row(title)!!.findViewById<android.widget.CompoundButton>(R.id.pin_feature_switch)
        assertTrue(Launch.idleUntil { row("feature 200") != null })
        // signing in (100) is not editable: its tap sends nothing
        Launch.tap(row("feature 100")!!)
        Launch.tap(row("feature 200")!!)
        // The asserts read features as 1 when protected and 0 when not. The switch must match the
        // backend after each tap.
        assertTrue(Launch.idleUntil { features["200"] == 1 && switch("feature 200").isChecked })
        Launch.tap(row("feature 200")!!)
        assertTrue(Launch.idleUntil { features["200"] == 0 && !switch("feature 200").isChecked })
        assertEquals(1, features["100"])
        // Signing in stays protected: feature 100 is still 1, and its switch is checked but
        // disabled.
        assertTrue(switch("feature 100").isChecked && !switch("feature 100").isEnabled)
    }

    @Test
    fun `removing the PIN asks first, and only a confirmed removal deletes it`() {
        val userId = signedIn()
        val host = Launch.behindChecks(R.id.fragment_pin_settings, graph = R.navigation.nav_graph_profile)
        val remove = Launch.shown(host)!!.requireView().findViewById<android.view.View>(R.id.item_remove_password)
        fun dialog() = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // 'Remove PIN' can be read on its screen's white
        val label = remove.findViewById<android.widget.TextView>(R.id.pin_setting_text_desc)
        // Walks up from the label through its parents to the first ColorDrawable background, and
        // takes that as the colour behind the text. firstNotNullOf throws if no ancestor has one.
        val backdrop = generateSequence<android.view.View>(label) { it.parent as? android.view.View }.firstNotNullOf { it.background as? android.graphics.drawable.ColorDrawable }.color
        assertEquals("Remove PIN", label.text.toString())
        // 4.5 is the WCAG AA minimum contrast ratio for normal-size text.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(label.currentTextColor, backdrop) >= 4.5)
        Launch.tap(remove)
        assertTrue(Launch.idleUntil { dialog().isShowing })
        Launch.tap(dialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE))
        // The wait never succeeds, so it gives any request from the cancelled dialog time to reach
        // the backend before the PIN is checked.
        Launch.idleUntil(500) { false }
        assertEquals("1234", login.users.getValue(userId).pin)
        Launch.tap(remove)
        assertTrue(Launch.idleUntil { dialog().isShowing })
        Launch.tap(dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        // Only the confirmed removal clears the PIN, leaving the backend record's pin null.
        assertTrue(Launch.idleUntil { login.users.getValue(userId).pin == null })
    }
}
