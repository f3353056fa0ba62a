package com.prisalin.app.android.ui.cashout.iban

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.ui.cashout.iban.finalstep.FragmentCashOut
import com.prisalin.app.android.ui.cashout.iban.ibanStep.FragmentCashOutIbanStep
import com.prisalin.app.android.ui.cashout.iban.firststep.FragmentCashOutFirstStep
import com.prisalin.app.android.ui.cashout.iban.result.FragmentCashOutResult
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.MutableValue
import com.prisalin.app.android.domain.model.cashout.RegisterCashOutRequest
import com.prisalin.app.android.domain.model.cashout.RegisterCashOutResponse
import com.prisalin.app.android.domain.usecase.cashout.iban.RegisterCashOutUseCase
import com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseIbansTarget
import com.prisalin.app.android.ui.cashout.iban.finalstep.CashOutInfo
import com.prisalin.app.android.ui.cashout.iban.finalstep.CashOutView
import com.prisalin.app.android.ui.cashout.iban.finalstep.PresenterCashOut
import com.prisalin.backend.CASH_OUT_MAX
import com.prisalin.backend.CASH_OUT_MIN
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.navigation.model.cashout.CashOutInfoParam
import com.prisalin.navigation.model.cashout.CashOutParam
import com.prisalin.navigation.model.cashout.CashOutParamForm
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The cash-out to an IBAN, from its first step through the IBAN and the amount to its result, behind the checks against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CashOutIbanTest {
    private val backend = Launch.startBackend()
    private val nationalCode = "0012345679"

    /** The amount screen as its presenter sees it. */
    private class Screen : CashOutView {
        override val resultSubject = PublishSubject.create<CashOutParam>()
        override val amountHolder = MutableValue(0L)
        override val paramHolder = MutableValue<CashOutParam?>(null)
        var canContinue = false
        var result: RegisterCashOutResponse? = null
        override fun showCashOutInfo(info: CashOutInfo) {}
        override fun setAmountText(amount: Long) {}
        override fun setLoading(loading: Boolean) {}
        override fun showError(error: Throwable?) {}
        override fun showAmountError(maxExceeded: Boolean, minExceeded: Boolean, maxAmount: Long, minAmount: Long) {}
        override fun setContinueEnabled(enabled: Boolean) { canContinue = enabled }
        override fun showRegisterResult(responseRegisterCashOutDomain: RegisterCashOutResponse) { result = responseRegisterCashOutDomain }
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** Whether a design-system progress button is on (its inner button; the frame keeps its own flag). */
    private fun View.on() = findViewById<View>(R.id.materialButton).isEnabled

    private fun amountScreen(iban: String, remainingCap: Long) = Screen().also {
        GlobalContext.get().get<PresenterCashOut>().attachView(it)
        it.paramHolder.value = CashOutParam(CashOutParamForm(nationalCode, 0L, iban),
            CashOutInfoParam(backend.state.values[WALLET_BALANCE] as Long, remainingCap, CASH_OUT_MAX, CASH_OUT_MIN, 24, null))
    }

    @Test
    fun `a national code and birthday, one of its IBANs and an amount within the cap leave the wallet for it`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val iban = "IR240017000000000012345679"
        // the IBAN cash-out's graph from its first step: the national code and birthday lead to the IBAN step
        val host = Launch.behindChecks(R.id.fragment_cashout_first_step, graph = R.navigation.nav_graph_wallet)
        val first = Launch.shown(host) as FragmentCashOutFirstStep
        first.requireView().findViewById<EditText>(R.id.editText_cashout_first_step_nationalcode).setText(nationalCode)
        first.requireView().findViewById<View>(R.id.editText_cashout_first_step_brithday).performClick()
        assertTrue(Launch.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val toIbans = first.requireView().findViewById<View>(R.id.button_cashout_first_step_continue)
        assertTrue(Launch.idleUntil { toIbans.on() })
        toIbans.performClick()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutIbanStep })
        val ibans = GlobalContext.get().get<UseCaseIbansTarget>().execute(nationalCode).blockingFirst().ibanList
        assertEquals(2, ibans.size)
        assertTrue(iban in ibans.map { it.iban })
        val ibanStep = Launch.shown(host) as FragmentCashOutIbanStep
        val toAmount = ibanStep.requireView().findViewById<View>(R.id.button_cashout_iban_step_continue)
        ibanStep.requireView().findViewById<EditText>(R.id.editText_cashout_iban_step_iban).setText(iban.drop(2))
        assertTrue(Launch.idleUntil { toAmount.on() })
        toAmount.performClick()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOut })
        val amount = Launch.shown(host) as FragmentCashOut
        amount.requireView().findViewById<EditText>(R.id.edittext_cashout_amount).setText("300000")
        val next = amount.requireView().findViewById<View>(R.id.button_cashout_continue)
        assertTrue(Launch.idleUntil { next.on() })
        next.performClick()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutResult })
        assertTrue("300,000 rials are on their way" in Launch.texts(Launch.shown(host)!!.requireView()))
        assertEquals(700_000L, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `continue waits for a ten-digit national code and a birthday, then for an IBAN of IR and 24 digits`() {
        val host = Launch.behindChecks(R.id.fragment_cashout_first_step, graph = R.navigation.nav_graph_wallet)
        val first = Launch.shown(host) as FragmentCashOutFirstStep
        val code = first.requireView().findViewById<EditText>(R.id.editText_cashout_first_step_nationalcode)
        val toIbans = first.requireView().findViewById<View>(R.id.button_cashout_first_step_continue)
        code.setText(nationalCode)
        Launch.idleUntil(1_000) { toIbans.on() }
        assertFalse("no birthday yet", toIbans.on())
        first.requireView().findViewById<View>(R.id.editText_cashout_first_step_brithday).performClick()
        assertTrue(Launch.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        code.setText(nationalCode.drop(1))
        Launch.idleUntil(1_000) { toIbans.on() }
        assertFalse("nine digits", toIbans.on())
        code.setText(nationalCode)
        assertTrue(Launch.idleUntil { toIbans.on() })
        toIbans.performClick()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutIbanStep })
        val ibanStep = Launch.shown(host) as FragmentCashOutIbanStep
        val toAmount = ibanStep.requireView().findViewById<View>(R.id.button_cashout_iban_step_continue)
        ibanStep.requireView().findViewById<EditText>(R.id.editText_cashout_iban_step_iban).setText("24001700000000001234567")
        Launch.idleUntil(1_000) { toAmount.on() }
        assertFalse("23 digits", toAmount.on())
    }

    @Test
    fun `an amount over the cap is refused and the wallet keeps it`() {
        Launch.behindChecks(R.id.viewCashOutFromWalletPhoneNumber, graph = R.navigation.nav_graph_wallet)
        backend.state.values[WALLET_BALANCE] = 1_000_000_000L
        val screen = amountScreen("IR000000000000000000000000", 500_000L)
        screen.amountHolder.value = 500_001L
        Launch.idleUntil(1_000) { screen.canContinue }
        assertFalse(screen.canContinue)
        // the stand-in refuses it too
        val refused = runCatching {
            GlobalContext.get().get<RegisterCashOutUseCase>()
                .execute(RegisterCashOutRequest(nationalCode, 0L, "017-$nationalCode", CASH_OUT_MAX + 1)).blockingFirst()
        }
        assertTrue(refused.isFailure)
        assertEquals(1_000_000_000L, backend.state.values[WALLET_BALANCE])
    }
}
