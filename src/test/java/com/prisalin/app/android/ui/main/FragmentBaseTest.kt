/*
 * Tests FragmentBase through a minimal Screen whose view model comes from the activity's
 * ViewModelProvider, so the test posts to the same ScreenViewModel instance the fragment observes.
 * showFirstScreen must run before activity or host is used. It builds the activity, adds a
 * NavHostFragment as the primary navigation fragment, gives it a two-destination graph, and idles
 * the main looper. Before each test, the analytics trackers are replaced with one that records
 * page titles in screens. Two tests use a bare ScreenViewModel and its navigationEvents without
 * any fragment, and the error tests look for message texts anywhere in the activity's window.
 */
package com.prisalin.app.android.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.ui.error.ErrorHandler
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.UserTokenDomain
import cv.SessionStore
import kotlinx.coroutines.runBlocking
import navigation.PlateDetailsResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response

/** FragmentBase carries out what its screen's ViewModelBase posts: navigation commands and error messages. */
@RunWith(RobolectricTestRunner::class)
class FragmentBaseTest {

    /**
     * Adds nothing to ViewModelBase; it exists to give ViewModelProvider a concrete class to
     * create.
     */
    class ScreenViewModel : ViewModelBase()

    /** A screen on the base: its view model is the activity's, so the test posts to the same one. */
    class Screen : FragmentBase() {
        /**
         * The screen's own view is empty, so any text found later comes from what the base adds.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(requireContext())

        override fun provideViewModel(): ViewModelBase =
            ViewModelProvider(requireActivity()).get(ScreenViewModel::class.java)
    }

    /**
     * Page titles passed to pageTag, in the order they were tagged.
     */
    private val screens = mutableListOf<String>()

    @Before
    fun trackers() = loadKoinModules(module {
        val tracker = object : AnalyticsTracker {
            override fun tag(title: String, attrs: Map<String, String>, value: String?) {}
            override fun pageTag(title: String) { screens += title }
        }
        single<AnalyticsTracker>(named("analytics")) { tracker }
        single<AnalyticsTracker>(named("firebase")) { tracker }
    })

    // the App starts Koin for each test
    @After
    fun stopApp() = stopKoin()

    private lateinit var activity: AppCompatActivity
    private lateinit var host: NavHostFragment

    private fun showFirstScreen(): ScreenViewModel {
        // The theme is set on the built activity before setup() drives its lifecycle, so views
        // created later use AppTheme.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // the host sits in its own container, as ActivityMain's nav hosts do
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(container.id, host).setPrimaryNavigationFragment(host).commitNow()
        // FIRST and SECOND serve directly as destination ids.
        host.navController.graph = host.navController.createGraph(startDestination = FIRST) {
            fragment<Screen>(FIRST)
            fragment<Screen>(SECOND)
        }
        // Idling lets the start destination be created and tagged before any assertion runs.
        ShadowLooper.idleMainLooper()
        return ViewModelProvider(activity).get(ScreenViewModel::class.java)
    }

    private fun shownTexts(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view is TextView) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // Only views inside the activity's window are read.
        walk(activity.window.decorView)
        return texts
    }

    @Test
    fun theViewModelsNavigationIsCarriedOutAndBackReturns() {
        val viewModel = showFirstScreen()
        // Opening the start destination records exactly one page tag.
        assertEquals(listOf("Screen"), screens)

        // navigate takes effect only after the looper is idled.
        viewModel.navigate(SECOND)
        ShadowLooper.idleMainLooper()
        assertEquals(SECOND, host.navController.currentDestination?.id)

        viewModel.navigateBack()
        ShadowLooper.idleMainLooper()
        assertEquals(FIRST, host.navController.currentDestination?.id)
    }

    @Test
    fun anErrorMessageIsShownOnceButAPinErrorShowsNone() {
        val viewModel = showFirstScreen()

        // A FORBIDDEN_PIN error shows nothing, while INTERNAL_SERVER shows its message.
        viewModel.postError(Resource.error<Unit>(ErrorInfoDomain(null, ErrorTypeDomain.FORBIDDEN_PIN, "pin needed")))
        ShadowLooper.idleMainLooper()
        assertFalse(shownTexts().contains("pin needed"))

        viewModel.postError(Resource.error<Unit>(ErrorInfoDomain(null, ErrorTypeDomain.INTERNAL_SERVER, "server down")))
        ShadowLooper.idleMainLooper()
        assertTrue(shownTexts().contains("server down"))
    }

    @Test
    fun callsThePinForbadeWaitUntilThePinLockIsReleasedAndOnlyTheFirstAsksForThePin() {
        // No fragment is involved; observeForever needs no lifecycle owner, and peekContent reads
        // each event without consuming it.
        val viewModel = ScreenViewModel()
        val forbidden = Resource.Status.ERROR to ErrorInfoDomain(null, ErrorTypeDomain.FORBIDDEN_PIN, "pin needed")
        var retries = 0
        val asked = mutableListOf<Any?>()
        viewModel.navigationEvents.observeForever { asked += it.peekContent() }

        // Two forbidden calls in a row: neither retry runs yet, and only the first posts a
        // navigation event.
        viewModel.checkForUnauthorized(forbidden) { retries++ }
        ShadowLooper.idleMainLooper()
        viewModel.checkForUnauthorized(forbidden) { retries++ }
        ShadowLooper.idleMainLooper()
        assertEquals(0, retries)
        assertEquals(1, asked.size)

        // The unlock runs both queued retries before it returns, since retries is already 2
        // without idling.
        viewModel.unlockPinMutex()
        assertEquals(2, retries)
        // After the unlock, a new forbidden call asks again, so asked grows to 2.
        viewModel.checkForUnauthorized(forbidden) { retries++ }
        ShadowLooper.idleMainLooper()
        assertEquals(2, asked.size)
    }

    @Test
    fun aSessionTheServerRefusedIsClearedFromTheDeviceThenTheLoginOpens() {
        Launch.deviceSettings()
        val store = GlobalContext.get().get<SessionStore>()
        // A saved session for the forbidden call to clear.
        runBlocking { store.saveUserToken(UserTokenDomain("u1", "access", "refresh", "bearer", "3600", null)) }
        val viewModel = ScreenViewModel()
        val asked = mutableListOf<Any?>()
        viewModel.navigationEvents.observeForever { asked += it.peekContent() }

        // Plain FORBIDDEN, unlike FORBIDDEN_PIN, leads to a PlateDetailsResult.Login event and
        // clears the stored token.
        viewModel.checkForUnauthorized(Resource.Status.ERROR to ErrorInfoDomain(null, ErrorTypeDomain.FORBIDDEN, "refused")) {}
        assertTrue(Launch.idleUntil { asked.any { it is PlateDetailsResult.Login } })
        assertEquals("", runBlocking { store.userTokenSuspend() }.accessToken)
    }

    @Test
    fun aRefusedRequestShowsTheServersMessageFromItsBody() {
        showFirstScreen()
        // The server's message sits at result.message in the JSON body of a 422 response.
        val body = """{"result":{"message":"card number is not valid"}}""".toResponseBody("application/json".toMediaType())
        val screen = host.childFragmentManager.primaryNavigationFragment as Screen
        screen.handleError(HttpException(Response.error<Any>(422, body)), null)
        ShadowLooper.idleMainLooper()
        assertTrue(shownTexts().contains("card number is not valid"))
    }

    @Test
    fun aRefusedRequestWithAnEmptyBodyShowsTheGenericMessage() {
        showFirstScreen()
        val screen = host.childFragmentManager.primaryNavigationFragment as Screen
        // With an empty body, the message shown is the one ErrorHandler.messageFor gives for
        // INTERNAL_SERVER_422.
        screen.handleError(HttpException(Response.error<Any>(422, "".toResponseBody("application/json".toMediaType()))), null)
        ShadowLooper.idleMainLooper()
        assertTrue(shownTexts().contains(ErrorHandler.messageFor(ErrorHandler.ERROR.INTERNAL_SERVER_422)))
    }

    private companion object {
        const val FIRST = 1
        const val SECOND = 2
    }
}
