package com.prisalin.app.android.ui.topUp

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.topUp.amount.FragmentTopUpAmountBottomSheet
import com.prisalin.app.android.ui.topUp.confirm.FragmentTopUpConfirm
import com.prisalin.backend.TOP_UPS
import com.prisalin.backend.WALLET_BALANCE
import mainpage.SessionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import purchase.TransactionInfoAdapter

/** Top-up from its first screen (home's action_to_top_up): a typed number, an amount picked, paid. */
@RunWith(RobolectricTestRunner::class)
class TopUpScreenTest {
    private val backend = Launch.startBackend().apply { state.values[WALLET_BALANCE] = 1_000_000L }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a typed number is topped up with the amount picked`() {
        val host = Launch.behindChecks(R.id.fragment_top_up, graph = R.navigation.nav_graph_home)
        val purchases = mutableListOf<SessionState>()
        GlobalContext.get().get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        val screen = Launch.shown(host) as FragmentTopUp
        val number = "09121234567"
        screen.requireView().findViewById<EditText>(R.id.editText_top_up_phone_num).setText(number)
        val next = screen.requireView().findViewById<View>(R.id.button_top_up_continue).findViewById<View>(R.id.materialButton)
        assertTrue(Launch.idleUntil { next.isEnabled })
        next.performClick()

        fun sheet() = screen.parentFragmentManager.fragments.filterIsInstance<FragmentTopUpAmountBottomSheet>().firstOrNull()
        fun amounts() = sheet()?.view?.findViewById<RecyclerView>(R.id.rvRecommendations)
        assertTrue(Launch.idleUntil { (amounts()?.childCount ?: 0) > 1 })
        amounts()!!.getChildAt(1).performClick()
        sheet()!!.requireView().findViewById<View>(R.id.btnContinue).findViewById<View>(R.id.materialButton).performClick()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentTopUpConfirm })

        val confirm = Launch.shown(host) as FragmentTopUpConfirm
        confirm.requireView().findViewById<View>(R.id.top_up_confirm_phone_pay_btn).findViewById<View>(R.id.materialButton).performClick()
        assertTrue(Launch.idleUntil { purchases.isNotEmpty() })
        val made = backend.state.get(TOP_UPS) { mutableListOf<Map<String, Any?>>() }.single()
        assertEquals(listOf(number, 20_000L, purchases.single().token), listOf(made["cellNumber"], (made["amount"] as Number).toLong(), made["ticket"]))
    }
}
