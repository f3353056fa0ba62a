/*
 * Opens a credit plan's detail from hand-built arguments and checks its receipt. It then checks
 * the flow sheet that confirming opens. The plan carries four groups: one inactive, two active and
 * one hidden. The sheet's adapter must list the three visible groups and mark only the first
 * active one as selected.
 */
package com.prisalin.app.android.ui.credit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.detail.BottomSheetChooseCreditFlow
import com.prisalin.app.android.ui.credit.detail.FragmentPlanDetail
import com.prisalin.app.android.ui.credit.detail.FragmentPlanDetailArgs
import com.prisalin.app.android.ui.credit.detail.flows.AdapterCreditFlow
import com.prisalin.navigation.model.credit.NavModelCreditPlanDetail
import com.prisalin.navigation.model.credit.NavModelCreditPlanGroup
import com.prisalin.navigation.model.credit.NavModelPlanReceipt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** A credit plan's detail: its receipt shows, and confirming offers the plan's visible flows, the first active one chosen. */
@RunWith(RobolectricTestRunner::class)
class CreditPlanDetailTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Builds a group whose title is "Flow" plus the id; only the id, the active flag and the
     * visible flag vary between groups.
     */
    private fun group(id: String, active: Boolean, visible: Boolean = true) =
        NavModelCreditPlanGroup(id, "Flow $id", "", "", "", active, visible, "", "", "")

    @Test
    fun `confirming a plan offers its visible flows with the first active one chosen`() {
        // The plan is 60,000,000 over 12 months, and the one receipt row shows its 5,000,000
        // instalment: 60,000,000 / 12.
        val plan = NavModelCreditPlanDetail("", "plan-1", "Credit", "", 60_000_000, 12, 0xFF1565C0.toInt(), "Plan of 12 months", "",
            listOf(NavModelPlanReceipt("Instalment", "5,000,000", "", false, false)), "60,000,000", "Choose a flow",
            listOf(group("a", active = false), group("b", active = true), group("c", active = true), group("d", active = true, visible = false)))
        val host = Launch.behindChecks(R.id.fragment_plan_detail, FragmentPlanDetailArgs(plan).toBundle(), graph = R.navigation.nav_graph_home)
        fun detail() = (Launch.shown(host) as? FragmentPlanDetail)?.view
        assertTrue(Launch.idleUntil { detail()?.let { "Instalment" in Launch.texts(it) && "5,000,000" in Launch.texts(it) } == true })

        // The confirm tap opens `BottomSheetChooseCreditFlow` as a child of the nav host, which is
        // where `sheet` looks for it.
        Launch.tap(detail()!!.findViewById<View>(R.id.btnConfirm).findViewById<View>(R.id.materialButton))
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<BottomSheetChooseCreditFlow>().firstOrNull()?.view
        fun flows() = (sheet()?.findViewById<RecyclerView>(R.id.recyclerViewFlows)?.adapter as? AdapterCreditFlow)?.currentList
        // Group "d" is not visible, so 3 of the 4 groups reach the adapter.
        assertTrue(Launch.idleUntil { flows()?.size == 3 })
        assertTrue("Choose a flow" in Launch.texts(sheet()!!))
        // Group "a" is inactive and stays unselected; "b" is the first active group and is
        // selected; "c" is active but not first. The order of the list is kept.
        assertEquals(listOf("a" to false, "b" to true, "c" to false), flows()!!.map { it.groupId to it.selected })
    }
}
