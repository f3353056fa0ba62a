package com.prisalin.home

import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import navigation.PlateDetailsResult
import com.prisalin.home.ui.home.ViewModelHome
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.AppFeatureStatusDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.home.StatusAppFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Home, reached from the main page that login leads to, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val backend = Launch.startBackend()
    private val events = mutableListOf<String>()

    /** The analytics back ends are outside services: the test records what home sends them. */
    @Before
    fun trackers() = loadKoinModules(module {
        val tracker = object : AnalyticsTracker {
            override fun tag(title: String, attrs: Map<String, String>, value: String?) { events += title }
        }
        single<AnalyticsTracker>(named("firebase")) { tracker }
        single<AnalyticsTracker>(named("insider")) { tracker }
    })

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** A controller over one of the app's graphs, its screens recorded instead of shown. */
    private fun navController(graph: Int) = NavController(RuntimeEnvironment.getApplication()).apply {
        listOf("fragment", "dialog").forEach { navigatorProvider.addNavigator(it, ScreenNavigator(it)) }
        setGraph(graph)
    }

    class ScreenNavigator(private val name: String) : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(name)
        override fun navigate(destination: NavDestination, args: android.os.Bundle?, navOptions: NavOptions?, extras: Extras?) = destination
        override fun popBackStack() = true
    }

    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        var last: T? = null
        observeForever { last = it }
        assertTrue("no answer from the stand-in", Launch.idleUntil { last?.let(done) == true })
        return last!!
    }

    private fun features(home: ViewModelHome): ResponseHomeAppFeaturesDomain =
        home.appFeatures.await { it.status != Resource.Status.LOADING }.data!!

    private fun ViewModelHome.carryOutNavigation(nav: NavController) =
        (navigationEvents.value?.getContentIfNotHandled() as? PlateDetailsResult.Directions)?.let { nav.navigate(it.directions) }

    @Test
    fun `home, reached after login, shows the stand-in's mini apps and opens a feature's graph`() {
        val app = navController(R.navigation.app_navigation)
        app.navigate(R.id.nav_graph_main)
        assertEquals(R.id.fragmentMain, app.currentDestination?.id)

        val homeTab = navController(R.navigation.nav_graph_home)
        assertEquals(R.id.fragmentHome, homeTab.currentDestination?.id)

        val home = GlobalContext.get().get<ViewModelHome>()
        val features = features(home)
        assertEquals(listOf("bill", "card", "topup", "internet", "toll", "fines", "festival"), features.allFeatures.map { it.uid })
        assertTrue("Home_Entr" in events)

        home.onFeatureClicked(features.allFeatures.first { it.featureName == FeatureActionType.MINIAPP_BILL })
        home.carryOutNavigation(homeTab)
        assertEquals(R.id.fragment_select_bill, homeTab.currentDestination?.id)
    }

    @Test
    fun `a stateful badge is opened once, a disabled or unknown feature only explains itself, a failed load marks home failed`() {
        val home = GlobalContext.get().get<ViewModelHome>()
        val festival = features(home).allFeatures.first { it.uid == "festival" }
        assertNotNull(festival.textBadge)

        home.onFeatureClicked(festival)
        home.statefulBadge.await { it.status == Resource.Status.SUCCESS }
        val shown = home.appFeatures.value!!.data!!
        assertNull(shown.allFeatures.first { it.uid == "festival" }.textBadge)
        assertNull(features(GlobalContext.get().get()).allFeatures.first { it.uid == "festival" }.textBadge)

        val bill = shown.allFeatures.first { it.uid == "bill" }
        home.onFeatureClicked(bill.copy(status = AppFeatureStatusDomain(StatusAppFeature.DISABLE, "not now")))
        assertEquals("not now", home.dialogEventsLiveData.value?.getContentIfNotHandled()?.message)
        assertNull(home.navigationEvents.value?.getContentIfNotHandled())

        home.onFeatureClicked(bill.copy(featureName = FeatureActionType.UNKNOWN, status = AppFeatureStatusDomain(StatusAppFeature.ENABLE)))
        assertNotNull(home.dialogEventsLiveData.value?.getContentIfNotHandled()?.message)

        backend.stop()
        val offline = GlobalContext.get().get<ViewModelHome>()
        assertEquals(Resource.Status.ERROR, offline.appFeatures.await { it.status != Resource.Status.LOADING }.status)
        assertTrue(offline.isHomePageFailed.await { it })
    }
}
