/*
 * Runs a bill-id screen through a unidirectional presenter. setupStreams turns each view input
 * into a partial-state action, merges them, and reduces them onto one StateBillInfoWithBillId;
 * render then applies each reduced state to the view. Bill inquiries and recommendation fetches
 * run on the io scheduler. Each first emits a "requested" action and then a loaded or error
 * action, so the state can show progress. Render also feeds values back into the view's subjects:
 * choosing a recommended item pushes a BillInfo into recommendationPublisher, which starts an
 * inquiry, and showing the list sends NOTHING to the recommendation input.
 */
package com.prisalin.app.android.ui.bill.others.billId

import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import billid.BillIdAction
import billid.CheckedAction
import billid.ConfigLoadedAction
import billid.EdamehClickedAction
import billid.ErrorAction
import billid.InquiryErrorAction
import billid.InquiryLoadedAction
import billid.InquiryRequestedAction
import billid.InquiryResetAction
import billid.PayUrlAction
import billid.PlateClickedAction
import billid.PlateInfoAction
import billid.PlateSelectedAction
import billid.PlatesFetchedAction
import billid.PlatesRequestedAction
import billid.StateBillInfoWithBillId
import billid.ToggleAction
import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.domain.model.bill.ResponseBillInquieyDomain
import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillRecommendationsParameters
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseRecommendationDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable
import io.reactivex.Scheduler
import usecase.BillRecommendationUseCase
import usecase.BillValidateUseCase
import java.util.concurrent.TimeUnit

/**
 * The main and io schedulers go to the base presenter. The fixed BillType picks both the request
 * type and the analytics event names, and payUrl is attached to every BillInfo that render
 * creates.
 */
class PresenterBillInfoWithBillId(
    main: Scheduler,
    io: Scheduler,
    private val useCaseBillValidate: BillValidateUseCase,
    private val firebase: AnalyticsTracker,
    private val type: BillType,
    private val payUrl: String,
    private val useCaseRecommendation: BillRecommendationUseCase
) : SlickPresenterUni<EdamehClickedAction, StateBillInfoWithBillId>(main, io) {

    override fun setupStreams(view: EdamehClickedAction) {
        // Only GET_DATA starts a fetch. Render pushes NOTHING after showing the list, and this
        // filter drops it, so a render does not trigger a second request.
        val recommendation: Observable<AnyPartialViewState> = intent { it.getRecommendationInput }
            .filter(::isGetDataRequest)
            .flatMap(::fetchRecommendation)
        // Any change to the bill id becomes an InquiryResetAction, so the reducer can clear a
        // previous inquiry result.
        val billIdChanges: Observable<AnyPartialViewState> = intent { view.billIdChanges }.map { InquiryResetAction() }
        val plateClicked: Observable<AnyPartialViewState> = intent { it.plateClickedEvent }.map(::mapRecommendationItem)
        // share() lets the filtered chains below use one subscription to the publisher instead of
        // one each.
        val billInfo = intent { it.recommendationPublisher }.share()
        // not part of the merged actions
        billInfo.filter(::isInvalidBill).map(::mapBillInfoValid)
        // flatMap starts a separate inquiry for every BillInfo and does not cancel earlier ones,
        // so replies to overlapping inquiries can arrive in any order.
        val inquiry: Observable<AnyPartialViewState> = billInfo.filter(::isValidBill)
            .flatMap(::inquireBill)
        val billId: Observable<AnyPartialViewState> = intent { it.billIdInput }.map(::mapBillId)
        val url: Observable<AnyPartialViewState> = intent { it.urlInput }.map(::mapPayUrl)
        val toggle: Observable<AnyPartialViewState> = intent { it.toggleInput }.map { ToggleAction(it) }
        val checked: Observable<AnyPartialViewState> = intent { it.checkedInput }.map { CheckedAction(it) }
        val recommendationRetry: Observable<AnyPartialViewState> =
            intent { it.recommendationRetry }.map(::createRecommendationAction)
        val plateDetails: Observable<AnyPartialViewState> = intent { it.plateDetailsInput }.map { PlateInfoAction(it) }
        // The timer emits 0L once, after 100 ms. That value is ignored and becomes a
        // PlateSelectedAction.
        val timer: Observable<AnyPartialViewState> =
            intent { Observable.timer(100, TimeUnit.MILLISECONDS) }.map { createEmptyAction(it) }
        // A fresh state is created on every setupStreams call, and reduce folds every merged
        // action onto it.
        val state = StateBillInfoWithBillId()
        reduce(
            state, merge(
                checked,
                inquiry,
                billId,
                url,
                toggle,
                plateDetails,
                recommendationRetry,
                timer,
                recommendation,
                plateClicked,
                billIdChanges
            )
        )
    }

    /**
     * The request carries the BillInfo's payUrl and billId, the INQUIRY_ID method and this
     * screen's type. The operator order matters. Errors are logged and then turned into
     * InquiryErrorAction, so the merged stream does not end. reportEstelamClick sits after
     * onErrorReturn, so it runs for both success and error. startWith is added last, so
     * InquiryRequestedAction skips every doOn step. For example, a failing call emits
     * InquiryRequestedAction, then an error event, then one Estelam event along with
     * InquiryErrorAction.
     */
    private fun inquireBill(it: BillInfo): Observable<AnyPartialViewState> =
        useCaseBillValidate.execute(
            RequestBillDomain(
                null,
                null,
                it.payUrl,
                it.billId,
                BillPayMethod.INQUIRY_ID,
                type
            )
        )
            .subscribeOn(ioDispatcher)
            .map(::mapBillInquirySuccess)
            .doOnError(::reportInquiryError)
            .onErrorReturn(::mapInquiryError)
            .doOnNext(::reportEstelamClick)
            .startWith(InquiryRequestedAction())

    /**
     * Sends one event per listed bill type; any other type sends nothing.
     */
    private fun reportInquiryError(e: Throwable) {
        when (type) {
            BillType.WATER -> firebase.sendEvent("Bill_Wtr_Err_Msg")
            BillType.ELECTRICITY -> firebase.sendEvent("Bill_Elctrcty_Err_Msg")
            BillType.GAS -> firebase.sendEvent("Bill_Gas_Err_Msg")
            BillType.TELEPHONE -> firebase.sendEvent("Bill_FixLine_Err_Msg")
            BillType.MCI_MOBILE -> firebase.sendEvent("Bill_MCI_Err_Msg")
            BillType.MTN_MOBILE -> firebase.sendEvent("Bill_MTN_Err_Msg")
            BillType.RIGHTEL_MOBILE -> firebase.sendEvent("Bill_Rghtl_Err_Msg")
            BillType.MUNICIPALITY -> firebase.sendEvent("Bill_Mnpcty_Err_Msg")
            BillType.DRIVING_PENALTY -> firebase.sendEvent("Bill_DrvFine_Err_Msg")
            BillType.TAX -> firebase.sendEvent("Bill_Taxes_Err_Msg")
            else -> {
            }
        }
    }

    /**
     * Receives the mapped action but ignores it. Only the bill type picks the event.
     */
    private fun reportEstelamClick(action: AnyPartialViewState) {
        when (type) {
            BillType.WATER -> firebase.sendEvent("Bill_Wtr_Estelam_btn_Prsd")
            BillType.ELECTRICITY -> firebase.sendEvent("Bill_Elctrcty_Estelam_btn_Prsd")
            BillType.GAS -> firebase.sendEvent("Bill_Gas_Estelam_btn_Prsd")
            BillType.TELEPHONE -> firebase.sendEvent("Bill_FixLine_Estelam_btn_Prsd")
            BillType.MCI_MOBILE -> firebase.sendEvent("Bill_MCI_Estelam_btn_Prsd")
            BillType.MTN_MOBILE -> firebase.sendEvent("Bill_MTN_Estelam_btn_Prsd")
            BillType.RIGHTEL_MOBILE -> firebase.sendEvent("Bill_Rghtl_Estelam_btn_Prsd")
            BillType.MUNICIPALITY -> firebase.sendEvent("Bill_Mnpcty_Estelam_btn_Prsd")
            BillType.DRIVING_PENALTY -> firebase.sendEvent("Bill_DrvFine_Estelam_btn_Prsd")
            BillType.TAX -> firebase.sendEvent("Bill_Taxes_Estelam_btn_Prsd")
            else -> {
            }
        }
    }

    /**
     * The enum value only passes the filter. The request always uses RecommendationType.BILL with
     * this screen's type, and a failure becomes ErrorAction instead of ending the stream.
     */
    private fun fetchRecommendation(it: GetRecommendationEnum) =
        useCaseRecommendation.execute(BillRecommendationsParameters(RecommendationType.BILL, type))
            .subscribeOn(ioDispatcher)
            .map(::mapRecommendationSuccess)
            .onErrorReturn(::mapRecommendationError)
            .startWith(PlatesRequestedAction())


    private fun createEmptyAction(it: Long): AnyPartialViewState = PlateSelectedAction()

    /**
     * A retry only emits PlatesFetchedAction and makes no call to the recommendation use case.
     */
    private fun createRecommendationAction(it: Any): AnyPartialViewState = PlatesFetchedAction()

    private fun isGetDataRequest(it: GetRecommendationEnum): Boolean {
        return it == GetRecommendationEnum.GET_DATA
    }

    private fun isInvalidBill(it: BillInfo): Boolean {
        return !isBillInfoValid(it)
    }

    private fun isValidBill(it: BillInfo): Boolean {
        return isBillInfoValid(it)
    }

    private fun isBillInfoValid(info: BillInfo): Boolean {
        return true
    }

    private fun mapBillInfoValid(it: BillInfo) {

    }

    private fun mapBillInquirySuccess(it: ResponseBillInquieyDomain): AnyPartialViewState = InquiryLoadedAction(it)

    private fun mapBillId(it: String): AnyPartialViewState = BillIdAction(it)

    private fun mapPayUrl(it: String): AnyPartialViewState = PayUrlAction(it)

    private fun mapRecommendationSuccess(it: ResponseRecommendationDomain): AnyPartialViewState = ConfigLoadedAction(it)

    private fun mapRecommendationItem(it: RecommendationsItemDomain): AnyPartialViewState = PlateClickedAction(it)

    private fun mapRecommendationError(it: Throwable): AnyPartialViewState = ErrorAction(it)
    private fun mapInquiryError(it: Throwable): AnyPartialViewState = InquiryErrorAction(it)

    /**
     * Inquiry by id is enabled only for ELECTRICITY and WATER, whatever the state holds.
     */
    override fun render(state: StateBillInfoWithBillId, view: EdamehClickedAction) {
        view.billIdInquiryEnabled(
            (type == BillType.ELECTRICITY) || (type ==
                    BillType.WATER)
        )
        state.error.value?.let {
            view.renderError(it)
        }
        view.showConfirmProgress(state.isLoading)
        view.setDetailsVisibility(state.plateListVisible)
        // Only the first info entry is shown. If the response is null or its list is null or
        // empty, nothing is shown.
        if (state.plateInfoVisible.value) {
            state.consumerInfoResponse?.infos.let {
                if (!it.isNullOrEmpty())
                    it[0]?.let { view.showPlateInfo(it) }
            }
        }
        state.selectedItem.value?.let {
            view.setPlateIdText(it.id)
            // Sending the selected item's id to recommendationPublisher loops back into
            // setupStreams, where it starts an inquiry. For an item with id "123", the view gets
            // "123" as its plate text and an inquiry runs for it.
            view.recommendationPublisher.onNext(BillInfo(it.id, "", payUrl))
        }
        view.setConfirmVisibility(state.idInquiryEnabled)
        view.setManualVisibility(state.manualVisible)
        if (state.inquiryEnabled.value) {
            view.connectManual()
        }
        if (state.plateIdChanged.value) {
            view.setPlateIdText(state.plateId)
        }
        if (state.showRecommendationForm.value) {
            state.recommendationItems?.let {
                view.setPlateAutocompleteList(it)
                // Sending NOTHING back marks the list as handled, because the GET_DATA filter
                // drops it.
                view.getRecommendationInput.onNext(GetRecommendationEnum.NOTHING)
            }
        }
        state.selectedPlate.value?.let {
            view.setInquiryError(it)
        }
        // The message is set on every render, even when it has not changed.
        view.setHTML(state.message)
    }


}
