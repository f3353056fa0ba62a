/*
 * Runs logout as the app wires it. Launch.behindChecks brings up the profile graph, so Koin holds
 * the app's modules, and signedIn registers a user and device at the backend. UseCaseLogout is
 * then fetched from GlobalContext. The backend's LoginState is read directly to show that the
 * access token no longer maps to a user and that the device list is empty.
 */
package com.prisalin.app.android.domain.usecase.logout

import android.provider.Settings
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.logout.LogoutParams
import com.prisalin.backend.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Logout through the app's UseCaseLogout (its Koin graph) against the stand-in: the device's tokens stop working. */
@RunWith(RobolectricTestRunner::class)
class UseCaseLogoutTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `logout signs the device out and its tokens no longer answer`() {
        // Must run before GlobalContext.get(), which has no Koin instance until the app has
        // started one.
        Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val token = com.prisalin.store.signedIn(backend)
        val login = backend.state.values["login"] as LoginState
        // Read from Settings.Secure as the app reads it under Robolectric, and sent with the
        // refresh token.
        val deviceId = Settings.Secure.getString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID)

        val done = GlobalContext.get().get<UseCaseLogout>().execute(LogoutParams(token.refreshToken, deviceId)).blockingFirst()

        assertEquals(Unit, done)
        assertFalse(login.userIdOfAccess.containsKey(token.accessToken))
        assertTrue(login.users.getValue(token.userId).devices.isEmpty())
    }
}
