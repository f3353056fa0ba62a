/*
 * Runs the pay step of a bill confirmation screen. Each pay click from the view is logged to
 * analytics, then sent to the bill-process use case on the io scheduler. A successful response is
 * first published as a purchase and then mapped to a success partial state. A failure becomes an
 * error partial state. Every request emits EdamehClickedAction before its result. The reducer
 * starts from a fresh PlateInfoAction, and onView draws the error and loading fields of each
 * reduced state.
 */
package com.prisalin.app.android.ui.bill.others

import ak.BillConfirmView
import ak.EdamehClickedAction
import ak.PlateClickedAction
import ak.PlateInfoAction
import ak.PlatesRemovedAction
import ak.PurchaseTypeMapper
import usecase.BillProcessUseCase
import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.domain.model.bill.ResponseBillDomain
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.slick.SlickPresenterUni
import purchase.DigipayPurchaseParams
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import purchase.InstallmentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PresenterBillConfirm(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker,
    private val useCaseBillProcess: BillProcessUseCase,
    private val useCaseDigipayPurchasePublisher: InstallmentRepository,
    private val type: BillType
) : SlickPresenterUni<BillConfirmView, PlateInfoAction>(main, io) {

    private val mutableLoading = MutableStateFlow(false)

    /**
     * Both calls run on every state, so the view is told the current error and loading flag each
     * time, not only when they change.
     */
    override fun onView(state: PlateInfoAction, view: BillConfirmView) {

        view.handleError(state.error)
        view.showLoading(state.isLoading)
    }

    private val loading: StateFlow<Boolean> = mutableLoading

    override fun onLoad(view: BillConfirmView) {
        // flatMap starts a request for each click without cancelling earlier ones, so two quick
        // clicks give two requests whose results can interleave.
        reduce(
            PlateInfoAction(), merge(
                command { selectBillState(it) }
                    .doOnNext { trackPayClick(it) }
                    .flatMap { payBill(it) }
            )
        )
    }

    private fun selectBillState(view: BillConfirmView) = view.payClicks()

    /**
     * The generic event fires on every click. Only the ten listed types add a type-specific event,
     * and any other type falls to the empty else branch.
     */
    private fun trackPayClick(info: BillInfo) {
        firebase.track("bill_tayid_btn")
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

    /**
     * Order matters here. The purchase is published before mapping to the success state.
     * onErrorReturn turns any failure, including one thrown while publishing, into a single error
     * state, so the outer click stream stays alive.
     */
    private fun payBill(info: BillInfo) =

        useCaseBillProcess.execute(
            RequestBillDomain(
                info.billId,
                info.payId,
                info.payUrl
            )
        )
            .subscribeOn(ioScheduler)
            .doOnNext { publishPurchase(it) }
            .map { toSuccessAction(it) }
            .onErrorReturn { toErrorAction(it) }
            .startWith(EdamehClickedAction())

    /**
     * The purchase type comes from the presenter's fixed type, not from the clicked BillInfo,
     * while the ticket and fallback URL come from the response.
     */
    private fun publishPurchase(domain: ResponseBillDomain) {
        useCaseDigipayPurchasePublisher.publish(
            DigipayPurchaseParams(
                idTicket = domain.ticket,
                fallbackUrl = domain.fallbackUrl,
                type = PurchaseTypeMapper.map(type)
            )
        )
    }

    /**
     * Only the ticket of the response is carried into the state.
     */
    private fun toSuccessAction(it: ResponseBillDomain): AnyPartialViewState =
        PlatesRemovedAction(it.ticket)

    private fun toErrorAction(it: Throwable): AnyPartialViewState =
        PlateClickedAction(it)
}
