package com.prisalin.barcode_scanner

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import navigation.PlateDetailsResult as NavigationEvent

/** The home barcode scanner: a scanned code leads where the backend stand-in says it is for, through the app's Koin graph and home's navigation graph. */
@RunWith(RobolectricTestRunner::class)
class BarcodeScannerTest {
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private inline fun <reified T : Any> viewModel(): T {
        // the analytics back ends are outside services
        loadKoinModules(module {
            single<AnalyticsTracker>(named("firebase")) { object : AnalyticsTracker { override fun tag(title: String, attrs: Map<String, String>, value: String?) {} } }
        })
        return GlobalContext.get().get()
    }

    /** What the scanner's view model asks the screen to do once [content] is scanned. */
    private fun scan(scanner: ViewModelHomeBarcodeScanner, content: String): NavDirections? {
        scanner.navigationEvents.observeForever { }
        scanner.getErrorMessages().observeForever { }
        scanner.getDetectBarcodeResult().observeForever { }
        scanner.detectBarcode(content, RequestDetectBarcodeEnum.QR_CODE)
        Launch.idleUntil { scanner.navigationEvents.value != null || scanner.getErrorMessages().value != null }
        return (scanner.navigationEvents.value?.peekContent() as? NavigationEvent.Directions)?.directions
    }

    /** Where [directions] leads from the home scanner in the graph of ActivityMain's home_nav_host. */
    private fun destinationOf(directions: NavDirections): Int {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.nav_graph_home)
        return graph.findNode(R.id.fragment_home_barcode_scanner)!!.getAction(directions.actionId)!!.destinationId
    }

    @Test
    fun `a bill's code opens bills with its ids, and a code the backend cannot read shows its message`() {
        // bill id 1234567820 (an electricity bill) and pay id 12300000, 13 digits each
        val bill = scan(viewModel(), "0001234567820" + "0000012300000")!!
        assertEquals(R.id.bill_nav, destinationOf(bill))
        assertEquals("1234567820", bill.arguments.getString("billId"))
        assertEquals("12300000", bill.arguments.getString("payId"))

        val scanner = viewModel<ViewModelHomeBarcodeScanner>()
        assertEquals(null, scan(scanner, "not a code"))
        assertTrue(scanner.getErrorMessages().value!!.peekContent().message!!.contains("not supported"))
    }
}
