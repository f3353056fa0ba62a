/*
 * Drives the home scanner's view model directly, with no screen, against the backend that
 * Launch.startBackend starts. The view model comes from Koin's global context, with a no-op
 * analytics tracker loaded first. A QR code is passed to detectBarcode, and the looper idles until
 * a navigation event or an error message appears. The test then expects no plate-details direction
 * and an error text containing "not supported".
 */
package com.prisalin.barcode_scanner

import androidx.navigation.NavDirections
import com.prisalin.app.android.Launch
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.backend.Backend
import com.prisalin.barcode_scanner.ui.homeScanner.ViewModelHomeBarcodeScanner
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import navigation.PlateDetailsResult

/** The home barcode scanner's view model: a code the backend stand-in cannot read (where read codes lead: HomeScannerTest, OfflinePaymentTest, BillBarcodeJobTest). */
@RunWith(RobolectricTestRunner::class)
class BarcodeScannerTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its own backend and stop()
     * shuts it down.
     */
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        // Koin is stopped first, which clears the global context that viewModel() resolves from,
        // so nothing resolved here reaches the next test.
        stopKoin()
        backend.stop()
    }

    private inline fun <reified T : Any> viewModel(): T {
        // the analytics back ends are outside services
        loadKoinModules(module {
            // A tracker whose tag ignores its arguments, bound under the "firebase" qualifier
            // before the get below.
            single<AnalyticsTracker>(named("firebase")) { object : AnalyticsTracker { override fun tag(title: String, attrs: Map<String, String>, value: String?) {} } }
        })
        // Resolves T by its reified type from the global context; Koin throws if no definition for
        // T is loaded.
        return GlobalContext.get().get()
    }

    /** What the scanner's view model asks the screen to do once [content] is scanned. */
    private fun scan(scanner: ViewModelHomeBarcodeScanner, content: String): NavDirections? {
        // Observing keeps all three streams active, so any stream derived from another LiveData
        // still computes; the lambdas ignore what arrives and the test reads .value instead.
        scanner.navigationEvents.observeForever { }
        scanner.getErrorMessages().observeForever { }
        scanner.getDetectBarcodeResult().observeForever { }
        scanner.detectBarcode(content, RequestDetectBarcodeEnum.QR_CODE)
        Launch.idleUntil { scanner.navigationEvents.value != null || scanner.getErrorMessages().value != null }
        // The as? cast turns an absent event, or one of another type, into null, so null means
        // there is no plate-details navigation.
        return (scanner.navigationEvents.value?.peekContent() as? PlateDetailsResult.Directions)?.directions
    }

    @Test
    fun `a code the backend cannot read shows its message and leads nowhere`() {
        val scanner = viewModel<ViewModelHomeBarcodeScanner>()
        assertEquals(null, scan(scanner, "not a code"))
        // The !! operators fail the test if no error event or no message text was set.
        assertTrue(scanner.getErrorMessages().value!!.peekContent().message!!.contains("not supported"))
    }
}
