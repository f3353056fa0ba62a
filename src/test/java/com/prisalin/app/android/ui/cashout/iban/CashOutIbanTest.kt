package com.prisalin.app.android.ui.cashout.iban

import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.cashout.RegisterCashOutRequest
import com.prisalin.app.android.domain.usecase.cashout.iban.RegisterCashOutUseCase
import com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseIbansTarget
import com.prisalin.backend.CASH_OUT_MAX
import com.prisalin.backend.WALLET_BALANCE
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The cash-out to an IBAN through the app's Koin graph (started behind the checks) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CashOutIbanTest {
    private val backend = Launch.startBackend()
    private val nationalCode = "0012345679"

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun withdraw(iban: String, amount: Long) =
        GlobalContext.get().get<RegisterCashOutUseCase>()
            .execute(RegisterCashOutRequest(nationalCode, 0L, iban, amount)).blockingFirst()

    @Test
    fun `a national code gives its IBANs and an amount within the cap leaves the wallet for one of them`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        Launch.behindChecks(R.id.viewCashOutFromWalletPhoneNumber, graph = R.navigation.nav_graph_wallet)
        val ibans = GlobalContext.get().get<UseCaseIbansTarget>().execute(nationalCode).blockingFirst().ibanList
        assertEquals(2, ibans.size)
        assertTrue(ibans.all { it.iban.matches(Regex("IR\\d{24}")) } && ibans.first().iban.endsWith(nationalCode))

        assertNotNull(withdraw(ibans.first().id, 300_000L))
        assertEquals(700_000L, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `an amount over the cap is refused and the wallet keeps it`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000_000L
        Launch.behindChecks(R.id.viewCashOutFromWalletPhoneNumber, graph = R.navigation.nav_graph_wallet)
        val refused = runCatching { withdraw("017-$nationalCode", CASH_OUT_MAX + 1) }
        assertTrue(refused.isFailure)
        assertEquals(1_000_000_000L, backend.state.values[WALLET_BALANCE])
    }
}
