package com.prisalin.barcode_scanner

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.cash_out_card.paidTransfer
import com.prisalin.barcode.BarcodeFormat
import com.prisalin.barcode.BarcodeResult
import com.prisalin.barcode.BarcodeScanner
import com.prisalin.barcode_scanner.ui.homeScanner.FragmentHomeBarcodeScanner
import com.prisalin.barcode_scanner.ui.homeScanner.dialogRecievedPrize.DialogBarcodeScannerReceivedPrize
import com.prisalin.cash_out_card.ui.fromWallet.confirm.FragmentCashOutFromWalletConfirm
import com.prisalin.backend.WALLET_BALANCE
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
    fun `the pay-by-code tab's scanner reads a wallet's code and opens the transfer to its holder, paid leaving the scanner in the tab`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val tab = scanned("09121234567")
        assertTrue(Launch.idleUntil { Launch.shown(tab) is FragmentCashOutFromWalletConfirm })
        assertTrue(Launch.texts(Launch.shown(tab)!!.requireView()).contains("Holder 4567"))
        // the transfer paid: the transactions tab shows
        val bar = paidTransfer(backend, mainPage!!, tab)
        // the pay-by-code tab shows its scanner again
        Launch.tap(bar.findViewById(R.id.barcodeScanner))
        assertTrue(Launch.idleUntil { Launch.shown(tab)?.view?.isShown == true })
        assertTrue(Launch.shown(tab).toString(), Launch.shown(tab) is FragmentHomeBarcodeScanner)
    }

    @Test
    fun `the pay-by-code tab's own page shows the signed-in user's QR code`() {
        com.prisalin.store.signedIn(backend)
        val tab = scanned("unreadable")
        val pager = Launch.shown(tab)!!.requireView().findViewById<android.view.ViewGroup>(R.id.viewPager)
        // the scanner's page's primary button moves on to the user's own code, whose image the stand-in draws
        fun pageViews(id: Int) = (0 until pager.childCount).mapNotNull { pager.getChildAt(it).findViewById<android.view.View>(id) }
        // its buttons say what they do: the own code, the scanner, the camera restarted
        assertEquals(listOf(R.string.my_qr, R.string.scan_barcode, R.string.restart_camera).map(pager.resources::getString),
            listOf(R.id.button_primary, R.id.button_secondary, R.id.button_tertiary).map { (pageViews(it).first() as android.widget.TextView).text.toString() })
        Launch.tap(pageViews(R.id.button_primary).first())
        // the stand-in's QR code, 256 pixels a side, in place of the page's small pattern
        assertTrue(Launch.idleUntil {
            pageViews(R.id.image_view_barcode_my_qr).any { it.isShown && ((it as android.widget.ImageView).drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.width == 256 }
        })
    }

    @Test
    fun `the pay-by-code tab's scanner reads a campaign's code and shows the prize it won, read again the campaign's text`() {
        val tab = scanned("gift:SPRING")
        fun prize() = tab.childFragmentManager.fragments.filterIsInstance<DialogBarcodeScannerReceivedPrize>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { prize() != null })
        assertEquals(listOf("Campaign SPRING", "You won this campaign's prize"), Launch.texts(prize()!!).take(2))
        // closed, and the same code read again: its prize is taken
        Launch.tap(prize()!!.findViewById<android.view.View>(R.id.buttonPrizeClose))
        assertTrue(Launch.idleUntil { prize() == null && (Launch.shown(tab) as? FragmentHomeBarcodeScanner)?.view != null })
        Launch.shown(tab)!!.requireView().findViewById<BarcodeScanner>(R.id.scannerView).onBarcodeDetected!!(BarcodeResult("gift:SPRING", BarcodeFormat.QR_CODE))
        assertTrue(Launch.idleUntil { prize() != null })
        assertEquals(listOf("This campaign's prize is already taken"), Launch.texts(prize()!!).take(1))
    }
}
