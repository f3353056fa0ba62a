package com.prisalin.login

import androidx.lifecycle.viewModelScope
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.Backend
import com.prisalin.backend.LoginState
import com.prisalin.common.utils.PhoneNumber
import com.prisalin.login.ui.confirmcode.FragmentLoginConfirmCodeArgs
import com.prisalin.login.ui.confirmcode.ViewModelConfirmCode
import com.prisalin.login.ui.sharedvm.ViewModelLoginShared
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.navigation.model.login.NavModelConfirmCode
import cv.SessionStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Tasks
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import utils.DeviceInfoHelper
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import android.widget.EditText
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.prisalin.login.ui.referral.FragmentReferralBottomSheet
import com.prisalin.login.ui.referral.FragmentReferralSuccessfulBottomSheet
import java.net.HttpURLConnection
import java.net.URL
import com.prisalin.login.ui.phoneinput.FragmentPhoneInputBottomSheet

/**
 * Login by phone number and one-time code with the login's view models from the app's Koin graph,
 * against the stand-in: the code sent to the number signs the device in, its tokens are stored, the
 * terms are accepted and the main page follows (the code typed into the code screen, or read from its SMS); a malformed
 * number is refused.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        Thread.currentThread().uncaughtExceptionHandler = null
        com.prisalin.login.utils.receiver.AuthSmsReceiver.setListener(null)
        stopKoin()
        backend.stop()
    }

    private val koin get() = GlobalContext.get()
    private val login get() = backend.state.values["login"] as LoginState
    /** This device, as the login screens describe it (its ANDROID_ID set by Launch.deviceSettings). */
    private val device get() = DeviceInfoHelper.getDevice(RuntimeEnvironment.getApplication())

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
        // an exception the main thread leaves uncaught ends the app on a device
        val uncaught = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught += e }
        // the login's first screen: its terms link opens the terms page, and back shows the screen again
        val host = Launch.behindChecks(R.id.fragment_login_onboarding)
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.textViewLoginTac))
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_web_view && Launch.shown(host)?.view != null })
        host.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_login_onboarding && Launch.shown(host)?.view != null })
        // a tap on its number field opens the phone number sheet
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.editTextLoginPhoneNum))
        Launch.idleUntil { host.childFragmentManager.findFragmentByTag(FragmentPhoneInputBottomSheet.TAG)?.view != null }
        val sheet = host.childFragmentManager.findFragmentByTag(FragmentPhoneInputBottomSheet.TAG)!!.requireView()
        sheet.findViewById<EditText>(R.id.editTextLoginPhoneNum).setText("09364445566")
        shadowOf(Looper.getMainLooper()).idle()
        Launch.tap(sheet.findViewById<View>(R.id.buttonPhoneConfirm).findViewById<View>(R.id.materialButton))
        // the stand-in's code for the number leads to the code screen
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_login_confirm_code })
        val model = FragmentLoginConfirmCodeArgs.fromBundle(Launch.shown(host)!!.requireArguments()).value
        assertEquals("09364445566", model.phoneNumber)
        assertEquals(emptyList<Throwable>(), uncaught)
        val code = login.codes.getValue(model.userIdToken).first

        // the code typed into its boxes submits itself
        val otp = Launch.shown(host)!!.requireView().findViewById<ViewGroup>(R.id.pinViewConfirmCode)
        (0 until otp.childCount).map(otp::getChildAt).filterIsInstance<EditText>().single().setText(code)
        // half a second after the session is stored, the terms (waiting for a new user's
        // acceptance) show; accepted, they are kept for the user and the main page follows
        assertTrue(Launch.idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            host.navController.currentDestination?.id == R.id.fragment_tac_accept
        })
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.accept_button).findViewById<View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragmentMain })
        assertEquals("2.5.11", login.users.getValue(model.userIdToken).tacAccepted)

        // the tokens the stand-in gave are the session's; the device's push token reached it
        val stored = runBlocking { koin.get<SessionStore>().userTokenSuspend() }
        assertEquals(model.userIdToken, login.userIdOfAccess[stored.accessToken])
        assertTrue(login.users.getValue(model.userIdToken).devices.getValue(device.deviceId).pushToken!!.isNotEmpty())
    }

    @Test
    fun aUserWhoAcceptedTheTermsGoesFromTheCodeStraightToTheMainPage() {
        Launch.deviceSettings()
        val model = requestCode(koin.get(), "09121234567")!!
        login.users.getValue(model.userIdToken).tacAccepted = "2.5.11"
        val host = Launch.behindChecks(R.id.fragment_login_confirm_code, FragmentLoginConfirmCodeArgs(model).toBundle())
        val otp = Launch.shown(host)!!.requireView().findViewById<ViewGroup>(R.id.pinViewConfirmCode)
        (0 until otp.childCount).map(otp::getChildAt).filterIsInstance<EditText>().single()
            .setText(login.codes.getValue(model.userIdToken).first)
        assertTrue(Launch.idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            host.navController.currentDestination?.id == R.id.fragmentMain
        })
    }

    @Test
    fun theCodeReadFromTheSmsSignsTheDeviceIn() {
        // the backend's SMS carries the app's retriever hash: the code screen waits for the SMS
        backend.state.get("login") { LoginState() }.smsAutofill = true
        Launch.deviceSettings()
        val app = RuntimeEnvironment.getApplication()
        // Play services' retriever, which this machine lacks, as a started one
        loadKoinModules(module { single<SmsRetrieverClient> { object : SmsRetrieverClient(app) {
            override fun startSmsRetriever() = Tasks.forResult<Void>(null)
            override fun startSmsUserConsent(senderAddress: String?) = Tasks.forResult<Void>(null)
        } } })
        val model = requestCode(koin.get(), "09121234567")!!
        assertTrue(model.autofill)
        login.users.getValue(model.userIdToken).tacAccepted = "2.5.11"
        val host = Launch.behindChecks(R.id.fragment_login_confirm_code, FragmentLoginConfirmCodeArgs(model).toBundle())
        val code = login.codes.getValue(model.userIdToken).first
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code: $code\nFA+9qCX9VSu"))
        assertTrue(Launch.idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            host.navController.currentDestination?.id == R.id.fragmentMain
        })
        assertEquals(model.userIdToken, login.userIdOfAccess[runBlocking { koin.get<SessionStore>().userTokenSuspend() }.accessToken])
    }

    @Test
    fun aReferralCodeIsCheckedByTheBackendBeforeItIsTaken() {
        // a friend's code, as the stand-in gives a signed-in user his own
        val friendCode = (URL(backend.url + "referral").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer friend")
            Regex("\"content\":\"(\\w+)\"").find(inputStream.reader().readText())!!.groupValues[1]
        }
        val host = Launch.behindChecks(R.id.fragment_login_onboarding)
        val screen = Launch.shown(host)!!.requireView()
        Launch.tap(screen.findViewById<View>(R.id.loginReferral))
        Launch.idleUntil { host.childFragmentManager.findFragmentByTag(FragmentReferralBottomSheet.TAG)?.view != null }
        val sheet = host.childFragmentManager.findFragmentByTag(FragmentReferralBottomSheet.TAG)!!.requireView()
        val field = sheet.findViewById<EditText>(R.id.editTextReferral)
        val layout = sheet.findViewById<TextInputLayout>(R.id.textInputLayoutReferral)

        // a code that is nobody's is refused on the sheet
        field.setText("R0")
        Launch.tap(sheet.findViewById<View>(R.id.buttonSubmit).findViewById<View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { layout.error != null })

        // the friend's code is taken: the sheet closes, the accepted sheet shows, the line names it
        field.setText(friendCode)
        Launch.tap(sheet.findViewById<View>(R.id.buttonSubmit).findViewById<View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { host.childFragmentManager.findFragmentByTag(FragmentReferralSuccessfulBottomSheet.getTag()) != null })
        assertTrue(screen.findViewById<TextView>(R.id.loginReferral).text.startsWith(friendCode))
    }

    @Test
    fun aMalformedNumberIsRefused() {
        // typed into the phone number sheet: the field shows the error and confirm stays off
        val host = Launch.behindChecks(R.id.fragment_login_onboarding)
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.editTextLoginPhoneNum))
        Launch.idleUntil { host.childFragmentManager.findFragmentByTag(FragmentPhoneInputBottomSheet.TAG)?.view != null }
        val sheet = host.childFragmentManager.findFragmentByTag(FragmentPhoneInputBottomSheet.TAG)!!.requireView()
        sheet.findViewById<EditText>(R.id.editTextLoginPhoneNum).setText("0912123456x")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(sheet.findViewById<TextInputLayout>(R.id.textInputLayoutLoginPhoneNum).error)
        assertFalse(sheet.findViewById<View>(R.id.buttonPhoneConfirm).findViewById<View>(R.id.materialButton).isEnabled)
        // sent anyway, the backend refuses it and no code is made
        assertNull(requestCode(koin.get(), "0912123456x"))
        assertTrue((backend.state.values["login"] as LoginState?)?.codes.orEmpty().isEmpty())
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
