/*
 * Covers the PIN one-time-code screen in nav_graph_profile, reached once this device is signed in
 * against the backend. codeAsked signs in and returns the user id and access token. The screen
 * then asks the backend for a code, which LoginState.pinCodes keeps under that user id. Tests type
 * that code and check the new access token both in SessionStore and in the backend's
 * userIdOfAccess map. The resend test stops the backend partway through so that every later
 * request fails.
 */
package com.prisalin.pin.otp

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.pin.settings.FragmentPinSettings
import com.prisalin.backend.Backend
import com.prisalin.backend.LoginState
import cv.SessionStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The PIN's one-time code (nav_graph_profile's fragment_pin_otp), behind the device checks, against
 * the stand-in: the screen asks a code for the signed-in device, the code typed signs the session in
 * again (new tokens stored) and the PIN settings show; a wrong code is refused.
 */
@RunWith(RobolectricTestRunner::class)
class PinOtpTest {
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private val koin get() = GlobalContext.get()
    /**
     * A getter, so every read fetches the current LoginState from the backend's state.
     */
    private val login get() = backend.state.values["login"] as LoginState
    /**
     * userTokenSuspend is a suspend call, so runBlocking runs it on the test thread. It returns
     * the token the app stored, which is compared with tokens the backend issued.
     */
    private fun storedAccessToken() = runBlocking { koin.get<SessionStore>().userTokenSuspend().accessToken }

    /** This device signed in by the login's code (the store's helper): the stand-in's profile answers its id and number. */
    private fun codeAsked(): Pair<String, String> = com.prisalin.store.signedIn(backend).let { token ->
        token.userId to token.accessToken
    }

    @Test
    fun `the code sent to the signed-in user stores new tokens and the PIN settings follow`() {
        val (userId, oldToken) = codeAsked()
        val host = Launch.behindChecks(R.id.fragment_pin_otp, graph = R.navigation.nav_graph_profile)
        val screen = Launch.shown(host)!!.requireView()
        // The code only exists once the screen has asked for it, so the test waits for the user id
        // to appear in pinCodes.
        assertTrue(Launch.idleUntil { login.pinCodes.containsKey(userId) })
        assertTrue(Launch.idleUntil { screen.findViewById<TextView>(R.id.text_view_subtitle).text.toString() == "09121234567" })

        // No button is tapped: setting the full code is what makes the screen submit it.
        screen.findViewById<EditText>(R.id.pin_view_confirm_code).setText(login.pinCodes.getValue(userId).first)

        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentPinSettings })
        val newToken = storedAccessToken()
        // A different stored token that the backend maps back to the same user id shows the
        // session was signed in again, not kept.
        assertNotEquals(oldToken, newToken)
        assertEquals(userId, login.userIdOfAccess[newToken])
    }

    @Test
    fun `a wrong code is refused, the session kept, and the right one still taken`() {
        val (userId, oldToken) = codeAsked()
        val host = Launch.behindChecks(R.id.fragment_pin_otp, graph = R.navigation.nav_graph_profile)
        val field = Launch.shown(host)!!.requireView().findViewById<EditText>(R.id.pin_view_confirm_code)
        assertTrue(Launch.idleUntil { login.pinCodes.containsKey(userId) })
        val code = login.pinCodes.getValue(userId).first
        // Changes only the last digit, adding one modulo 10, so the wrong code keeps its length: a
        // code ending in 9 ends in 0, one ending in 4 ends in 5.
        val wrong = code.dropLast(1) + ((code.last() - '0' + 1) % 10)

        field.setText(wrong)
        // The condition never holds, so this only lets two seconds pass for the refusal to arrive
        // before the checks.
        Launch.idleUntil(2_000) { false }
        assertTrue(Launch.shown(host) is FragmentPinOtp)
        assertEquals(oldToken, storedAccessToken())
        // The issued code is unchanged, so the right one can still be typed afterwards without a
        // resend.
        assertEquals(code, login.pinCodes[userId]?.first)

        field.setText(code)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentPinSettings })
    }

    @Test
    fun `a resend that fails after a failed resend shows the resend label again`() {
        val (userId, _) = codeAsked()
        val host = Launch.behindChecks(R.id.fragment_pin_otp, graph = R.navigation.nav_graph_profile)
        val screen = Launch.shown(host)!!.requireView()
        assertTrue(Launch.idleUntil { login.pinCodes.containsKey(userId) })
        val resend = screen.findViewById<Button>(R.id.button_confirm_resend)
        val label = screen.context.getString(R.string.resendCode)
        // Stopped only after the code was issued, so the screen has loaded. From here every
        // request to the backend fails.
        backend.stop() // the server out of reach: each resend fails

        Launch.tap(resend)
        // After the first failed resend, the button is enabled again and shows the resend label.
        assertTrue(Launch.idleUntil { resend.isEnabled && resend.text.toString() == label })
        Launch.tap(resend)
        // Three seconds pass so any update caused by the second failure has run before the label
        // is checked.
        Launch.idleUntil(3_000) { false }
        assertEquals(label, resend.text.toString())
    }
}
