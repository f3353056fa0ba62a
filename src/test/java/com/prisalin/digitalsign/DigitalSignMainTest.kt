package com.prisalin.digitalsign

import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.DIGITAL_SIGN_FEE
import com.prisalin.backend.PROFILE
import com.prisalin.backend.SETTINGS_FEATURES
import com.prisalin.digitalsign.ui.onboarding.FragmentOnBoardingDigitalSign
import com.prisalin.navigation.model.digitalSign.NavModelOnBoardingDigitalSign
import com.prisalin.settings.ui.FragmentSettings
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The digital sign's main screen, reached from the settings list, behind the device checks, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class DigitalSignMainTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `settings, Digital sign, with no identity registered the onboarding shows the device's fee and steps`() {
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(
            mapOf("userId" to "u1", "cellNumber" to "09121234567", "name" to "Sara", "surname" to "Karimi")
        )
        backend.state.values[SETTINGS_FEATURES] = CopyOnWriteArrayList(listOf(
            mapOf("uid" to "digital_sign", "name" to "Digital sign", "featureName" to 64, "categoryId" to "Security")))
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        Settings.Secure.putString(host.requireContext().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val list = Launch.shown(host) as FragmentSettings
        assertTrue(Launch.idleUntil { Launch.texts(list.requireView()).contains("Digital sign") })
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { Launch.texts(it) == listOf("Digital sign") }.performClick()

        // the main screen reads the profile, the (missing) eKYC record and the device's config, then hands the config on
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentOnBoardingDigitalSign })
        val onboarding = Launch.shown(host) as FragmentOnBoardingDigitalSign
        val data = onboarding.requireArguments().getParcelable<NavModelOnBoardingDigitalSign>("data")!!
        assertEquals(DIGITAL_SIGN_FEE, data.registrationAmount)
        assertEquals("DS-LIC-device-1", data.licence)
        assertEquals("09121234567", data.phoneNumber)
        assertEquals(listOf("Registration fee", "Your identity", "Your signing key"), data.walkThrough.map { it.title })
        val amount = onboarding.requireView().findViewById<TextView>(R.id.textViewAmount).text.toString()
        assertTrue(amount, amount.filter(Char::isDigit) == DIGITAL_SIGN_FEE.toString())
        assertTrue(host.navController.previousBackStackEntry?.destination?.id != R.id.fragmentMainDigitalSign)
    }
}
