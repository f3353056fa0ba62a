package com.prisalin.token_revocation.ui

import api.ApiLogin
import com.prisalin.app.android.Launch
import com.prisalin.backend.Backend
import com.prisalin.backend.LoginState
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain
import com.prisalin.mini_domain.model.tokenRevocation.RequestRevokeDomain
import com.prisalin.mini_domain.model.user.DeviceDomain
import com.prisalin.repository.login.RepositoryLoginImpl
import cv.SessionStore
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The signed-in devices screen's view model as the app's Koin graph builds it, against the
 * stand-in: the session's stored token goes out with each call, so the other devices are listed
 * and one is revoked.
 */
@RunWith(RobolectricTestRunner::class)
class TokenRevocationStartTest {
    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Launch.startBackend()
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            backend.stop()
            System.clearProperty("prisalin.api.base.url")
        }
    }

    // the App starts Koin for each test
    @After
    fun stopApp() = stopKoin()

    private val koin get() = GlobalContext.get()

    /** Signs a device in by the one-time code the stand-in printed for it. */
    private fun signIn(cell: String, deviceId: String) = runBlocking {
        val login = RepositoryLoginImpl(koin.get<ApiLogin>(), koin.get())
        val userId = login.sendSMS(RequestSendSmsDomain(DeviceDomain(deviceId = deviceId), cell, null)).last().data!!.userIdToken
        val code = (backend.state.values["p2.login"] as LoginState).codes.getValue(userId).first
        login.activate(RequestActivationDomain(userId, code)).last().data!!
    }

    @Test
    fun theOtherDevicesAreListedAndARevokedOneLeavesTheList() {
        val phone = signIn("09121112233", "phone-1")
        signIn("09121112233", "tablet-2")
        runBlocking {
            koin.get<SessionStore>().saveUserToken(
                UserTokenDomain(phone.userIdToken, phone.accessToken, phone.refreshToken, phone.tokenType, null, null)
            )
        }
        val viewModel = koin.get<ViewModelTokenRevocation>()

        viewModel.getClients("phone-1")
        Launch.idleUntil { viewModel.clients.value != null || viewModel.errorMessage.value != null }
        assertEquals(null, viewModel.errorMessage.value)
        assertEquals(listOf("tablet-2"), viewModel.clients.value?.clienst?.map { it.device?.deviceId })

        viewModel.revokeDevice(RequestRevokeDomain("tablet-2", 0))
        Launch.idleUntil { viewModel.revokeStateFlow.value != null }
        assertEquals(0, viewModel.revokeStateFlow.value?.position)
        val devices = (backend.state.values["p2.login"] as LoginState).users.getValue(phone.userIdToken).devices
        assertEquals(setOf("phone-1"), devices.keys)
    }
}
