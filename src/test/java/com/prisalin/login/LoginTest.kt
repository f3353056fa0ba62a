package com.prisalin.login

import androidx.lifecycle.viewModelScope
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.Backend
import com.prisalin.backend.LoginState
import com.prisalin.common.utils.PhoneNumber
import com.prisalin.login.ui.confirmcode.ViewModelConfirmCode
import com.prisalin.login.ui.sharedvm.ViewModelLoginShared
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.user.DeviceDomain
import com.prisalin.navigation.model.login.NavModelConfirmCode
import cv.SessionStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import navigation.PlateDetailsResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/**
 * Login by phone number and one-time code with the login's view models from the app's Koin graph,
 * against the stand-in: the code sent to the number signs the device in, its tokens are stored and
 * the main page follows; a malformed number is refused.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private val koin get() = GlobalContext.get()
    private val login get() = backend.state.values["p2.login"] as LoginState
    private val device = DeviceDomain(deviceId = "login-test-device")

    /** The number typed, then the code requested: the confirm-code screen's model, or null. */
    private fun requestCode(shared: ViewModelLoginShared, number: String): NavModelConfirmCode? {
        var next: NavModelConfirmCode? = null
        var refused = false
        shared.viewModelScope.launch { shared.navigation.collect { next = it } }
        shared.viewModelScope.launch { shared.errorMessage.collect { refused = true } }
        shared.sendSmsToUser(device, PhoneNumber(number).normalized())
        Launch.idleUntil { next != null || refused }
        return next
    }

    @Test
    fun aNumberAndItsCodeSignTheDeviceInAndLeadToTheMainPage() {
        Launch.deviceSettings()
        val shared = koin.get<ViewModelLoginShared>()
        shared.onPhoneNumberChanged(PhoneNumber("09121234567"))
        assertTrue(shared.nextEnabled.value)
        val model = requestCode(shared, "09121234567")!!
        assertEquals("09121234567", model.phoneNumber)
        val code = login.codes.getValue(model.userIdToken).first

        val confirm = koin.get<ViewModelConfirmCode>()
        var signedIn: String? = null
        confirm.viewModelScope.launch { confirm.tacEvent.collect { signedIn = it.userId } }
        confirm.activate(RequestActivationDomain(model.userIdToken, code), model.phoneNumber, device)
        Launch.idleUntil { signedIn != null }

        // the tokens the stand-in gave are the session's; the device's push token reached it
        val stored = runBlocking { koin.get<SessionStore>().userTokenSuspend() }
        assertEquals(model.userIdToken, login.userIdOfAccess[stored.accessToken])
        assertEquals(model.userIdToken, signedIn)
        assertTrue(login.users.getValue(model.userIdToken).devices.getValue("login-test-device").pushToken!!.isNotEmpty())

        var next: PlateDetailsResult? = null
        confirm.navigationEvents.observeForever { next = it.peekContent() }
        confirm.navigateToHome()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(R.id.action_to_home, (next as PlateDetailsResult.Directions).directions.actionId)
    }

    @Test
    fun aMalformedNumberIsRefused() {
        Launch.deviceSettings()
        val shared = koin.get<ViewModelLoginShared>()
        shared.onPhoneNumberChanged(PhoneNumber("0912123456x"))
        assertFalse(shared.nextEnabled.value)
        assertNull(requestCode(shared, "0912123456x"))
        assertTrue((backend.state.values["p2.login"] as LoginState?)?.codes.orEmpty().isEmpty())
    }

    @Test
    fun aWrongCodeIsRefusedAndNothingIsStored() {
        Launch.deviceSettings()
        val model = requestCode(koin.get(), "09121234567")!!
        val confirm = koin.get<ViewModelConfirmCode>()
        var submitEnabled = false
        confirm.viewModelScope.launch { confirm.submitEnabled.collect { submitEnabled = it } }
        confirm.activate(RequestActivationDomain(model.userIdToken, "00000"), model.phoneNumber, device)
        Launch.idleUntil { submitEnabled }
        assertTrue(submitEnabled)
        assertTrue(login.userIdOfAccess.isEmpty())
    }
}
