/*
 * Opens cash-in straight at fragment_cash_in_main in the home graph with type voucher, which
 * brings up the voucher code sheet once the config arrives. It then checks how codes typed there
 * change the wallet. open() seeds the wallet at 70,000 and a single voucher, NOWRUZ5, worth
 * 250,000 before the screen starts, so both tests begin from those values. sheet() and submit()
 * look the sheet's view up again on each call.
 */
package com.prisalin.cashin

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.CASH_IN_VOUCHERS
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.cashin.ui.bottomSheetVoucherCode.BottomSheetCashInVoucherCode
import com.prisalin.cashin.ui.bottomSheetVoucherPrize.BottomSheetCashInVoucherPrize
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ConcurrentHashMap

/** Cash-in's voucher code: cash-in opened for a voucher (from home's graph), behind the device checks, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CashInVoucherTest {
    private val backend = Launch.startBackend()
    /**
     * Set in open() before each test; a lateinit read before then throws.
     */
    private lateinit var host: NavHostFragment

    @Before
    fun open() {
        backend.state.values[WALLET_BALANCE] = 70_000L
        // get with a factory creates the voucher map when it is absent; each code maps to the
        // amount it credits.
        backend.state.get(CASH_IN_VOUCHERS) { ConcurrentHashMap<String, Long>() }["NOWRUZ5"] = 250_000L
        // The type voucher argument is what makes cash-in open its voucher sheet.
        host = Launch.behindChecks(R.id.fragment_cash_in_main, bundleOf("type" to "voucher"), graph = R.navigation.nav_graph_home)
        // cash-in opens the voucher sheet as its config comes in
        assertTrue(Launch.idleUntil { sheet() != null })
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Null until the sheet fragment exists and has a view; firstOrNull keeps the lookup from
     * throwing during the wait in open().
     */
    private fun sheet(): View? = host.childFragmentManager.fragments.filterIsInstance<BottomSheetCashInVoucherCode>().firstOrNull()?.view

    private fun submit(code: String) {
        sheet()!!.findViewById<EditText>(R.id.editText_voucher_code).setText(code)
        Launch.tap(sheet()!!.findViewById<Button>(R.id.button_submit_voucher))
    }

    private fun wallet() = (backend.state.values[WALLET_BALANCE] as Number).toLong()

    @Test
    fun `a voucher code handed out is redeemed into the wallet and its prize shows`() {
        submit("NOWRUZ5")
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.bottomSheetCashInVoucherPrize })
        // This wait's result is not asserted; single below fails if the prize sheet never
        // appeared.
        Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetCashInVoucherPrize && it.view != null } }
        val prize = host.childFragmentManager.fragments.filterIsInstance<BottomSheetCashInVoucherPrize>().single().requireView()
        assertTrue(Launch.texts(prize).toString(), Launch.texts(prize).containsAll(listOf("Voucher redeemed", "250,000 rials")))
        // 70,000 + 250,000 = 320,000.
        assertEquals(320_000L, wallet())
    }

    @Test
    fun `an empty code is not sent, an unknown one is refused with its message and the sheet stays`() {
        val button = sheet()!!.findViewById<Button>(R.id.button_submit_voucher)
        // The field starts empty, so submit is off before anything is typed.
        assertFalse(button.isEnabled)
        // NOWRUZ6 is not in the voucher map, so it is refused; the code sheet stays the
        // destination and the wallet stays at 70,000.
        submit("NOWRUZ6")
        assertTrue(Launch.idleUntil { sheetMessage() != null })
        assertTrue(sheetMessage()!!, sheetMessage()!!.contains("not valid"))
        assertEquals(R.id.bottomSheetVoucherCode, host.navController.currentDestination?.id)
        assertEquals(70_000L, wallet())
    }

    /** The refusal's message, which the sheet shows. */
    private fun sheetMessage(): String? = sheet()!!.findViewById<android.widget.TextView>(R.id.textView_voucher_error)
        .takeIf { it.visibility == View.VISIBLE }?.text?.toString()
}
