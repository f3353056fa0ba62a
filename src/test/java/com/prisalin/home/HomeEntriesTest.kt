/*
 * Checks that entries on the main page's home tab lead into other features' screens. The entries
 * covered are mini apps, the more sheet, feature clicks, scanned codes, push destinations and the
 * festival's actions. homeTab opens fragmentMain, records it in mainPage and waits for
 * FragmentHome inside the current tab host. tapOnHome and afterPush build on it. stop finishes the
 * recorded activity and drains the main looper before Koin and the backend go down.
 */
package com.prisalin.home

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.cash_out_card.paidTransfer
import com.prisalin.backend.FESTIVAL_SCORE
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.barcode_scanner.ui.homeScanner.FragmentHomeBarcodeScanner
import com.prisalin.barcode_scanner.ui.homeScanner.ViewModelHomeBarcodeScanner
import com.prisalin.cash_out_card.ui.fromWallet.confirm.FragmentCashOutFromWalletConfirm
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.FragmentCashOutFromWalletPhoneNumber
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.ViewModelCashOutFromWalletPhoneNumber
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.festival.FragmentFestivalDetail
import com.prisalin.festival.ViewModelFestivalDetail
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.home.ui.home.ViewModelHome
import com.prisalin.internal_web_view.ui.FragmentInternalWebView
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeEnum
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.payclub.FragmentPayClub
import com.prisalin.store.FragmentStore
import com.prisalin.store.signedIn
import com.prisalin.transactions.ui.FragmentTransactions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.webview.ui.FragmentWebView
import jsinterface.WebBridgeHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import navigation.PlateDetailsResult

/** Home's entries that lead into other features' screens, from the main page against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeEntriesTest {
    private val backend = Launch.startBackend()
    /**
     * Set by homeTab so that stop and the tab lookups can reach the main page. It stays null in
     * tests that never open the main page.
     */
    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        // Finishing the activity and idling lets its fragments tear down while Koin and the
        // backend still run.
        mainPage?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    /**
     * Takes the first child host that has a view, which the tests treat as the current tab; first
     * throws if none has one yet.
     */
    private fun tab(main: FragmentMain) = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first { it.view != null }

    /** The main page's home tab, home shown. */
    private fun homeTab(): NavHostFragment {
        // The shown fragment is cast to FragmentMain, so any other start screen fails here.
        val main = (Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain).also { mainPage = it }
        assertTrue(Launch.idleUntil { (Launch.shown(tab(main)) as? FragmentHome)?.view != null })
        return tab(main)
    }

    /** Home with a feature of the stand-in's list turned into [type]'s entry tapped. */
    private fun tapOnHome(type: FeatureActionType, url: String? = null): NavHostFragment {
        val tab = homeTab()
        // provideViewModel gives the fragment's own instance, so the click goes through home's
        // navigation.
        val viewModel = (Launch.shown(tab) as FragmentHome).provideViewModel() as ViewModelHome
        assertTrue(Launch.idleUntil { viewModel.appFeatures.value?.status == Resource.Status.SUCCESS })
        // The first feature of the backend's list is copied with its name and url replaced, so any
        // action type can be tried without the backend listing it.
        viewModel.onFeatureClicked(viewModel.appFeatures.value!!.data!!.allFeatures.first().copy(featureName = type, url = url))
        return tab
    }

    private fun RecyclerView.rows(): List<View> {
        // Each poll idles the main looper for 20 ms so the adapter can bind rows. Only the rows
        // laid out are returned.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); childCount > 0 })
        return (0 until childCount).map(::getChildAt)
    }

    /** Home with the mini app [name] tapped in home's "more" sheet. */
    private fun tapInMore(name: String, tab: NavHostFragment = homeTab()): NavHostFragment = tab.also { Launch.tapInMore(it, name) }

    @Test
    fun `home's wallet transfer opens the phone number's page, whose inquiry leads to the transfer to its holder, paid leaving home in the home tab`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        // The entry is named by its Persian label in the more sheet.
        val tab = tapInMore("انتقال از کیف پول")
        assertTrue(Launch.idleUntil { Launch.shown(tab) is FragmentCashOutFromWalletPhoneNumber })
        val page = Launch.shown(tab) as FragmentCashOutFromWalletPhoneNumber
        val inquiry = page.provideViewModel() as ViewModelCashOutFromWalletPhoneNumber
        // The page's recommendation request must finish before the number is typed.
        assertTrue(Launch.idleUntil { inquiry.recommendationResponseLive.value?.status == Resource.Status.SUCCESS })
        page.requireView().findViewById<EditText>(R.id.editText_phone_number).setText("09121234567")
        val submit = page.requireView().findViewById<View>(R.id.submit_button).findViewById<View>(R.id.materialButton)
        assertTrue(Launch.idleUntil { submit.isEnabled })
        Launch.tap(submit)
        assertTrue(Launch.idleUntil { Launch.shown(tab) is FragmentCashOutFromWalletConfirm })
        // The confirm page shows the holder name the backend returns, ending in the typed number's
        // last four digits.
        assertTrue(Launch.texts(Launch.shown(tab)!!.requireView()).contains("Holder 4567"))
        // the transfer paid: the transactions tab shows
        val bar = paidTransfer(backend, mainPage!!, tab)
        // the home tab shows home again
        Launch.tap(bar.findViewById(R.id.nav_graph_home))
        // Reselecting the home item must bring home back, not the confirm page this tab last
        // showed.
        assertTrue(Launch.idleUntil { Launch.shown(tab)?.view?.isShown == true })
        // The failure message is the shown fragment's toString, so a wrong screen is named.
        assertTrue(Launch.shown(tab).toString(), Launch.shown(tab) is FragmentHome)
    }

    @Test
    fun `home's mini apps and its more entry show their icons, and its credit opens the credit screens`() {
        val tab = homeTab()
        // Icons are read from the rows laid out. Each one must end up with a bitmap drawable, that
        // is, with its image loaded.
        val icons = (Launch.shown(tab) as FragmentHome).requireView().findViewById<RecyclerView>(R.id.featuresRecycler).rows()
            .map { it.findViewById<ImageView>(R.id.image_view_icon) }
        assertTrue(Launch.idleUntil { icons.all { (it.drawable as? BitmapDrawable)?.bitmap != null } })
        tapInMore("اعتبار", tab)
        assertTrue(Launch.idleUntil {
            // Credit is a nested graph, so every ancestor of the current destination is searched
            // for credit_navigation.
            generateSequence(tab.navController.currentDestination) { it.parent }.any { it.id == R.id.credit_navigation } && Launch.shown(tab)?.view != null
        })
    }

    @Test
    fun `home's taxi selects the main page's pay-by-code tab`() {
        tapInMore("تاکسی")
        // Taxi switches the main page's tab instead of navigating inside home.
        assertTrue(Launch.idleUntil { (Launch.shown(tab(mainPage!!)) as? FragmentHomeBarcodeScanner)?.view != null })
    }

    @Test
    fun `a wallet's scanned code leads through home's graph to the transfer to its holder`() {
        val tab = homeTab()
        // The scanner view model comes straight from Koin, so both LiveData are observed forever
        // to keep them active without a lifecycle owner.
        val scanner = GlobalContext.get().get<ViewModelHomeBarcodeScanner>()
        scanner.navigationEvents.observeForever { }
        scanner.getDetectBarcodeResult().observeForever { }
        // A phone number detected as a QR code is treated as a wallet.
        scanner.detectBarcode("09121234567", RequestDetectBarcodeEnum.QR_CODE)
        assertTrue(Launch.idleUntil { scanner.navigationEvents.value != null })
        // The event is peeked, not consumed, and its directions are navigated by hand in the home
        // tab. The cast fails if the event is of another kind.
        tab.navController.navigate((scanner.navigationEvents.value!!.peekContent() as PlateDetailsResult.Directions).directions)
        assertTrue(Launch.idleUntil { Launch.shown(tab) is FragmentCashOutFromWalletConfirm })
        assertTrue(Launch.texts(Launch.shown(tab)!!.requireView()).contains("Holder 4567"))
    }

    @Test
    fun `home's terms entry opens the web view at the entry's address`() {
        val url = backend.url + "terms"
        val tab = tapOnHome(FeatureActionType.TAC, url)
        assertTrue(Launch.idleUntil { Launch.shown(tab) is FragmentWebView })
        // home_web_view is the web view's destination inside home's graph.
        assertEquals(R.id.home_web_view, Launch.shown(tab)!!.findNavController().currentDestination?.id)
        // The WebView is the first child of FragmentWebView's FrameLayout.
        val page = (Launch.shown(tab)!!.requireView() as FrameLayout).getChildAt(0) as WebView
        assertEquals(url, shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun `home's internal web view entry opens the daily offer's page`() {
        val url = backend.url + "offers/daily"
        val tab = tapOnHome(FeatureActionType.INTERNAL_WEB_VIEW, url)
        assertTrue(Launch.idleUntil { Launch.shown(tab) is FragmentInternalWebView })
        // The internal web view must have loaded exactly the entry's URL.
        assertEquals(url, shadowOf(Launch.shown(tab)!!.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun `home's transactions entry selects the main page's transactions tab`() {
        tapOnHome(FeatureActionType.NAV_TRANSACTIONS)
        // This entry switches to the main page's transactions tab instead of navigating inside
        // home.
        assertTrue(Launch.idleUntil { (Launch.shown(tab(mainPage!!)) as? FragmentTransactions)?.view != null })
    }

    /** Home with a push's [destination] (AppMessagingService puts it in the redirect intent), read when home's view is made again. */
    private fun afterPush(destination: String): NavHostFragment {
        homeTab()
        val main = mainPage!!
        // The destination goes on the activity's intent, which home reads when its view is made.
        main.requireActivity().intent = Intent().putExtra("destination", destination)
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Switching to transactions and back to home remakes home's view, so home reads the intent
        // again.
        bar.selectedItemId = R.id.nav_graph_transactions
        bar.selectedItemId = R.id.nav_graph_home
        return tab(main)
    }

    @Test
    fun `a push's destination opens the festival from home with the user's score`() {
        signedIn(backend)
        backend.state.values[FESTIVAL_SCORE] = 1250
        val tab = afterPush("fragment_festival_detail")
        assertTrue(Launch.idleUntil { (Launch.shown(tab) as? FragmentFestivalDetail)?.view != null })
        val score = Launch.shown(tab)!!.requireView().findViewById<TextView>(R.id.festivalScore)
        // A score of 1250 must show grouped as 1,250.
        assertTrue(Launch.idleUntil { score.text.toString() == "1,250" })
    }

    @Test
    fun `a push's destination opens the pay club's landing and the store from home`() {
        val session = signedIn(backend)
        val club = afterPush("payClubTab")
        assertTrue(Launch.idleUntil { (Launch.shown(club) as? FragmentPayClub)?.view != null })
        val page = Launch.shown(club)!!.requireView().findViewById<WebView>(R.id.webView)
        assertTrue(Launch.idleUntil { shadowOf(page).lastLoadedUrl != null })
        // The landing URL carries the session's access token as its user parameter.
        assertEquals("${backend.url}payclub/landing?user=${session.accessToken}", shadowOf(page).lastLoadedUrl)
        // The first activity is finished so that the second afterPush builds a new main page.
        mainPage!!.requireActivity().finish()

        val store = afterPush("storeTab")
        assertTrue(Launch.idleUntil { (Launch.shown(store) as? FragmentStore)?.view != null })
    }

    @Test
    fun `the main page's view made again shows the tab last chosen`() {
        homeTab()
        val main = mainPage!!
        main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_graph_transactions
        assertTrue(Launch.idleUntil { (Launch.shown(tab(main)) as? FragmentTransactions)?.view != null })
        // its view made again, as when a screen of the app's graph over it is left
        main.parentFragmentManager.beginTransaction().detach(main).commitNow()
        main.parentFragmentManager.beginTransaction().attach(main).commitNow()
        assertTrue(Launch.idleUntil { (Launch.shown(tab(main)) as? FragmentTransactions)?.view != null })
        // The bottom bar must still show transactions as its selected item.
        assertEquals(R.id.nav_graph_transactions, main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId)
    }

    /** The festival's view model, the festival shown in home's graph. */
    private fun festival(): Pair<NavHostFragment, ViewModelFestivalDetail> {
        val host = Launch.behindChecks(R.id.fragment_festival_detail, graph = R.navigation.nav_graph_home)
        // ViewModelProvider is bound to the shown fragment's store, so actions reach the view
        // model in that store.
        return host to ViewModelProvider(Launch.shown(host)!!)[ViewModelFestivalDetail::class.java]
    }

    @Test
    fun `the festival's transactions open the transactions list`() {
        val (host, festival) = festival()
        festival.onFeatureAction(FeatureActionType.NAV_TRANSACTIONS)
        // The transactions action navigates within home's graph to fragmentTransactions.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragmentTransactions })
    }

    @Test
    fun `the festival's top-up reminders open the schedules`() {
        val (host, festival) = festival()
        festival.onFeatureAction(FeatureActionType.REMINDER_TOP_UP)
        // The top-up reminder action lands on the schedule list.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_schedule_list })
    }

    @Test
    fun `the internal web view's page opens the digital sign for the signed-in user`() {
        signedIn(backend)
        val host = Launch.behindChecks(R.id.fragmentInternalWebView, bundleOf("url" to backend.url + "offers/daily"), graph = R.navigation.nav_graph_home)
        // The DigipayJsInterface object is called with the digital sign's action string; what must
        // open is the nested graph's parent, nav_digital_sign_main.
        val page = Launch.shown(host)!!.requireView().findViewById<WebView>(R.id.webView)
        (shadowOf(page).getJavascriptInterface("DigipayJsInterface") as WebBridgeHelper).goToAction(FeatureActionType.SETTINGS_DIGITAL_SIGN.action)
        // the digital sign's graph opens (its main screen goes on to the device's registration)
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.parent?.id == R.id.nav_digital_sign_main })
    }
}
