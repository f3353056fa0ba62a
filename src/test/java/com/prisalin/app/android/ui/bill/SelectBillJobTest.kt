package com.prisalin.app.android.ui.bill

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.bill.others.FragmentSelectBill
import com.prisalin.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The bill types screen as home's bill entry opens it (home's graph, behind the checks): the
 * stand-in's bill types and landing shown.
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
}
