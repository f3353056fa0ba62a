package com.prisalin.home

import android.webkit.WebView
import android.widget.FrameLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.barcode_scanner.ui.homeScanner.ViewModelHomeBarcodeScanner
import com.prisalin.cash_out_card.ui.fromWallet.confirm.FragmentCashOutFromWalletConfirm
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.FragmentCashOutFromWalletPhoneNumber
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.ViewModelCashOutFromWalletPhoneNumber
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.home.ui.home.FragmentHome
import com.prisalin.home.ui.home.ViewModelHome
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeEnum
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.webview.ui.FragmentWebView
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
import navigation.PlateDetailsResult as NavigationEvent

/** Home's entries that lead into other parts' screens, from the main page against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeEntriesTest {
    private val backend = Launch.startBackend()
    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        mainPage?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    private fun tab(main: FragmentMain) = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first { it.view != null }

    /** The main page's home tab, home shown. */
    private fun homeTab(): NavHostFragment {
        val main = (Launch.shown(Launch.behindChecks(R.id.fragmentMain)) as FragmentMain).also { mainPage = it }
        assertTrue(Launch.idleUntil { (Launch.shown(tab(main)) as? FragmentHome)?.view != null })
        return tab(main)
    }

    /** Home with a feature of the stand-in's list turned into [type]'s entry tapped. */
    private fun tapOnHome(type: FeatureActionType, url: String? = null): NavHostFragment {
        val tab = homeTab()
        val viewModel = (Launch.shown(tab) as FragmentHome).provideViewModel() as ViewModelHome
        assertTrue(Launch.idleUntil { viewModel.appFeatures.value?.status == Resource.Status.SUCCESS })
        viewModel.onFeatureClicked(viewModel.appFeatures.value!!.data!!.allFeatures.first().copy(featureName = type, url = url))
        return tab
    }

    @Test
    fun `home's wallet transfer opens the phone number's page, whose inquiry leads to the transfer to its holder`() {
        val tab = tapOnHome(FeatureActionType.WALLET_TRANSFER)
        assertTrue(Launch.idleUntil { Launch.shown(tab) is FragmentCashOutFromWalletPhoneNumber })
        val page = Launch.shown(tab) as FragmentCashOutFromWalletPhoneNumber
        val inquiry = page.provideViewModel() as ViewModelCashOutFromWalletPhoneNumber
        assertTrue(Launch.idleUntil { inquiry.recommendationResponseLive.value?.status == Resource.Status.SUCCESS })
        inquiry.setValue("09121234567")
        inquiry.inquiry()
        assertTrue(Launch.idleUntil { Launch.shown(tab) is FragmentCashOutFromWalletConfirm })
        assertTrue(Launch.texts(Launch.shown(tab)!!.requireView()).contains("Holder 4567"))
    }

    @Test
    fun `a wallet's scanned code leads through home's graph to the transfer to its holder`() {
        val tab = homeTab()
        val scanner = GlobalContext.get().get<ViewModelHomeBarcodeScanner>()
        scanner.navigationEvents.observeForever { }
        scanner.getDetectBarcodeResult().observeForever { }
        scanner.detectBarcode("09121234567", RequestDetectBarcodeEnum.QR_CODE)
        assertTrue(Launch.idleUntil { scanner.navigationEvents.value != null })
        tab.navController.navigate((scanner.navigationEvents.value!!.peekContent() as NavigationEvent.Directions).directions)
        assertTrue(Launch.idleUntil { Launch.shown(tab) is FragmentCashOutFromWalletConfirm })
        assertTrue(Launch.texts(Launch.shown(tab)!!.requireView()).contains("Holder 4567"))
    }

    @Test
    fun `home's terms entry opens the web view at the entry's address`() {
        val url = backend.url + "terms"
        val tab = tapOnHome(FeatureActionType.TAC, url)
        assertTrue(Launch.idleUntil { Launch.shown(tab) is FragmentWebView })
        assertEquals(R.id.home_web_view, Launch.shown(tab)!!.findNavController().currentDestination?.id)
        val page = (Launch.shown(tab)!!.requireView() as FrameLayout).getChildAt(0) as WebView
        assertEquals(url, shadowOf(page).lastLoadedUrl)
    }
}
