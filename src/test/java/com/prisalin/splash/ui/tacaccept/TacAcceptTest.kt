package com.prisalin.splash.ui.tacaccept

import android.provider.Settings
import androidx.core.os.bundleOf
import api.ApiLogin
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.Backend
import com.prisalin.backend.LoginState
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain
import com.prisalin.repository.login.RepositoryLoginImpl
import cv.SessionStore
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
import org.robolectric.annotation.Config

/**
 * The terms' acceptance (nav_graph_login's fragment_tac_accept), behind the device checks, against
 * the stand-in: the signed-in user accepts the terms and the main page follows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class TacAcceptTest {
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the terms accepted are kept for the user and the main page follows`() {
        val koin = GlobalContext.get()
        val login = backend.state.get("p2.login") { LoginState() }
        Launch.deviceSettings()
        val deviceId = Settings.Secure.getString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID)
        val userId = runBlocking {
            val repository = RepositoryLoginImpl(koin.get<ApiLogin>(), koin.get())
            val userId = repository.sendSMS(RequestSendSmsDomain(com.prisalin.mini_domain.model.user.DeviceDomain(deviceId = deviceId), "09121234567", null)).last().data!!.userIdToken
            val tokens = repository.activate(RequestActivationDomain(userId, login.codes.getValue(userId).first)).last().data!!
            koin.get<SessionStore>().saveUserToken(UserTokenDomain(userId, tokens.accessToken, tokens.refreshToken, tokens.tokenType, null, null))
            userId
        }
        val host = Launch.behindChecks(R.id.fragment_tac_accept, bundleOf("url" to backend.url + "tac"))

        Launch.shown(host)!!.requireView().findViewById<android.view.View>(R.id.accept_button).performClick()

        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragmentMain })
        assertEquals("2.5.11", login.users.getValue(userId).tacAccepted)
    }
}
