/*
 * Runs a top-up that starts on the confirm screen in home's navigation graph. The charge-info row
 * opens the amount sheet, and an amount is typed into the sheet and accepted. Paying then hands a
 * purchase to the TransactionInfoAdapter stream. The test pays that purchase's ticket on the
 * backend and checks the single recorded top-up for the number, the typed amount and the ticket.
 * Each test instance starts its own backend, and both Koin and the backend are stopped after the
 * test.
 */
package com.prisalin.app.android.ui.topUp

import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.ui.topUp.amount.FragmentTopUpAmountBottomSheet
import com.prisalin.app.android.ui.topUp.confirm.FragmentTopUpConfirm
import com.prisalin.backend.TOP_UPS
import com.prisalin.app.android.payTicket
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.navigation.model.bill.TopUpConfirmParams
import com.prisalin.navigation.model.bill.TopUpInfoConfirmParams
import com.prisalin.navigation.model.bill.TopUpInfoItemConfirmParams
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

/** Top-up from its confirm screen (home's top-up graph): an amount typed in the sheet, matching no listed one, is paid. */
@RunWith(RobolectricTestRunner::class)
class TopUpJobTest {
    /**
     * The balance of 1,000,000 is written before any screen starts, well above the 37,000 paid
     * below.
     */
    private val backend = Launch.startBackend().apply { state.values[WALLET_BALANCE] = 1_000_000L }

    @After
    fun stop() {
        // Each test's app starts Koin again, so Koin must be stopped here.
        stopKoin()
        backend.stop()
    }

    @Test
    fun `an amount typed in the sheet alone is paid and its ticket handed on`() {
        val number = "09121234567"
        // The confirm screen opens straight from these parameters. The same number goes in as both
        // cellNumber and number, and the single info item has variantAvailable false.
        val host = Launch.behindChecks(R.id.fragment_top_up_confirm, bundleOf("info" to TopUpConfirmParams(
            chargeType = 1, operatorName = "MCI", operatorType = OperatorEnum.MCI.code.toString(), cellNumber = number,
            info = TopUpInfoConfirmParams(listOf(TopUpInfoItemConfirmParams(chargeType = 1, variantAvailable = false))),
            name = "MCI", number = number
        )), graph = R.navigation.nav_graph_home)
        val purchases = mutableListOf<SessionState>()
        // The subscription is made before any tap so the purchase emitted on paying is collected.
        // The list stays empty until then.
        GlobalContext.get().get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        val confirm = Launch.shown(host) as FragmentTopUpConfirm
        Launch.tap(confirm.requireView().findViewById<View>(R.id.top_up_confirm_charge_info))

        // The sheet is looked up again on every call because it is added to the confirm fragment's
        // parent manager and later removed. The lookup returns null once the sheet is dismissed.
        fun sheet() = confirm.parentFragmentManager.fragments.filterIsInstance<FragmentTopUpAmountBottomSheet>().firstOrNull()
        fun amounts() = sheet()?.view?.findViewById<RecyclerView>(R.id.rvRecommendations)
        // More than one child in the sheet's list shows the suggested amounts have loaded before
        // anything is typed.
        assertTrue(Launch.idleUntil { (amounts()?.childCount ?: 0) > 1 })
        sheet()!!.requireView().findViewById<EditText>(R.id.etValue).setText("37000")
        // The field is expected to regroup 37000 as 37,000. Waiting for that shows the sheet has
        // taken the input.
        assertTrue(Launch.idleUntil { sheet()!!.requireView().findViewById<EditText>(R.id.etValue).text.toString() == "37,000" })
        Launch.tap(sheet()!!.requireView().findViewById<View>(R.id.btnContinue).findViewById<View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { sheet() == null })

        Launch.tap(confirm.requireView().findViewById<View>(R.id.top_up_confirm_phone_pay_btn).findViewById<View>(R.id.materialButton))
        assertTrue(Launch.idleUntil { purchases.isNotEmpty() })
        // The top-up is expected under TOP_UPS only once the ticket is paid. single() fails if
        // none or several were recorded.
        backend.payTicket(purchases.single().token)
        val made = backend.state.get(TOP_UPS) { mutableListOf<Map<String, Any?>>() }.single()
        // The stored amount is read as a Number and widened to Long, so an Int or a Long compares
        // equal to 37_000L.
        assertEquals(listOf(number, 37_000L, purchases.single().token), listOf(made["cellNumber"], (made["amount"] as Number).toLong(), made["ticket"]))
        assertEquals("topup", purchases.single().id)
    }
}
