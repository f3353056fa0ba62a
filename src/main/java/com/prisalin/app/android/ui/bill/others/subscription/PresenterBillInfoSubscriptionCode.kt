/*
 * Drives a bill inquiry screen where the user enters a subscription code: bind turns the view's
 * event streams into partial state actions and hands their merge to start with a default
 * BillInfoSubscriptionState, while render applies each resulting state back to the view. These
 * streams are info input, validate clicks, recommendation triggers, recommendation item clicks and
 * scroll events. Validate clicks log an analytics event for the bill type, then call the
 * validation use case on the io scheduler and yield start, success or failure actions. Render also
 * writes back into view streams: a selected recommendation is emitted into validateClicks, which
 * starts an inquiry, and loaded recommendations reset recommendationTrigger to NOTHING.
 */
package com.prisalin.app.android.ui.bill.others.subscription

import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillRecommendationsParameters
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.slick.SlickPresenterUni
import subscriptioncode.BillInfoSubscriptionState
import subscriptioncode.BillInfoSubscriptionView
import subscriptioncode.EmptyAction
import subscriptioncode.InputAction
import subscriptioncode.InquiryFailureAction
import subscriptioncode.InquiryStartAction
import subscriptioncode.InquirySuccessAction
import subscriptioncode.RecommendationItemAction
import subscriptioncode.RecommendationsFailureAction
import subscriptioncode.RecommendationsStartAction
import subscriptioncode.RecommendationsSuccessAction
import usecase.BillRecommendationUseCase
import usecase.BillValidateUseCase
import io.reactivex.Scheduler

class PresenterBillInfoSubscriptionCode(
    main: Scheduler,
    io: Scheduler,
    private val useCaseBillValidate: BillValidateUseCase,
    private val type: BillType,
    private val firebase: AnalyticsTracker,
    private val useCaseRecommendation: BillRecommendationUseCase
) : SlickPresenterUni<BillInfoSubscriptionView, BillInfoSubscriptionState>(main, io) {

    /**
     * Maps a state onto the view with nothing cached between calls, so every call re-applies the
     * button state, title and any present error, inquiry, selection and recommendations.
     */
    override fun render(state: BillInfoSubscriptionState, view: BillInfoSubscriptionView): Unit = with(state) {
        with(view) {
            setButtonEnabled(buttonEnabled.value)
            setTitle(title)
            error.value?.let { handle(it) }
            inquiry.value?.let {
                // Only the first inquiry info is shown; takeIf skips an empty list so get(0) never
                // runs on it, e.g. 0 infos shows nothing and 3 infos shows only element 0.
                it.infos.takeIf { list -> list.isNotEmpty() }
                    ?.get(0)?.let {
                        showTerm(it)
                    }
            }

            // Choosing a recommendation fills the identifier field and emits its id into
            // validateClicks, which validateEvents in bind picks up to start an inquiry without a
            // button press.
            selectedRecommendation.value?.let {
                val identifier = it.id
                setIdentifier(identifier)
                validateClicks.emit(identifier)
            }
            if (identifierSet.value) setIdentifier(identifier)

            // After recommendations load they are shown and the trigger is set to NOTHING; the
            // filter in bind passes only GET_DATA, so this emission does not start another fetch.
            if (recommendationsLoaded.value) {
                recommendations?.let {
                    showRecommendations(it)
                    recommendationTrigger.emit(GetRecommendationEnum.NOTHING)
                }
            }
            setRecommendationLoading(recommendationsLoading)
        }
    }

    override fun bind(view: BillInfoSubscriptionView) {
        // Each GET_DATA trigger fetches recommendations for this presenter's bill type; the inner
        // stream emits RecommendationsStartAction first, then success or failure, and catching the
        // error inside flatMap keeps one failed fetch from ending the merged stream.
        val recommendationTrigger = select(BillInfoSubscriptionView::recommendationTrigger)
            .filter {
                it == GetRecommendationEnum.GET_DATA
            }
            .flatMap {
                useCaseRecommendation.execute(BillRecommendationsParameters(RecommendationType.BILL, type))
                    .subscribeOn(io)
                    .map<AnyPartialViewState> { response -> RecommendationsSuccessAction(response) }
                    .onErrorReturn { RecommendationsFailureAction(it) }
                    .startWith(RecommendationsStartAction())
            }

        val recommendationItems = select(BillInfoSubscriptionView::itemClicks)
            .map<AnyPartialViewState> { RecommendationItemAction(it) }
        val scrollEvents = select { view.scrollEvents }
            .map<AnyPartialViewState> { EmptyAction() }
        val infoEvents = select { it.infoClicks }.map<AnyPartialViewState> { InputAction(it) }
        // Each emitted code, whether from the button or from render's recommendation path, is
        // logged and then validated with a request that sets only the code, INQUIRY_ID and
        // view.billIdentifier.
        val validateEvents = select { it.validateClicks }
            .doOnNext {
                // inquiry button event, per bill type
                when (type) {
                    // Bill types not listed in this when log no event.
                    BillType.WATER -> firebase.track("Bill_Wtr_Estelam_btn_Prsd")
                    BillType.ELECTRICITY -> firebase.track("Bill_Elctrcty_Estelam_btn_Prsd")
                    BillType.GAS -> firebase.track("Bill_Gas_Estelam_btn_Prsd")
                    BillType.TELEPHONE -> firebase.track("Bill_FixLine_Estelam_btn_Prsd")
                    BillType.MCI_MOBILE -> firebase.track("Bill_MCI_Estelam_btn_Prsd")
                    BillType.MTN_MOBILE -> firebase.track("Bill_MTN_Estelam_btn_Prsd")
                    BillType.RIGHTEL_MOBILE -> firebase.track("Bill_Rghtl_Estelam_btn_Prsd")
                    BillType.MUNICIPALITY -> firebase.track("Bill_Mnpcty_Estelam_btn_Prsd")
                    BillType.DRIVING_PENALTY -> firebase.track("Bill_DrvFine_Estelam_btn_Prsd")
                    BillType.TAX -> firebase.track("Bill_Taxes_Estelam_btn_Prsd")
                    else -> Unit
                }
            }
            .flatMap { code ->
                useCaseBillValidate.execute(
                    RequestBillDomain(
                        null,
                        null,
                        null,
                        code,
                        BillPayMethod.INQUIRY_ID,
                        view.billIdentifier
                    )
                )
                    .subscribeOn(io)
                    .map<AnyPartialViewState> {
                        // Operator order matters: observeOn(main) moves the error logging below
                        // onto the main scheduler, startWith puts InquiryStartAction before any
                        // result, and onErrorReturn comes last so the failure becomes
                        // InquiryFailureAction instead of ending the merged stream.
                        InquirySuccessAction(it)
                    }
                    .observeOn(main)
                    .doOnError {
                        // inquiry error event, per bill type
                        when (type) {
                            BillType.WATER -> firebase.track("Bill_Wtr_Err_Msg")
                            BillType.ELECTRICITY -> firebase.track("Bill_Elctrcty_Err_Msg")
                            BillType.GAS -> firebase.track("Bill_Gas_Err_Msg")
                            BillType.TELEPHONE -> firebase.track("Bill_FixLine_Err_Msg")
                            BillType.MCI_MOBILE -> firebase.track("Bill_MCI_Err_Msg")
                            BillType.MTN_MOBILE -> firebase.track("Bill_MTN_Err_Msg")
                            BillType.RIGHTEL_MOBILE -> firebase.track("Bill_Rghtl_Err_Msg")
                            BillType.MUNICIPALITY -> firebase.track("Bill_Mnpcty_Err_Msg")
                            BillType.DRIVING_PENALTY -> firebase.track("Bill_DrvFine_Err_Msg")
                            BillType.TAX -> firebase.track("Bill_Taxes_Err_Msg")
                            else -> Unit
                        }
                    }
                    .startWith(InquiryStartAction())
                    .onErrorReturn { InquiryFailureAction(it) }
            }

        val startAction = BillInfoSubscriptionState()


        // All five streams feed one action stream starting from a default state; a stream left out
        // of this merge would never change the state.
        start(
            startAction,
            merge(
                infoEvents,
                validateEvents,
                recommendationTrigger,
                recommendationItems,
                scrollEvents
            )
        )
    }
}
