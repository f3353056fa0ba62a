/*
 * Presenter for the congestion plate-inquiry screen that turns each view intent into an action
 * object and keeps the view in sync with the resulting state. bindIntents maps every intent stream
 * to actions, wraps the congestion config, plate list, plate removal and inquiry use cases in
 * per-request inner streams, then merges everything. It passes that merged stream and a fresh
 * CongestionCarPlateState to subscribeActions. render then pushes each state to the view: plain
 * fields are re-applied every time, and one-shot commands run only when their event field's value
 * is true.
 */
package com.prisalin.app.android.ui.congestion.inquiry

import com.prisalin.app.android.analytics.AnalyticsTracker
import carplate.CloseAction
import carplate.ConfigLoadedAction
import carplate.CongestionCarPlateState
import carplate.CongestionCarPlateView
import carplate.EdamehClickedAction
import carplate.ErrorAction
import carplate.InquiryErrorAction
import carplate.InquiryLoadedAction
import carplate.InquiryResetAction
import carplate.PlateAddedAction
import carplate.PlateClickedAction
import carplate.PlateDetailAction
import carplate.PlateDetailsLoadedAction
import carplate.PlateDetailsResult
import carplate.PlateInfoAction
import carplate.PlateListAction
import carplate.PlatesFetchedAction
import carplate.PlatesRemovedAction
import carplate.PlatesRequestedAction
import carplate.PlateSelectedAction
import carplate.RecommendClickedAction
import carplate.mapPlateDetail
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.navigation.model.bill.PlateDetail
import com.prisalin.navigation.model.bill.PlateDetailSecondPage
import com.prisalin.navigation.model.toll.NavModelPlateItemInfo
import congestion.UseCaseCongestion
import congestioninquiry.CongestionInquiryParameter
import congestionusecase.UseCaseCongestionInquiry
import plate.UseCasePlateRemove
import plate.UseCasePlates
import java.util.concurrent.TimeUnit
import io.reactivex.Scheduler

class PresenterCongestionCarPlate(
    main: Scheduler,
    io: Scheduler,
    private val useCaseCongestion: UseCaseCongestion,
    private val useCasePlates: UseCasePlates,
    private val useCasePlateRemove: UseCasePlateRemove,
    private val useCaseCongestionInquiry: UseCaseCongestionInquiry,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<CongestionCarPlateView, CongestionCarPlateState>(main, io) {
    /**
     * Each inner stream is built with flatMap, which does not cancel earlier requests, so
     * overlapping requests run side by side and their actions can interleave.
     */
    override fun bindIntents(view: CongestionCarPlateView) {
        // Emits ConfigLoadedAction first, then one PlateDetailsLoadedAction. A plate-fetch failure
        // is caught inside PlateDetailsResult, so the config still arrives. For example, config
        // succeeds and plates fail with e, giving PlateDetailsLoadedAction(config, null, e). Only
        // a config failure becomes ErrorAction, and catching it in the inner stream keeps the
        // intent stream alive.
        val configLoads = intent {
            it.loadConfigIntent()
        }.flatMap { _ ->
            useCaseCongestion.execute(Unit)
                .flatMap { domain ->
                    useCasePlates.execute(Unit)
                        .map { PlateDetailsResult(domain, it, null) }
                        .onErrorReturn { PlateDetailsResult(domain, null, it) }
                }
                .subscribeOn(main)
                .map { PlateDetailsLoadedAction(it.config, it.plates, it.error) }
                .startWith(ConfigLoadedAction())
                .onErrorReturn { ErrorAction(it) }
        }
        val plateListClicks = intent {
            it.plateListIntent()
        }.map { PlateListAction() }
        val platesRequests = intent {
            it.platesRequestIntent()
        }.map { PlatesRequestedAction() }
        val plateAdds = intent {
            it.addPlateIntent()
        }.map { PlateAddedAction() }
        val platesRemovals = intent {
            it.removePlatesIntent()
        }.map { PlatesRemovedAction() }

        val plateDetails = intent {
            it.plateDetailIntent()
        }.map { PlateDetailAction(it) }

        val platesFetched = intent {
            it.platesFetchedIntent()
        }.map { plateInfo -> PlatesFetchedAction(plateInfo) }


        val edamehClicks = intent {
            it.edamehClickIntent()
        }.doOnNext {
            // The analytics event fires once per click, before the action is built.
            firebase.sendEvent(
                "Congestion_Edameh_btn_Prsd"
            )
        }
            .map {
                EdamehClickedAction()
            }
        val debtListEdamehClicks = intent {
            it.debtListEdamehClickIntent()
        }.map {
            // Mapping comes before doOnNext here, so the event is sent after the selected plate's
            // number, code and title are captured.
            PlateSelectedAction(it.plateNo, it.plateCode, it.plateTitle)
        }.doOnNext { firebase.sendEvent("Congestion_DebtList_Edameh_btn_Prsd") }


        // PlateInfoAction for the plate is emitted at once. On success, PlateClickedAction with
        // the same number follows; on failure, ErrorAction follows. The error is converted inside
        // the inner stream, so later removals still work.
        val plateRemovals = intent {
            it.plateRemoveIntent()
        }.flatMap { plate ->
            useCasePlateRemove.execute(plate.plateNo)
                .map { plate }
                .subscribeOn(main)
                .map { PlateClickedAction(it.plateNo) }
                .onErrorReturn { ErrorAction(it) }
                .startWith(PlateInfoAction(plate.plateNo))
        }

        val recommendedItemClicks = intent {
            it.recommendedItemClickIntent()
        }
            .debounce(300, TimeUnit.MILLISECONDS)
            .doOnNext { firebase.sendEvent("Congestion_Rcmnd_item_Prsd") }
            .map { RecommendClickedAction(it) }

        // InquiryResetAction goes out first so the old result is cleared. Then exactly one
        // InquiryLoadedAction or InquiryErrorAction follows for this plate, whose detail
        // mapPlateDetail converts into the request parameter.
        val inquiries = intent {
            it.inquiryIntent()
        }.flatMap { plateDetail ->
            useCaseCongestionInquiry.execute(CongestionInquiryParameter(mapPlateDetail(plateDetail)))
                .subscribeOn(main)
                .map { InquiryLoadedAction(it) }
                .onErrorReturn { InquiryErrorAction(it) }
                .startWith(InquiryResetAction())
        }
        val closeClicks = intent {
            it.closeClickIntent()
        }.doOnNext {
            firebase.sendEvent(
                "Congestion_Close_btn_Prsd"
            )
        }
            .map {
                CloseAction()
            }

        // Merge order sets no priority; actions reach subscribeActions in arrival order.
        subscribeActions(
            CongestionCarPlateState(),
            merge(
                configLoads,

                platesRemovals,
                plateListClicks,
                plateDetails,
                platesFetched,
                edamehClicks,
                debtListEdamehClicks,
                plateRemovals,
                recommendedItemClicks,
                inquiries,
                closeClicks,
                platesRequests,
                plateAdds
            )
        )
    }

    /**
     * Runs on every state. Loading flags, plate parts, confirm and history visibility are
     * re-applied each time.
     */
    override fun render(state: CongestionCarPlateState, view: CongestionCarPlateView) {
        view.showConfigLoading(state.configLoading)
        view.showPlatesLoading(state.platesLoading)
        if (state.resetInputEvent.value) view.resetInput()
        view.showInquiryLoading(state.inquiryLoading)
        // The error is shown again on every render for as long as it stays in the state.
        state.error?.also { view.showError(it) }

        if (state.showPlateDetailsEvent.value)
            view.setPlateDetails(state.plateDetails.map { PlateDetail(it.title, it.code, it.imageId, it.color, it.textColor) })


        state.landingConfig?.apply {
            view.showLandingConfig(this)
        }



        if (state.openTermsEvent.value) {
            // When openTermsEvent is set, landingConfig and its tacInfo must be non-null, or the
            // !! throws a NullPointerException.
            view.openTermsAndConditions(state.landingConfig?.tacInfo!!.url, state.landingConfig?.tacInfo!!.title)
        }
        view.setPlateParts(
            state.inputFirstPart,
            state.inputSecondPart,
            state.inputThirdPart,
            state.plateCode
        )

        view.setConfirmEnabled(state.confirmEnabled)

        // Requires all three plate parts to be non-null and plateDetails to contain an entry whose
        // code equals plateCode; otherwise !! throws.
        if (state.navigateSecondPageEvent.value)
            view.navigateToSecondPage(
                PlateDetailSecondPage(
                    state.plateFirstPart!!,
                    state.plateDetails.find { it.code == state.plateCode }!!.let { PlateDetail(it.title, it.code, it.imageId, it.color, it.textColor) },
                    state.plateSecondPart!!,
                    state.plateThirdPart!!
                ),
            )
        if (state.showInquiryResultEvent.value) {
            val page = PlateDetailSecondPage(
                state.plateFirstPart!!,
                state.plateDetails.find { it.code == state.plateCode }!!.let { PlateDetail(it.title, it.code, it.imageId, it.color, it.textColor) },
                state.plateSecondPart!!,
                state.plateThirdPart!!
            )
            val inquiry = state.inquiry
            val congestionInfo = inquiry?.congestionInfoDomain
            // The empty view is shown when the inquiry is null, its congestion info is null, or
            // that list is empty.
            if (inquiry != null && congestionInfo != null) {
                if (congestionInfo.isNotEmpty())
                    view.showInquiryResult(
                        page,
                        congestionInfo,
                        inquiry.colorRange,
                        inquiry.imageId ?: "",
                        inquiry.vehicleCode ?: 0,
                        inquiry.vehicleTitle
                    )
                else
                    view.showEmptyInquiry()
            } else {
                view.showEmptyInquiry()
            }
        }

        // plateNo is split into its parts; chars 2..4 hold the plate code
        if (state.showPlatesEvent.value)
            // Each plateNo must have at least 9 characters, or substring throws
            // StringIndexOutOfBoundsException. For example, "123456789" splits into "12", "34",
            // "567" and "89", and colors are looked up by "34". A code missing from plateDetails
            // leaves the text color, color and image null.
            view.setPlates(
                state.plates.map { plate ->
                    NavModelPlateItemInfo(
                        plate.plateNo.substring(0, 2),
                        plate.plateNo.substring(2, 4),
                        plate.plateNo.substring(4, 7),
                        plate.plateNo.substring(7, 9),
                        state.plateDetails.find { it.code == plate.plateNo.substring(2, 4) }?.textColor,
                        state.plateDetails.find { it.code == plate.plateNo.substring(2, 4) }?.color,
                        state.plateDetails.find { it.code == plate.plateNo.substring(2, 4) }?.imageId,
                        plate.plateNo,
                        plate.isLoading
                    )
                }
            )

        view.setHistoryVisible(state.historyVisible)

        // Dismiss runs last, after all other view updates for this state.
        if (state.dismissEvent.value)
            view.dismiss()
    }
}
