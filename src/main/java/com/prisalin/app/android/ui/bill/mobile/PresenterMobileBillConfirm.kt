/*
 * Drives the bill confirmation screen: each confirm click logs analytics, runs the bill process
 * use case with the click's request, and publishes a purchase request built from the result.
 * Results become BillLoadedAction, preceded by BillRetryPolicy, and failures become
 * BillErrorAction, all reduced into MobileBillConfirmState. render then shows errors, title and
 * the confirm button's enabled state.
 */
package com.prisalin.app.android.ui.bill.mobile

import com.prisalin.app.android.analytics.AnalyticsTracker

import ak.PurchaseTypeMapper

import billpresentation.BillErrorAction
import billpresentation.BillLoadedAction
import billpresentation.BillRetryPolicy
import billpresentation.MobileBillConfirmState
import billpresentation.MobileBillConfirmView

import usecase.BillProcessUseCase

import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.slick.SlickPresenterUni

import com.prisalin.app.android.slick.AnyPartialViewState

import purchase.InstallmentRepository

import purchase.PurchaseRequest

import io.reactivex.Scheduler

class PresenterMobileBillConfirm(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker,
    private val useCaseBillProcess: BillProcessUseCase,
    private val useCaseDigipayPurchasePublisher: InstallmentRepository,
    private val type: BillType
) : SlickPresenterUni<MobileBillConfirmView, MobileBillConfirmState>(main, io) {

    override fun bind(view: MobileBillConfirmView) {
        val confirmClicks = viewEvents { it.confirmClicks }
            .doOnNext {
                // Fix-line requests log a fix-line event instead of the generic one; a TELEPHONE
                // bill with isFixLine true therefore logs the same event name twice.
                if (!it.isFixLine) firebase.track("mob-bill_tayid_btn") else firebase.track("Bill_FixLine_Cnfrmn_Taid_btn_Prsd")
                when (type) {
                    BillType.WATER -> firebase.track("Bill_Wtr_Cnfrmn_Taid_btn_Prsd")
                    BillType.ELECTRICITY -> firebase.track("Bill_Elctrcty_Cnfrmn_Taid_btn_Prsd")
                    BillType.GAS -> firebase.track("Bill_Gas_Cnfrmn_Taid_btn_Prsd")
                    BillType.TELEPHONE -> firebase.track("Bill_FixLine_Cnfrmn_Taid_btn_Prsd")
                    BillType.MCI_MOBILE -> firebase.track("Bill_MCI_Cnfrmn_Taid_btn_Prsd")
                    BillType.MTN_MOBILE -> firebase.track("Bill_MTN_Cnfrmn_Taid_btn_Prsd")
                    BillType.RIGHTEL_MOBILE -> firebase.track("Bill_Rghtl_Cnfrmn_Taid_btn_Prsd")
                    BillType.MUNICIPALITY -> firebase.track("Bill_Mnpcty_Cnfrmn_Taid_btn_Prsd")
                    BillType.DRIVING_PENALTY -> firebase.track("Bill_DrvFine_Cnfrmn_Taid_btn_Prsd")
                    BillType.TAX -> firebase.track("Bill_Taxes_Cnfrmn_Taid_btn_Prsd")
                    else -> {}
                }
            }
            .flatMap { billRequest ->
                useCaseBillProcess.execute(billRequest)
                    .subscribeOn(ioScheduler)
                    .doOnNext {
                        // Publishing runs for each result before it becomes BillLoadedAction,
                        // still on the io scheduler, and uses the result's ticket and fallback URL
                        // with a purchase type mapped from the bill type.
                        useCaseDigipayPurchasePublisher.publish(
                            PurchaseRequest(
                                ticket = it.ticket,
                                url = it.fallbackUrl,
                                type = PurchaseTypeMapper.map(type)
                            )
                        )
                        // The SDK entry event is logged only for fix-line requests, after
                        // publishing.
                        if (billRequest.isFixLine) {
                            firebase.track("Bill_FixLine_Cnfrmn_Entr2SDK")
                        }
                    }
                    .map<AnyPartialViewState> { BillLoadedAction(it) }
                    .startWith(BillRetryPolicy())
                    .onErrorReturn { BillErrorAction(it) }
                    .observeOn(mainScheduler)
            }
        // Confirm clicks are the only input, so the state changes only through confirmations.
        reduce(MobileBillConfirmState(), confirmClicks)
    }

    override fun render(state: MobileBillConfirmState, view: MobileBillConfirmView) {
        state.errorEvent.value?.also {
            view.handleError(it)
        }
        view.showTitle(state.headerVisible)
        // confirmEnabled must hold a non-null value, or the !! throws during render.
        view.showConfirmEnabled(state.confirmEnabled.value!!)
        state.billResult.value?.also {
        }
    }
}
