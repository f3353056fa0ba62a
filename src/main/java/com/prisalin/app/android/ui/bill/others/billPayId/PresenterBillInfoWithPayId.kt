/*
 * Presenter for the bill inquiry screen: view intents become partial state actions, which are
 * merged and reduced from a default BillInfoState, and render copies each resulting state onto the
 * view. Inquiry clicks are shared and pass an eligibility filter. Each eligible click is logged to
 * analytics by bill type and then sent to the bill validation use case on the io scheduler. A
 * failed inquiry is logged per bill type and turned into a failure action, so the action stream
 * keeps running. Every other intent maps one-to-one to an action.
 */
package com.prisalin.app.android.ui.bill.others.billPayId

import com.prisalin.app.android.analytics.AnalyticsTracker
import billinfo.BillInfoState
import billinfo.BillInfoView
import billinfo.CloseAction
import billinfo.CongestionCarPlateState
import billinfo.InquiryErrorAction
import billinfo.InquiryFailureAction
import billinfo.InquiryResultAction
import billinfo.PayIdAction
import billinfo.PayNumberAction
import billinfo.PlateDetailMapper
import billinfo.PlateItemSelectedEvent
import billinfo.ToggleAction
import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.slick.AnyPartialViewState
import usecase.BillValidateUseCase
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

class PresenterBillInfoWithPayId(
    main: Scheduler,
    io: Scheduler,
    private val useCaseBillValidate: BillValidateUseCase,
    private val type: BillType,
    private val firebase: AnalyticsTracker,
) : SlickPresenterUni<BillInfoView, BillInfoState>(main, io) {

    override fun render(state: BillInfoState, view: BillInfoView) {
        // handleError is called only when error holds a non-null value; showTerm, payInfo and
        // close are also read through value.
        state.error.value?.let { view.handleError(it) }
        view.showLoading(state.loading)
        view.setButtonEnabled(state.buttonEnabled)
        if (state.showTerm.value) {
            // Only the first info is shown, and only when the response and its infos list are
            // non-null and non-empty; otherwise the term info view is left untouched.
            state.inquiryResponse?.infos?.takeIf { it.isNotEmpty() }?.getOrNull(0)?.let { firstInfo ->
                view.showTermInfo(firstInfo)
            }
        }
        view.setBillId(state.billId)
        view.setPayId(state.payId)
        // The pair is destructured in order, so its first component goes to payId and its second
        // to billId.
        state.payInfo.value?.let { (payId, billId) -> view.showPayInfo(payId, billId) }
        // This runs after every other view update in the same render pass.
        if (state.close.value) {
            view.closeScreen()
        }
    }

    override fun start(view: BillInfoView) {
        // share lets more than one downstream chain run on a single subscription to the inquiry
        // clicks.
        val billInfo = intent { it.inquiryClicks() }
            .share()

        // Result is not used; only the eligible branch feeds the inquiry.
        billInfo
            .filter { !isPayIdEligible(it) }
            .map { }

        // The click is logged before the request starts, so it is recorded even if the inquiry
        // fails; flatMap lets overlapping clicks run their requests at the same time.
        val inquiry = billInfo
            .filter { isPayIdEligible(it) }
            .doOnNext { logEstelamClick(it) }
            .flatMap { view.requestBillInquiry(it) }

        val payIdAction = intent { it.payIdChanges() }.map<AnyPartialViewState> { PayIdAction(it) }
        val barcodeAction = intent { it.payNumberChanges() }.map<AnyPartialViewState> { PayNumberAction(it) }
        val isSafeToggle = intent { it.toggleChanges() }.map<AnyPartialViewState> { ToggleAction(it) }
        val dialogClose = intent { it.closeClicks() }.map<AnyPartialViewState> { CloseAction(it) }
        val congestionState = intent { it.congestionCarPlateClicks() }.map<AnyPartialViewState> { CongestionCarPlateState() }
        // This ignores the view and emits a single PlateItemSelectedEvent 100 ms after start.
        val carPlateSelect = intent { Observable.timer(100L, TimeUnit.MILLISECONDS) }
            .map<AnyPartialViewState> { PlateItemSelectedEvent() }
        val errorAction = intent { it.inquiryErrorMessages() }.map<AnyPartialViewState> { InquiryErrorAction(it) }

        // Every field starts at the BillInfoState constructor defaults, and reduce builds each
        // later state from this one.
        val defaultState = BillInfoState()

        val actions = merge(
            dialogClose,
            inquiry,
            payIdAction,
            barcodeAction,
            isSafeToggle,
            congestionState,
            carPlateSelect,
            errorAction,
        )
        reduce(defaultState, actions)
    }

    // Every bill info is currently treated as eligible for inquiry.
    private fun isPayIdEligible(info: BillInfo): Boolean {
        return true
    }

    private fun BillInfoView.requestBillInquiry(info: BillInfo): Observable<AnyPartialViewState> {
        // The request takes billId, payId and payUrl from the BillInfo, passes null fourth and
        // always uses the STANDARD pay method.
        return useCaseBillValidate.execute(
            RequestBillDomain(
                info.billId,
                info.payId,
                info.payUrl,
                null,
                BillPayMethod.STANDARD,
                careCode(),
            )
        )
            .subscribeOn(ioScheduler)
            .map<AnyPartialViewState> { InquiryResultAction(it) }
            .doOnError {
                // doOnError runs before onErrorReturn, so the event is logged for the original
                // throwable; bill types not listed log nothing.
                when (type) {
                    BillType.WATER -> firebase.logEvent("Bill_Wtr_Err_Msg")
                    BillType.ELECTRICITY -> firebase.logEvent("Bill_Elctrcty_Err_Msg")
                    BillType.GAS -> firebase.logEvent("Bill_Gas_Err_Msg")
                    BillType.TELEPHONE -> firebase.logEvent("Bill_FixLine_Err_Msg")
                    BillType.MCI_MOBILE -> firebase.logEvent("Bill_MCI_Err_Msg")
                    BillType.MTN_MOBILE -> firebase.logEvent("Bill_MTN_Err_Msg")
                    BillType.RIGHTEL_MOBILE -> firebase.logEvent("Bill_Rghtl_Err_Msg")
                    BillType.MUNICIPALITY -> firebase.logEvent("Bill_Mnpcty_Err_Msg")
                    BillType.DRIVING_PENALTY -> firebase.logEvent("Bill_DrvFine_Err_Msg")
                    BillType.TAX -> firebase.logEvent("Bill_Taxes_Err_Msg")
                    else -> {}
                }
            }
            .onErrorReturn { InquiryFailureAction(it) }
            .startWith(PlateDetailMapper())
    }

    private fun logEstelamClick(info: BillInfo) {
        // These are the same bill types as the error events, with a press event each; any other
        // type logs nothing.
        when (type) {
            BillType.WATER -> firebase.logEvent("Bill_Wtr_Estelam_btn_Prsd")
            BillType.ELECTRICITY -> firebase.logEvent("Bill_Elctrcty_Estelam_btn_Prsd")
            BillType.GAS -> firebase.logEvent("Bill_Gas_Estelam_btn_Prsd")
            BillType.TELEPHONE -> firebase.logEvent("Bill_FixLine_Estelam_btn_Prsd")
            BillType.MCI_MOBILE -> firebase.logEvent("Bill_MCI_Estelam_btn_Prsd")
            BillType.MTN_MOBILE -> firebase.logEvent("Bill_MTN_Estelam_btn_Prsd")
            BillType.RIGHTEL_MOBILE -> firebase.logEvent("Bill_Rghtl_Estelam_btn_Prsd")
            BillType.MUNICIPALITY -> firebase.logEvent("Bill_Mnpcty_Estelam_btn_Prsd")
            BillType.DRIVING_PENALTY -> firebase.logEvent("Bill_DrvFine_Estelam_btn_Prsd")
            BillType.TAX -> firebase.logEvent("Bill_Taxes_Estelam_btn_Prsd")
            else -> {}
        }
    }

}
