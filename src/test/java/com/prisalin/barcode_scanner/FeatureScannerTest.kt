/*
 * Opens the wallet transfer's phone number page behind Launch.behindChecks and has its view model
 * navigate to FragmentBarcodeScanner. It then feeds the scanner by calling its view's
 * onBarcodeDetected callback directly instead of using a camera. One test feeds a phone-number QR
 * code and expects the confirm page with the holder's text. The other refuses the camera, waits
 * for the never-ask-again dialog, feeds a code that is not a wallet, and expects the scanner still
 * shown. The camera grant must happen before the scanner opens, which scanner() does before
 * navigating.
 */
package com.prisalin.barcode_scanner

import android.Manifest
import android.content.pm.PackageManager
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.barcode.BarcodeFormat
import com.prisalin.barcode.BarcodeResult
import com.prisalin.barcode.BarcodeScanner
import com.prisalin.barcode_scanner.ui.FragmentBarcodeScanner
import com.prisalin.cash_out_card.ui.fromWallet.confirm.FragmentCashOutFromWalletConfirm
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.FragmentCashOutFromWalletPhoneNumber
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.ViewModelCashOutFromWalletPhoneNumber
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A feature's barcode scanner (FragmentBarcodeScanner), opened by the wallet transfer, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeatureScannerTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** The wallet transfer's phone number page, its scanner opened; the camera allowed when [camera]. */
    private fun scanner(camera: Boolean): Pair<androidx.navigation.fragment.NavHostFragment, FragmentBarcodeScanner> {
        // Granting on the application's shadow before the page opens means the scanner finds the
        // permission already held; with camera false nothing is granted, and the second test shows
        // the scanner then asks for it.
        if (camera) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val host = Launch.behindChecks(R.id.viewCashOutFromWalletPhoneNumber, graph = R.navigation.nav_graph_wallet)
        ((Launch.shown(host) as FragmentCashOutFromWalletPhoneNumber).provideViewModel() as ViewModelCashOutFromWalletPhoneNumber)
            .navigateToBarcodeScanner()
        // Waits until the shown fragment is the scanner and its view exists, because both tests
        // look up R.id.scannerView in that view.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentBarcodeScanner)?.view != null })
        return host to Launch.shown(host) as FragmentBarcodeScanner
    }

    @Test
    fun `a wallet's code read by the transfer's scanner goes back to the phone number's page, which opens the transfer to its holder`() {
        val (host, scanner) = scanner(camera = true)
        // the camera is a device: the scanner view hands on what it read
        scanner.requireView().findViewById<BarcodeScanner>(R.id.scannerView).onBarcodeDetected!!(BarcodeResult("09121234567", BarcodeFormat.QR_CODE))
        // Reading the code sends the scanner back to the phone number page, which then goes on to
        // the confirm page, so only the final destination is awaited.
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutFromWalletConfirm })
        assertTrue(Launch.texts(Launch.shown(host)!!.requireView()).contains("Holder 4567"))
    }

    @Test
    fun `a code for another feature keeps the scanner open, and a camera refused for good leads to the settings`() {
        val (host, scanner) = scanner(camera = false)
        val activity = scanner.requireActivity()
        // the scanner asks for the camera a moment after it starts
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); shadowOf(activity).lastRequestedPermission != null })
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Answers the recorded request with PERMISSION_DENIED under its own request code, so the
        // answer reaches whatever asked for it.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The dialog is found by its tag in the scanner's child fragment manager.
        assertTrue(Launch.idleUntil { scanner.childFragmentManager.findFragmentByTag("permission_never_ask_again") != null })
        // an offline invoice's tracking code is no wallet
        scanner.requireView().findViewById<BarcodeScanner>(R.id.scannerView).onBarcodeDetected!!(BarcodeResult("5001234", BarcodeFormat.QR_CODE))
        // A condition that is never true makes idleUntil use its whole 2_000 limit, giving any
        // navigation the code could trigger time to happen before the check.
        Launch.idleUntil(2_000) { false }
        assertTrue(Launch.shown(host) is FragmentBarcodeScanner)
    }
}
