package com.prisalin.token_revocation.ui

import api.ApiLogin
import com.prisalin.app.android.Launch
import com.prisalin.backend.Backend
import com.prisalin.backend.LoginState
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain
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
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import androidx.test.platform.app.InstrumentationRegistry
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import utils.DeviceInfoHelper

/**
 * The signed-in devices screen, opened from the settings list behind the device checks, against the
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
        val code = (backend.state.values["login"] as LoginState).codes.getValue(userId).first
        login.activate(RequestActivationDomain(userId, code)).last().data!!
    }

    /** This device and [others] signed in to [cell]'s account, which this one's session holds; the settings list's devices screen opened. */
    private fun devicesScreen(cell: String, vararg others: String): Pair<String, NavHostFragment> {
        Launch.deviceSettings()
        val thisDevice = DeviceInfoHelper.getDevice(RuntimeEnvironment.getApplication()).deviceId!!
        val phone = signIn(cell, thisDevice)
        others.forEach { signIn(cell, it) }
        runBlocking {
            koin.get<SessionStore>().saveUserToken(
                UserTokenDomain(phone.userIdToken, phone.accessToken, phone.refreshToken, phone.tokenType, null, null)
            )
        }
        // the settings list's signed-in devices entry (FeatureActionType.SETTINGS_TOKEN_REVOCATION), one of the stand-in's rows
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Launch.idleUntil { (0 until list.childCount).any { Launch.texts(list.getChildAt(it)) == listOf("Devices") } })
        Launch.tap((0 until list.childCount).map(list::getChildAt).first { Launch.texts(it) == listOf("Devices") })
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentTokenRevocation })
        return phone.userIdToken to host
    }

    @Test
    fun theSettingsDevicesListTheOtherDevicesAndARevokedOneLeavesTheList() {
        val (user, host) = devicesScreen("09121112233", "tablet-2")
        val thisDevice = DeviceInfoHelper.getDevice(RuntimeEnvironment.getApplication()).deviceId!!

        // this device is not listed, the other is; its button revokes it
        val clients = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_clients)
        assertTrue(Launch.idleUntil { clients.childCount == 1 })
        Launch.tap(clients.getChildAt(0).findViewById<View>(R.id.button_client_revoke))
        assertTrue(Launch.idleUntil { clients.childCount == 0 })
        val devices = (backend.state.values["login"] as LoginState).users.getValue(user).devices
        assertEquals(setOf(thisDevice), devices.keys)
    }

    @Test
    fun devicesRevokedOneAfterAnotherStayGoneWhenTheUserComesBackToTheApp() {
        val (user, host) = devicesScreen("09121112244", "tablet-2", "tablet-3", "tablet-4")
        val clients = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_clients)
        for (left in 2 downTo 1) {
            assertTrue(Launch.idleUntil { clients.adapter?.itemCount == left + 1 && clients.childCount > 0 })
            Launch.tap(clients.getChildAt(0).findViewById<View>(R.id.button_client_revoke))
            assertTrue(Launch.idleUntil { clients.adapter!!.itemCount == left })
        }

        // the user leaves the app and comes back to the screen
        val activity = host.requireActivity()
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(activity); callActivityOnStop(activity)
            callActivityOnRestart(activity); callActivityOnStart(activity); callActivityOnResume(activity)
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val devices = (backend.state.values["login"] as LoginState).users.getValue(user).devices
        assertEquals(2, devices.size)
        // only the device still signed in is listed, and its button can revoke it
        assertEquals(1, clients.adapter!!.itemCount)
        assertTrue(clients.getChildAt(0).findViewById<View>(R.id.button_client_revoke).isVisible)
    }
}
