/*
 * Tests PresenterTopUpAmountBottomSheet, taken from the global Koin context, against Sheet. The
 * test pushes input into Sheet's subjects, and Sheet's callbacks record what the presenter reports
 * back. Params reach the presenter only when it calls hideProgress, and they are built from info.
 * The first test collects the check results for typed amounts. The second picks a listed amount,
 * continues, and reads back the confirmation. No backend is started, and Koin is stopped after
 * each test.
 */
package com.prisalin.app.android.ui.topUp

import com.prisalin.app.android.Launch
import com.prisalin.app.android.domain.model.AmountItemView
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.ui.topUp.amount.PresenterTopUpAmountBottomSheet
import com.prisalin.navigation.model.topup.ChargePackagesItemOs
import com.prisalin.navigation.model.topup.TopUpInfoOs
import com.prisalin.navigation.model.topup.TopUpInfosItemOs
import com.prisalin.navigation.model.topup.TopupBottomSheetParams
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import qn.PlateDetailsResult
import topupamount.TopUpAmountView

/** The top-up's amount step: its presenter from the app's Koin graph, with the operator's packages and bounds. */
@RunWith(RobolectricTestRunner::class)
class TopUpAmountTest {
    @After
    fun stop() {
        stopKoin()
    }

    /**
     * Defines charge type 2 with packages of 10,000 and 20,000, the larger one as default. Amounts
     * range from 10,000 to 2,000,000 with a factor of 1,000.
     */
    private val info = TopUpInfoOs(
        listOf(TopUpInfosItemOs(chargeType = 2, variantAvailable = false, chargePackageOs = listOf(10_000, 20_000).map {
            ChargePackagesItemOs("", it, isDefault = it == 20_000, info = emptyList())
        })),
        minAmount = 10_000, maxAmount = 2_000_000, amountFactor = 1_000
    )

    /** The sheet as the presenter sees it, handing its params when asked. */
    private inner class Sheet : TopUpAmountView {
        val params = PublishSubject.create<TopupBottomSheetParams>()
        val picks = PublishSubject.create<AmountItemView>()
        val continues = PublishSubject.create<Any>()
        val typed = Variable(0L)
        var checks = mutableListOf<PlateDetailsResult?>()
        var confirmed: Triple<Int, Long, Int>? = null
        override fun selectParams(): Observable<TopupBottomSheetParams> = params
        override fun selectAmount(): Observable<AmountItemView> = picks
        override fun selectToggle(): Observable<Boolean> = Observable.never()
        override fun selectReset(): Observable<Any> = continues
        override fun publisherTopUpId(): Variable<Long> = typed
        override fun publisherDetails(): Variable<Boolean> = Variable(false)
        // Params are answered only on hideProgress. IntArray(3) and the empty strings fill fields
        // these tests never read.
        override fun hideProgress() = params.onNext(TopupBottomSheetParams(info, "MCI", IntArray(3), "09121234567", "", operatorType = "MCI"))
        override fun setParamsVisible(visible: Boolean) {}
        override fun setDescription(description: String) {}
        override fun setSubDescription(subDescription: String) {}
        override fun setAmounts(amounts: List<AmountItemView>) {}
        override fun setMinMax(min: Long?, max: Long?) {}
        override fun showEmpty() {}
        override fun updateAmounts(amounts: List<AmountItemView>?) {}
        override fun showAmountDetails(amount: AmountItemView, typedAmount: Long, chargeType: Int, description: String) {
            // Records the picked amount, the typed amount and the charge type, in that order.
            confirmed = Triple(amount.amount, typedAmount, chargeType)
        }
        // Every validation the presenter shows is appended, so the first test can compare them in
        // the order they were typed.
        override fun displayInfo(validation: PlateDetailsResult?, info: TopUpInfoOs) { checks.add(validation) }
        // Writes the selection back into typed, so a picked package also becomes the typed amount.
        override fun setSelected(amount: Int) { typed.value = amount.toLong() }
        override fun setToggle(isWonder: Boolean) {}
        override fun setSelectedIndex(amountErrorVisible: Boolean) {}
    }

    private fun sheet() = Sheet().also {
        // Attaches the view and idles once, so the initial params are handled before the test
        // pushes any input.
        GlobalContext.get().get<PresenterTopUpAmountBottomSheet>().attachView(it)
        Launch.idleUntil { true }
    }

    @Test
    fun `a typed amount outside the bounds or off the factor is refused`() {
        val sheet = sheet()
        // Each amount is set and then idled on its own, giving one check per amount. 5,000 and
        // 3,000,000 fall outside the bounds and set the third flag. 20,500 is not a multiple of
        // 1,000 and sets the second flag. 25,000 passes, which sets the first flag.
        listOf(5_000L, 3_000_000L, 20_500L, 25_000L).forEach { sheet.typed.value = it; Launch.idleUntil { true } }
        assertEquals(
            listOf(PlateDetailsResult(false, false, true), PlateDetailsResult(false, false, true),
                PlateDetailsResult(false, true, false), PlateDetailsResult(true, false, false)),
            sheet.checks
        )
    }

    @Test
    fun `a listed amount picked and continued goes back with its amount and charge type`() {
        val sheet = sheet()
        sheet.picks.onNext(AmountItemView(false, "", 10_000, isDefault = false, chargeAmazingPackagesItemOs = emptyList()))
        Launch.idleUntil { sheet.typed.value == 10_000L }
        sheet.continues.onNext(Unit)
        Launch.idleUntil { sheet.confirmed != null }
        // 10,000 comes from the pick, 10,000 again is echoed into typed by setSelected, and 2 is
        // info's only charge type.
        assertEquals(Triple(10_000, 10_000L, 2), sheet.confirmed)
    }
}
