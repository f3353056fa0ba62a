/*
 * Drives the settings list to the social payment screen and edits the payment link through its
 * dialog, then checks the result both on screen and in the backend's state. The profile seeded in
 * the backend supplies the user id u1, and the link is expected to end with it. The test then
 * swaps that id for a chosen username, and the screen's link and the gateway's stored username
 * must agree.
 */
package com.prisalin.socialpayment

import android.view.View
import android.widget.EditText
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.PROFILE
import com.prisalin.backend.SOCIAL_GATEWAY
import com.prisalin.settings.ui.FragmentSettings
import com.prisalin.settings.settingsRow
import com.prisalin.settings.settingsTexts
import com.prisalin.socialpayment.ui.setting.FragmentSettingSocailPayment
import com.prisalin.socialpayment.ui.setting.dialogEditLink.DialogSocialPaymentEditLink
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The settings list's social payment row, the gateway's settings and its link edited, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SocialPaymentSettingsTest {
    /**
     * Built per test instance, and JUnit makes a new instance for each test method, so every test
     * gets a fresh backend.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        // Koin is stopped before the backend, so nothing resolved from the app's graph outlives
        // the test.
        stopKoin()
        backend.stop()
    }

    @Test
    fun `settings, Social payment, the gateway's settings, then its link edited and saved`() {
        // The profile map is fetched with an empty ConcurrentHashMap as its default and filled
        // before any screen is launched, so the first profile request already sees user u1.
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(
            mapOf("userId" to "u1", "cellNumber" to "09121234567", "name" to "Sara", "surname" to "Karimi")
        )
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(host) as FragmentSettings
        assertTrue(Launch.idleUntil { settingsTexts(list).contains("Social payment") })
        Launch.tap(settingsRow(list) { it == listOf("Social payment") })
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentSettingSocailPayment })
        val settings = Launch.shown(host) as FragmentSettingSocailPayment
        fun link() = settings.requireView().findViewById<android.widget.TextView>(R.id.text_view_pay_link).text.toString()
        // Waits until the shown link ends with the seeded user id u1.
        assertTrue(Launch.idleUntil { link().endsWith("/pay/u1") })
        // Keeps the link's prefix on its own, so the checks below hold whatever host the backend
        // serves; for example, ".../pay/u1" gives ".../pay/".
        val base = link().removeSuffix("u1")

        Launch.tap(settings.requireView().findViewById<View>(R.id.button_edit_link))
        fun dialog() = host.childFragmentManager.fragments.filterIsInstance<DialogSocialPaymentEditLink>().firstOrNull()
        assertTrue(Launch.idleUntil { dialog()?.view != null })
        val input = dialog()!!.requireView().findViewById<EditText>(R.id.text_input_edit_social_payment_edit_link)
        // The dialog opens filled with the current link.
        assertEquals(base + "u1", input.text.toString())
        input.setText(base + "sara-pay")
        Launch.tap(dialog()!!.requireView().findViewById<View>(R.id.save_button))
        // Both must hold together: the dialog has closed and the settings screen shows the new
        // link.
        assertTrue(Launch.idleUntil { dialog() == null && link() == base + "sara-pay" })
        // The backend stores only the username, the text typed after the prefix.
        assertEquals("sara-pay", backend.state.get(SOCIAL_GATEWAY) { ConcurrentHashMap<String, Any?>() }["username"])
    }
}
