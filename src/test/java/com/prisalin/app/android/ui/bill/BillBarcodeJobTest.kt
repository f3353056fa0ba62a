package com.prisalin.app.android.ui.bill

import android.Manifest
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.prisalin.app.android.Launch
import com.prisalin.app.android.payTicket
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.bill.others.FragmentBillConfirm
import com.prisalin.app.android.ui.bill.others.FragmentSelectBill
import com.prisalin.app.android.ui.bill.others.billInfo.FragmentBillInfo
import com.prisalin.app.android.ui.bill.others.billPayId.FragmentBillInfoWithPayId
import com.prisalin.backend.BILLS_PAID
import com.prisalin.backend.Backend
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.barcode.BarcodeFormat
import com.prisalin.barcode.BarcodeResult
import com.prisalin.barcode.BarcodeScanner
import com.prisalin.barcode_scanner.ui.FragmentBarcodeScanner
import com.prisalin.common.ui.main.FragmentMain
import java.util.concurrent.TimeUnit
import mainpage.SessionState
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
import purchase.TransactionInfoAdapter
import java.util.concurrent.ConcurrentHashMap

/**
 * A bill's barcode, read by the bill barcode reader (home's bill entry, behind the checks) or by the
 * main page's pay-by-code tab, or its two ids typed by hand on the bill's pay id page: inquired at
 * the stand-in and paid from the confirm screen.
 */
@RunWith(RobolectricTestRunner::class)
class BillBarcodeJobTest {
    private val backend: Backend = Launch.startBackend().apply { state.values[WALLET_BALANCE] = 1_000_000L }

    private var mainPage: FragmentMain? = null

    @After
    fun stop() {
        mainPage?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    /** The bill types screen, once it lists the stand-in's types. */
    private fun openBills(): NavHostFragment {
        val host = Launch.behindChecks(R.id.fragment_select_bill, graph = R.navigation.nav_graph_home)
        val types = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        assertTrue(Launch.idleUntil { (types.adapter?.itemCount ?: 0) > 0 })
        return host
    }

    /** The pay id page of the bill info screen that shows in [host]. */
    private fun payIdPage(host: NavHostFragment): View {
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentBillInfo })
        val info = Launch.shown(host) as FragmentBillInfo
        fun page() = info.childFragmentManager.fragments.filterIsInstance<FragmentBillInfoWithPayId>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); page() != null })
        return page()!!
    }

    /** The page's inquiry asked for, and the bill it finds paid on the confirm screen (its ticket paid at the stand-in): the purchase. */
    private fun inquireAndPay(host: NavHostFragment, page: View): SessionState {
        val done = page.findViewById<View>(R.id.button_bill_info_done)
        val press = done.findViewById<View>(R.id.materialButton)
        assertTrue(Launch.idleUntil { press.isEnabled })
        assertTrue(Launch.texts(done).isNotEmpty())
        Launch.tap(press)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentBillConfirm })
        val purchases = mutableListOf<SessionState>()
        GlobalContext.get().get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.button_bill_confirm_submit)
            .findViewById<View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { purchases.isNotEmpty() })
        backend.payTicket(purchases.single().token)
        return purchases.single()
    }

    @Test
    fun `a bill's barcode read by the bill reader fills its page, whose inquiry is paid`() {
        val host = openBills()
        val bills = Launch.shown(host) as FragmentSelectBill
        shadowOf(bills.requireActivity().application).grantPermissions(Manifest.permission.CAMERA)
        Launch.tap(bills.requireView().findViewById<View>(R.id.button_scan_barcode))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentBarcodeScanner })

        // the camera's part: the scanner view hands on the code it read (bill id, then pay id, 13 digits each)
        val scanner = Launch.shown(host)!!.requireView().findViewById<BarcodeScanner>(R.id.scannerView)
        scanner.onBarcodeDetected!!.invoke(BarcodeResult("0001234567820" + "0000012300000", BarcodeFormat.CODE_128))
        val page = payIdPage(host)
        assertEquals("1234567820", page.findViewById<EditText>(R.id.editText_bill_info_bill_id).text.toString())
        assertEquals("12300000", page.findViewById<EditText>(R.id.editText_bill_info_pay_id).text.toString())

        val purchase = inquireAndPay(host, page)
        assertEquals("1234567820/12300000", backend.state.get(BILLS_PAID) { ConcurrentHashMap<String, String>() }[purchase.token])
        assertEquals(1_000_000L - 123_000, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `a bill's barcode read by the pay-by-code tab's scanner opens its page with its ids, whose inquiry is paid`() {
        val host = Launch.scanned("0001234567820" + "0000004500000", BarcodeFormat.CODE_128)
        mainPage = host.requireParentFragment() as FragmentMain
        val page = payIdPage(host)
        assertEquals("1234567820", page.findViewById<EditText>(R.id.editText_bill_info_bill_id).text.toString())
        assertEquals("4500000", page.findViewById<EditText>(R.id.editText_bill_info_pay_id).text.toString())

        val purchase = inquireAndPay(host, page)
        assertEquals("1234567820/4500000", backend.state.get(BILLS_PAID) { ConcurrentHashMap<String, String>() }[purchase.token])
        assertEquals(1_000_000L - 45_000, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `a bill's barcode entered by hand, its bill id and pay id typed on its page, is inquired and paid`() {
        val host = openBills()
        val types = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); types.childCount > 1 })
        Launch.tap(types.getChildAt(1)) // electricity
        val page = payIdPage(host)
        // its page opens on the inquiry by bill id: the pay id page is the first tab
        val holder = (Launch.shown(host) as FragmentBillInfo).requireView()
        Launch.tap(holder.findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.view)
        // the pager scrolls to it as frames are drawn (computeScroll), which Robolectric does not draw
        val pager = holder.findViewById<View>(R.id.pager)
        val at = IntArray(2)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); pager.computeScroll(); page.getLocationOnScreen(at); at[0] == 0 })
        page.findViewById<EditText>(R.id.editText_bill_info_bill_id).setText("1234567820")
        page.findViewById<EditText>(R.id.editText_bill_info_pay_id).setText("4500012")

        val purchase = inquireAndPay(host, page)
        assertEquals("bill_electricity", purchase.id)
        assertEquals("1234567820/4500012", backend.state.get(BILLS_PAID) { ConcurrentHashMap<String, String>() }[purchase.token])
        assertEquals(1_000_000L - 45_000, backend.state.values[WALLET_BALANCE])
    }
}
