/*
 * Saves a profile through the ProfileRemoteRepository taken from the Koin graph, then reads it
 * back and compares the name, surname, birthday, gender and cell number. Launch.deviceSettings
 * runs before the repository is fetched from GlobalContext. stop ends Koin and then the backend,
 * so the next test can start both again.
 */
package com.prisalin.profile

import com.prisalin.app.android.Launch
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.profile.RequestUserProfileUpdateDomain
import cv.ProfileRemoteRepository
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The profile saved through the app's profile repository (its Koin graph) to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileSaveTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts its own backend here.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a profile saved is read back with its name, birthday and gender`() = runBlocking {
        Launch.deviceSettings()
        val profiles = GlobalContext.get().get<ProfileRemoteRepository>()
        // last() waits for the flow to finish and keeps only its final emission, after any loading
        // state; the birthday and gender passed here are the values checked on read.
        val saved = profiles.updateProfile(RequestUserProfileUpdateDomain("Sara", "Karimi", null, null,
            631152000000L, null, 2, "09121234567", null, null, null, null)).last()
        assertEquals(Resource.Status.SUCCESS, saved.status)
        // The !! fails the test at once if the read brings no data.
        val read = profiles.getProfileData().last().data!!
        assertEquals("Sara" to "Karimi", read.name to read.surname)
        assertEquals(631152000000L to 2, read.birthdate to read.gender)
        assertEquals("09121234567", read.cellNumber)
    }
}
