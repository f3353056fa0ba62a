package com.prisalin.barcode_scanner

import androidx.navigation.fragment.NavHostFragment
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.barcode_scanner.ui.homeScanner.FragmentHomeBarcodeScanner
import com.prisalin.barcode_scanner.ui.homeScanner.dialogRecievedPrize.DialogBarcodeScannerReceivedPrize
import com.prisalin.cash_out_card.ui.fromWallet.confirm.FragmentCashOutFromWalletConfirm
import com.prisalin.common.ui.main.FragmentMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The main page's pay-by-code tab: the home barcode scanner (FragmentHomeBarcodeScanner), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeScannerTest {
    private val backend = Launch.startBackend()
    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        mainPage?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    /** The main page's pay-by-code tab, its scanner having read [content] (the camera is a device: the scanner view hands on what it read). */
    private fun scanned(content: String): NavHostFragment {
        val tab = Launch.scanned(content)
        mainPage = tab.requireParentFragment() as FragmentMain
        return tab
    }

    @Test
    fun `the pay-by-code tab's scanner reads a wallet's code and opens the transfer to its holder`() {
        val tab = scanned("09121234567")
        assertTrue(Launch.idleUntil { Launch.shown(tab) is FragmentCashOutFromWalletConfirm })
        assertTrue(Launch.texts(Launch.shown(tab)!!.requireView()).contains("Holder 4567"))
    }

    @Test
    fun `the pay-by-code tab's scanner reads a campaign's code and shows the prize it won`() {
        val tab = scanned("gift:SPRING")
        fun prize() = tab.childFragmentManager.fragments.filterIsInstance<DialogBarcodeScannerReceivedPrize>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { prize() != null })
        assertEquals(listOf("Campaign SPRING", "You won this campaign's prize"), Launch.texts(prize()!!).take(2))
    }
}
