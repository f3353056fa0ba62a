/*
 * Checks that a cancelled result for request code 1090, handed to ActivityMain, takes the digital
 * sign's main screen back to the profile once that screen resumes. The backend is seeded with a
 * profile, a paid purchase and a registered device keyed by the Android id. The digital sign is
 * then opened from the profile graph, and the result is pushed by reflection into a separately
 * built ActivityMain. Finally the main screen's max lifecycle is stepped down and up, so its
 * resume runs after the result exists.
 */
package com.prisalin.digitalsign

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.ActivityMain
import com.prisalin.backend.DIGITAL_SIGN_FEE
import com.prisalin.backend.DigitalSignDevice
import com.prisalin.backend.PROFILE
import com.prisalin.backend.Purchase
import com.prisalin.backend.SDK_PURCHASES
import com.prisalin.backend.digitalSignDevices
import com.prisalin.backend.sdkPurchase
import com.prisalin.digitalsign.ui.main.FragmentMainDigitalSign
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pki.PkiSdk

/**
 * The result that ActivityMain publishes for request code 1090 (the digital sign's outside activity), which the
 * digital sign's main screen reads when it shows again; behind the checks, against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DigitalSignResultTest {
    /**
     * Each test instance starts its own backend, seeded below through its state map.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a result of request code 1090 that is not OK takes the main screen back to the settings`() {
        val context: Context = RuntimeEnvironment.getApplication()
        // The Android id is set to device-3 so the app's device id matches the key the seeded
        // device is stored under.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-3")
        // The profile map is created if absent and given the same user id that the navigation
        // argument carries.
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(mapOf("userId" to "u1", "cellNumber" to "09121234567"))
        // a registered device with its key
        val ticket = sdkPurchase(backend.state, DIGITAL_SIGN_FEE, "digital-sign:device-3")
        // The purchase stored under the device's ticket gets a tracking code. The !! fails the
        // test if sdkPurchase did not store it under that ticket.
        backend.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }[ticket]!!.trackingCode = "900003"
        digitalSignDevices(backend.state)["device-3"] = DigitalSignDevice("device-3").apply {
            this.ticket = ticket
            // One registration, DS3, with the same national code on the registration and on its
            // card.
            registrations["DS3"] = mapOf("nationalCode" to "0012345679", "name" to mapOf("firstName" to "Sara", "lastName" to "Karimi"),
                "nationalCard" to mapOf("code" to "0012345679", "serial" to "A12"))
            // The public key is the part of a PKI SDK signature before the first dot.
            // substringBefore returns the whole string when there is no dot.
            publicKey = PkiSdk("").sign(context, "key request", 2)!!.substringBefore('.')
        }
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        // The digital sign is entered through the profile graph's action, with the user id of the
        // seeded profile.
        host.navController.navigate(R.id.action_to_digital_sign, bundleOf("userId" to "u1"))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMainDigitalSign })
        val main = Launch.shown(host)!!

        // the outside activity answers while the main screen waits behind it: ActivityMain hands the result on
        ActivityMain::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }
            .invoke(Robolectric.buildActivity(ActivityMain::class.java).get(), 1090, Activity.RESULT_CANCELED, null)
        // Stepping the max lifecycle to STARTED and then to RESUMED pauses and resumes the screen,
        // so its onResume runs after the result was published.
        host.childFragmentManager.beginTransaction().setMaxLifecycle(main, Lifecycle.State.STARTED).commitNow()
        host.childFragmentManager.beginTransaction().setMaxLifecycle(main, Lifecycle.State.RESUMED).commitNow()

        // The cancelled result must lead back to fragmentProfile, where this graph started.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragmentProfile })
    }
}
