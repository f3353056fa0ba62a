package com.prisalin.app.android.ui.bill

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.ui.bill.menu.recommendation.FragmentBottomSheetBillRecommendation
import com.prisalin.app.android.ui.bill.mobile.FragmentMobileBillConfirm
import com.prisalin.app.android.ui.bill.mobile.FragmentMobileBillInquiry
import com.prisalin.app.android.ui.bill.others.FragmentSelectBill
import com.prisalin.app.android.ui.bill.others.billInfo.FragmentBillInfo
import billterms.BottomSheetBillTerms
import com.prisalin.backend.BILLS_PAID
import com.prisalin.backend.WALLET_BALANCE
import mainpage.SessionState
import org.koin.core.context.GlobalContext
import purchase.TransactionInfoAdapter
import java.util.concurrent.ConcurrentHashMap
import com.prisalin.backend.BILL_RECOMMENDATIONS
import com.prisalin.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The bill types screen as home's bill entry opens it (home's graph, behind the checks): the
 * stand-in's bill types and landing shown; a saved bill removed from its sheet leaves the list; a
 * mobile bill picked, inquired by its number on its page and its term paid from the confirm screen.
 */
@RunWith(RobolectricTestRunner::class)
class SelectBillJobTest {
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun openBills(): FragmentSelectBill {
        val host = Launch.behindChecks(R.id.fragment_select_bill, graph = R.navigation.nav_graph_home)
        return Launch.shown(host) as FragmentSelectBill
    }

    @Test
    fun `home's bill entry lists the backend's bill types under its landing title`() {
        val screen = openBills()
        val types = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        assertTrue(Launch.idleUntil { (types.adapter?.itemCount ?: 0) > 0 })
        types.measure(0, 0); types.layout(0, 0, 1000, 2000)
        val titles = (0 until types.childCount).map { types.getChildAt(it).findViewById<TextView>(R.id.textView_bill_type).text.toString() }
        assertEquals(listOf("Water", "Electricity", "Gas", "Telephone", "Mobile"), titles)
        assertEquals("Bills", screen.requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).title)
    }

    @Test
    fun `a saved bill removed from its menu's sheet is gone from the backend and the list`() {
        val saved = backend.state.get(BILL_RECOMMENDATIONS) { CopyOnWriteArrayList<MutableMap<String, Any?>>() }
        saved.add(mutableMapOf("id" to "r1", "title" to "Home", "type" to BillType.GAS.type, "inquiryMethod" to 0, "pinned" to true))
        val screen = openBills()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView_recommendation)
        assertTrue(Launch.idleUntil { (list.adapter?.itemCount ?: 0) == 1 })
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals("Home", list.getChildAt(0).findViewById<TextView>(R.id.textView_saved_bill_title).text.toString())
        list.getChildAt(0).findViewById<android.view.View>(R.id.imageView_saved_bill_menu).performClick()
        fun sheet() = screen.parentFragmentManager.fragments.filterIsInstance<FragmentBottomSheetBillRecommendation>().singleOrNull()
        assertTrue(Launch.idleUntil { sheet()?.view != null })
        val sheet = sheet()!!
        sheet.requireView().findViewById<android.view.View>(R.id.itemRemove).performClick()
        assertTrue(Launch.idleUntil { saved.isEmpty() && list.adapter?.itemCount == 0 })
    }

    @Test
    fun `a mobile bill picked from the types is inquired by its number and a term picked is paid`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val screen = openBills()
        val host = screen.parentFragment as androidx.navigation.fragment.NavHostFragment
        val types = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        assertTrue(Launch.idleUntil { (types.adapter?.itemCount ?: 0) > 0 })
        types.measure(0, 0); types.layout(0, 0, 1000, 2000)
        types.getChildAt(4).performClick()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentBillInfo })
        val holder = Launch.shown(host) as FragmentBillInfo
        fun page() = holder.childFragmentManager.fragments.filterIsInstance<FragmentMobileBillInquiry>().firstOrNull()
        assertTrue(Launch.idleUntil { holder.requireView().run { measure(0, 0); layout(0, 0, 1000, 2000) }; page()?.view != null })
        val pageView = page()!!.requireView()
        val pay = pageView.findViewById<android.view.View>(R.id.btn_mobile_bill_pay)
        pageView.findViewById<TextView>(R.id.editText_mobile_bill_phone_num).text = "09121234567"
        assertTrue(Launch.idleUntil { pay.isEnabled })
        pay.findViewById<android.view.View>(R.id.materialButton).performClick()
        fun sheet() = page()!!.childFragmentManager.fragments.filterIsInstance<BottomSheetBillTerms>().firstOrNull()?.view
        assertTrue(Launch.idleUntil { sheet() != null })
        val midTerm = sheet()!!.findViewById<TextView>(R.id.textView_bill_terms_first)
        assertTrue(midTerm.text.toString().contains("284000"))
        midTerm.performClick()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMobileBillConfirm })
        val purchases = mutableListOf<SessionState>()
        GlobalContext.get().get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        val confirm = Launch.shown(host) as FragmentMobileBillConfirm
        confirm.requireView().findViewById<android.view.View>(R.id.button_bill_confirm_submit).findViewById<android.view.View>(R.id.materialButton).performClick()
        assertTrue(Launch.idleUntil { purchases.isNotEmpty() })
        assertEquals("bill_mci", purchases.single().id)
        assertEquals("2123456750/28400000", backend.state.get(BILLS_PAID) { ConcurrentHashMap<String, String>() }[purchases.single().token])
        assertEquals(1_000_000L - 284_000, backend.state.values[WALLET_BALANCE])
    }
}
