/*
 * Exercises the PIN entry screen of the app_navigation graph against one Backend shared by the
 * whole class. Each test first runs signedIn, which calls RepositoryLoginImpl to send the SMS and
 * to activate with the code held in the backend's LoginState. signedIn then sets that user's PIN
 * to 1234 and saves the tokens in SessionStore. Only after that is a screen built, either by
 * pinScreen on a bare AppCompatActivity or by launching ActivityMain itself. Digits are tapped
 * through type, and each outcome is read from the named pinResult subject, the stored token, the
 * backend's login maps and the current navigation destination.
 */
package com.prisalin.app.android.ui.pin

import android.provider.Settings
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import api.ApiLogin
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.pin.enter.FragmentPin
import com.prisalin.app.pin.PinModuleView
import com.prisalin.app.pin.PinResult
import com.prisalin.backend.Backend
import com.prisalin.backend.LoginState
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain
import com.prisalin.mini_domain.model.user.DeviceDomain
import com.prisalin.pin_security.Authorization
import com.prisalin.repository.login.RepositoryLoginImpl
import cv.SessionStore
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import com.prisalin.app.android.ui.main.ActivityMain
import com.prisalin.common.ui.main.FragmentMain
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.android.controller.ActivityController
import securitycheck.UseCaseResignCheck

/**
 * The PIN screen that ActivityMain's action_to_pin opens, on the app's own graph and Koin modules,
 * against the stand-in: the signed-in device's PIN gives the session new tokens and releases the
 * calls that wait for a PIN; a wrong one is refused.
 */
@RunWith(RobolectricTestRunner::class)
class PinTest {
    /**
     * One Backend serves every test in the class: it is started once before the first test and
     * stopped after the last.
     */
    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Launch.startBackend()
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            backend.stop()
            // Clears the base URL system property, so the value does not carry over into later
            // test classes running in the same JVM.
            System.clearProperty("prisalin.api.base.url")
        }
    }

    /**
     * Set only by the test that launches ActivityMain, so stopApp can pause, stop and destroy it.
     * It stays null in the other tests, and the safe calls then do nothing.
     */
    private var main: ActivityController<ActivityMain>? = null

    @After
    fun stopApp() {
        main?.pause()?.stop()?.destroy()
        // Runs after every test, even those that never set main, so each test starts from a fresh
        // Koin context.
        stopKoin()
    }

    private val koin get() = GlobalContext.get()
    /**
     * Looked up anew on each read, so it always shows the backend's current login state. The cast
     * fails if the "login" entry is missing or has another type.
     */
    private val login get() = backend.state.values["login"] as LoginState

    /** This device signed in by the one-time code, its PIN 1234, the session's token stored. */
    private fun signedIn(): UserTokenDomain = runBlocking {
        Launch.deviceSettings()
        // The SMS request carries this device's ANDROID_ID as its device id.
        val deviceId = Settings.Secure.getString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID)
        val repository = RepositoryLoginImpl(koin.get<ApiLogin>(), koin.get())
        val userId = repository.sendSMS(RequestSendSmsDomain(DeviceDomain(deviceId = deviceId), "09121234567", null)).last().data!!.userIdToken
        // codes maps a user id to a pair, and the pair's first item is sent as the activation
        // code.
        val tokens = repository.activate(RequestActivationDomain(userId, login.codes.getValue(userId).first)).last().data!!
        // The PIN is written straight into the backend's user record, so no screen is needed to
        // set it.
        login.users.getValue(userId).pin = "1234"
        UserTokenDomain(userId, tokens.accessToken, tokens.refreshToken, tokens.tokenType, null, null)
            .also { koin.get<SessionStore>().saveUserToken(it) }
    }

    /** ActivityMain's container with the app graph, at the PIN destination (action_to_pin). */
    private fun pinScreen(): NavHostFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val container = FrameLayout(activity).apply { id = R.id.container_fragment }
        activity.setContentView(container)
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, host).setPrimaryNavigationFragment(host).commitNow()
        // Inflates app_navigation but replaces its start destination with fragment_pin, so the
        // host opens directly on the PIN screen.
        host.navController.graph = host.navController.navInflater.inflate(R.navigation.app_navigation)
            .apply { startDestination = R.id.fragment_pin }
        // Runs the pending main-looper work, so the navigation has completed and the fragment's
        // views exist before the tests look them up.
        ShadowLooper.idleMainLooper()
        return host
    }

    private fun type(host: NavHostFragment, pin: String) {
        val pad = host.requireView().findViewById<ViewGroup>(R.id.num_pad)
        // Treats num_pad as a group of rows that hold only Buttons, and the casts fail on any
        // other child. For example, three rows of three keys flatten into nine keys in row order.
        val keys = (0 until pad.childCount).flatMap { row ->
            (pad.getChildAt(row) as ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as Button } }
        }
        // Each character taps the first key whose text equals it, so "1234" makes four taps. first
        // throws if no key shows that digit.
        pin.forEach { digit -> Launch.tap(keys.first { it.text == digit.toString() }) }
    }

    /**
     * Resolved by the pinResult qualifier on each read. The tests expect 1 after the right PIN and
     * 0 after a wrong one.
     */
    private val pinResult get() = koin.get<BehaviorSubject<Int>>(named("pinResult"))

    @Test
    fun theRightPinSignsTheSessionInAgainAndLeavesTheScreen() {
        val old = signedIn()
        val host = pinScreen()
        assertTrue(host.childFragmentManager.primaryNavigationFragment is FragmentPin)

        type(host, "1234")
        Launch.idleUntil { pinResult.value == 1 }

        assertEquals(1, pinResult.value)
        val stored = runBlocking { koin.get<SessionStore>().userTokenSuspend() }
        // A different access token shows that the PIN call replaced the session's tokens.
        // userIdOfAccess then confirms that the new token belongs to the same user.
        assertNotEquals(old.accessToken, stored.accessToken)
        assertEquals(old.userId, login.userIdOfAccess[stored.accessToken])
        Launch.idleUntil { host.navController.currentDestination?.id != R.id.fragment_pin }
        assertNotEquals(R.id.fragment_pin, host.navController.currentDestination?.id)
        // the features the PIN protects, as the stand-in keeps them for the user
        assertEquals(login.users.getValue(old.userId).features.keys,
            koin.get<Authorization>().protectedFeatures.map { it.key!!.key }.toSet())
    }

    @Test
    fun aWrongPinIsRefusedWithTheServersMessageAndTheScreenStays() {
        val old = signedIn()
        val host = pinScreen()
        val slots = host.requireView().findViewById<PinModuleView>(R.id.pin_module_view)

        val shown = mutableListOf<PinResult>()
        // Subscribed before typing, so every PinResult the slots emit during the attempt is
        // collected.
        slots.pinResult.subscribe { shown += it }

        type(host, "9999")
        Launch.idleUntil { shown.isNotEmpty() }

        // Exactly one ERROR shows that the wrong PIN was reported once, with no success before or
        // after it.
        assertEquals(listOf(PinResult.ERROR), shown)
        // the stand-in's refusal (a 422) shows its message
        assertTrue(Launch.idleUntil { "wrong PIN" in Launch.texts(host.requireActivity().window.decorView) })
        // pinResult staying at 0 and the unchanged access token show that nothing was released and
        // no tokens were replaced.
        assertEquals(0, pinResult.value)
        assertEquals(old.accessToken, runBlocking { koin.get<SessionStore>().userTokenSuspend() }.accessToken)
        assertEquals(R.id.fragment_pin, host.navController.currentDestination?.id)
    }

    @Test
    fun backOnThePinScreenWarnsFirstAndLeavesTheAppOnlyOnASecondPress() {
        signedIn()
        val host = pinScreen()
        val activity = host.requireActivity()

        // The first press must only show the toast: the activity keeps running and the destination
        // stays on the PIN screen.
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.press_again_back_for_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals(R.id.fragment_pin, host.navController.currentDestination?.id)

        activity.onBackPressedDispatcher.onBackPressed()
        // Checked without idling the looper, so the finish has to happen inside the second press
        // itself.
        assertTrue(activity.isFinishing)
    }

    /**
     * ActivityMain itself, behind its device checks: they run, the signature's answered as the
     * accepted key's (this build is signed by none); at the main page where login and the PIN
     * lead. Back from the background, its ticker's tick (the Koin single's five minutes) and ten
     * seconds later the PIN screen shows; the right PIN leads back.
     */
    @Test
    fun backFromTheBackgroundTheActivityAsksForThePinAndTheRightOneLeadsBack() {
        signedIn()
        // Loaded after signedIn into the running Koin context. The replacement's execute returns
        // Single.just(false) for any input.
        loadKoinModules(module {
            single<UseCaseResignCheck> { object : UseCaseResignCheck() { override fun execute(parameter: Unit) = Single.just(false) } }
        })
        val controller = Robolectric.buildActivity(ActivityMain::class.java).create().also { main = it }
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.container_fragment) as NavHostFragment
        // The graph is set after create and before start, with nav_graph_main as its start
        // destination, so the main page shows without the login screens.
        host.navController.graph = host.navController.navInflater.inflate(R.navigation.app_navigation)
            .apply { startDestination = R.id.nav_graph_main }
        controller.start().postCreate(null).resume().visible()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMain })

        controller.pause().stop()
        val clock = TestScheduler()
        // The TestScheduler stands in as the computation scheduler only during restart and resume.
        // Any timer the activity starts on resume therefore runs on this clock, and the handler is
        // reset right afterwards.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        controller.restart().resume()
        RxJavaPlugins.setComputationSchedulerHandler(null)
        // Five minutes alone still leave the main page showing. Only the next ten seconds of
        // scheduler time bring up FragmentPin.
        clock.advanceTimeBy(5, TimeUnit.MINUTES)
        ShadowLooper.idleMainLooper()
        assertTrue(Launch.shown(host) is FragmentMain)
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentPin })

        // The same PIN that signedIn set returns the user to FragmentMain and sets pinResult to 1.
        type(host, "1234")
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMain })
        assertEquals(1, pinResult.value)
    }
}
