/*
 * Tests ViewModelMainProfile, taken from Koin after the settings list has loaded the seeded
 * profile, through its profileEdited flag, updateProfile and its loading, profile and
 * finishOnSuccess values. profileLoaded seeds PROFILE, opens the list and waits until the view
 * model holds the loaded name. Edits are made by assigning a copy to mutableProfileDetails. The
 * second test stops the backend before saving, so the save fails.
 */
package com.prisalin.profile

import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.PROFILE
import com.prisalin.mini_domain.model.profile.RequestUserProfileUpdateDomain
import com.prisalin.profile.ui.main.ViewModelMainProfile
import com.prisalin.settings.ui.FragmentSettings
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The profile edited from the profile tab (getModuleProfile's ViewModelMainProfile), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * A positional request: the given name, a fixed surname, gender 2, the seeded phone number and
     * user id u1, with the other fields null.
     */
    private fun edit(name: String) = RequestUserProfileUpdateDomain(name, "Karimi", null, null, null, null, 2,
        "09121234567", null, null, null, "u1")

    private fun profileLoaded(): ViewModelMainProfile {
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(
            mapOf("userId" to "u1", "cellNumber" to "09121234567", "name" to "Sara", "surname" to "Karimi", "gender" to 2)
        )
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(host) as FragmentSettings
        assertTrue(Launch.idleUntil { Launch.texts(list.requireView()).contains("Sara Karimi") })
        // Taken from Koin's global context. Waiting for its loaded name shows it holds the profile
        // the list displayed.
        val profile = GlobalContext.get().get<ViewModelMainProfile>()
        assertTrue(Launch.idleUntil { profile.mutableProfileDetails.value?.name == "Sara" })
        return profile
    }

    @Test
    fun `an edit counts as one until it is saved, and the settings list then shows the saved name`() {
        val profile = profileLoaded()
        // Gender 2 from the backend is turned into this label.
        assertEquals("خانم", profile.mutableProfileDetails.value?.gender)
        assertFalse(profile.profileEdited.value)
        profile.mutableProfileDetails.value = profile.mutableProfileDetails.value!!.copy(name = "Mina")
        assertTrue(Launch.idleUntil { profile.profileEdited.value })

        // After the save, profileEdited is false again, because the saved profile is now what the
        // form is compared with.
        profile.updateProfile(false, edit("Mina"))
        assertTrue(Launch.idleUntil { profile.profile.value.data?.name == "Mina" && !profile.loading.value })
        assertFalse(profile.profileEdited.value)

        // A second host reloads the list, which shows the saved name from the backend.
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(host) as FragmentSettings
        assertTrue(Launch.idleUntil { Launch.texts(list.requireView()).contains("Mina Karimi") })
    }

    @Test
    fun `a save that fails leaves the form edited and the profile as it was`() {
        val profile = profileLoaded()
        // the form's edit check has answered before the save, so its answer cannot overwrite the save's
        profile.mutableProfileDetails.value = profile.mutableProfileDetails.value!!.copy(name = "Mina")
        assertTrue(Launch.idleUntil { profile.profileEdited.value })
        backend.stop()
        profile.updateProfile(true, edit("Mina"))
        // profileEdited stays true and finishOnSuccess stays false even though true was passed,
        // and the profile keeps the loaded name.
        assertTrue(Launch.idleUntil { profile.profileEdited.value && !profile.loading.value })
        assertFalse(profile.finishOnSuccess.value)
        assertEquals("Sara", profile.profile.value.data?.name)
    }
}
