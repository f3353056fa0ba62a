/*
 * Presenter for the bill inquiry screen: it turns view events and use-case results into partial
 * view states and draws the resulting BillInquiryState back onto the view. bind builds one stream
 * for each input, and these cover recommendations, retry, simulation, inquiry, contact clicks,
 * text changes, the status bar, terms and an initial load of operators plus the user's number. All
 * streams are merged into start with an empty BillInquiryState. render then reads that state and
 * calls view methods. The bill type given at construction selects the analytics event names, the
 * recommendation parameters and the operator code sent with an inquiry.
 */
package com.prisalin.app.android.ui.bill.mobile

import usecase.MobileBillInquiryUseCase
import usecase.BillRecommendationUseCase
import com.prisalin.app.android.domain.model.bill.config.BillRecommendationsParameters
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.bill.mobile.RequestMobileBillInquiryDomain
import com.prisalin.app.android.domain.model.bill.mobile.ResponseMobileBillInquiryDomain
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.slick.SlickPresenterUni
import topup.TopUpUserPhoneHolder
import usecase.TopUpAmountRepository
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import textinput.TextValue
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import zj.BillInquiryRequest
import zj.BillInquiryState
import zj.BillInquiryView
import zj.BillInquiryLoaded
import zj.BillIdLengthValidated
import zj.ErrorAction
import zj.LoadingAction
import zj.NoOpAction
import zj.OperatorsLoaded
import zj.PhoneNumberChecked
import zj.RecommendationItemSelected
import zj.RecommendationsError
import zj.RecommendationsLoaded
import zj.RecommendationsLoading
import zj.RefreshAction
import zj.SimulationResult
import zj.StatusBarResult
import zj.TermLoaded

class PresenterMobileBillInquiry(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker,
    private val useCaseMobileBillInquiry: MobileBillInquiryUseCase,
    private val useCaseUserProfile: TopUpUserPhoneHolder,
    private val useCaseGetAllOperators: TopUpAmountRepository,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val type: BillType,
    private val useCaseRecommendation: BillRecommendationUseCase
) : SlickPresenterUni<BillInquiryView, BillInquiryState>(main, io) {

    /**
     * Use-case calls inside flatMap end in onErrorReturn, so a failed call becomes an ErrorAction
     * or RecommendationsError and the merged action stream does not terminate.
     */
    override fun bind(view: BillInquiryView) {
        val getRecommendation = observeView {
            it.getRecommendationPublisher()
        }.filter {
            // render pushes NOTHING into this publisher after showing recommendations, so only an
            // explicit GET_DATA triggers a fetch.
            it == GetRecommendationEnum.GET_DATA
        }.flatMap {
            // startWith comes after onErrorReturn, so each request emits RecommendationsLoading
            // first and then either RecommendationsLoaded or RecommendationsError.
            useCaseRecommendation.execute(
                BillRecommendationsParameters(
                    recommendationType = RecommendationType.BILL,
                    billType = type
                )
            ).subscribeOn(io)
                .map<AnyPartialViewState> { recommendationsResponse ->
                    RecommendationsLoaded(
                        recommendationsResponse
                    )
                }
                .onErrorReturn { error -> RecommendationsError(error) }
                .startWith(RecommendationsLoading())
        }

        val selectRecommendationItem =
            observeView {
                it.recommendationItemClicks()
            }.map<AnyPartialViewState> {
                RecommendationItemSelected(recommendationItem = it)
            }

        val retry = observeView {
            view.retryClicks()
        }.map<AnyPartialViewState> {
            RefreshAction()
        }

        val validateSimulationInput =
            observeView {
                it.simulationClicks()
            }.doOnNext {
                firebase.track("mob-bill_sim_btn")
            }.flatMap {
                // A simulation click tracks an event, then fetches the user profile and emits
                // LoadingAction followed by a SimulationResult carrying the user's cell number
                // with isDirect false, or an ErrorAction.
                useCaseUserProfile.execute(Unit).subscribeOn(io)
                    .map<AnyPartialViewState> {
                        SimulationResult(cellNumber = it.userDetail.cellNumber, isDirect = false)
                    }.startWith(LoadingAction())
                    .onErrorReturn { ErrorAction(it) }.observeOn(main)
            }

        // The clicked value is wrapped in TextValue and sent as the request's phoneNumber, with
        // the operator code taken from OperatorEnum.getOperatorBy(type).
        val inquiryAction = observeView {
            it.estelamClicks()
        }.doOnNext {
            // Each click records a generic event and then a per-type event; bill types not listed
            // record only the generic one.
            firebase.track("mob-bill_estelam_btn")
            when (type) {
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
                else -> {}
            }
        }.map { TextValue(it) }.flatMap { billId: TextValue ->
            useCaseMobileBillInquiry.execute(
                RequestMobileBillInquiryDomain(
                    phoneNumber = billId.value,
                    type = OperatorEnum.getOperatorBy(type).code
                )
            ).subscribeOn(io)
                .map<AnyPartialViewState> { response: ResponseMobileBillInquiryDomain ->
                    BillInquiryLoaded(
                        response
                    )
                }
                .startWith(LoadingAction()).doOnError {
                    // The per-type error event is tracked before onErrorReturn turns the failure
                    // into an ErrorAction, so the screen still gets an error state.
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
                        else -> {}
                    }
                }
                .onErrorReturn { ErrorAction(it) }
                .observeOn(main)
        }

        val launchContactPicker = observeView {
            it.contactClicks()
        }.doOnNext {
            firebase.track("mob-bill_contact_btn")
        }.map<AnyPartialViewState> {
            // Contact clicks only record analytics; NoOpAction still passes through the merged
            // stream.
            NoOpAction()
        }

        val mapPhone = observeView {
            view.phoneChanges()
        }.map {
            // Phone text of exactly 11 characters yields validLength true; 10 or 12 characters
            // yield false.
            TextValue(it)
        }.map<AnyPartialViewState> { phone: TextValue ->
            BillIdLengthValidated(validLength = phone.value.length == 11)
        }

        val mapId = observeView {
            it.billIdChanges()
        }.map {
            // Every bill id change is passed on unvalidated as PhoneNumberChecked.
            TextValue(it)
        }.map<AnyPartialViewState> { id: TextValue ->
            PhoneNumberChecked(phoneNumber = id.value)
        }

        // loads the operators, then the user's cell number, to build the initial request
        val loadOperatorAndPhone =
            useCaseGetAllOperators.execute(Unit).map<AnyPartialViewState> {
                OperatorsLoaded(it.operators)
            }.onErrorReturn {
                // A failed operator load becomes an ErrorAction but still reaches the flatMap
                // below, so the profile is fetched anyway.
                ErrorAction(it)
            }.flatMap { operators ->
                useCaseUserProfile.execute(Unit).map<AnyPartialViewState> {
                    // The safe cast gives operators null when the previous step emitted an
                    // ErrorAction. hasId reads the view's current bill id when the profile
                    // arrives.
                    BillInquiryRequest(
                        phoneNumber = it.userDetail.cellNumber,
                        operators = (operators as? OperatorsLoaded)?.operators,
                        hasId = view.getBillId().isNotEmpty(),
                        billType = type
                    )
                }.onErrorReturn {
                    ErrorAction(it)
                }
            }.subscribeOn(io).observeOn(main)

        val statusBarResult =
            observeView {
                it.statusBar().publisher
            }.doOnNext {
                // Each emitted color is published to the status bar use case as a side effect
                // before it is mapped to StatusBarResult.
                useCaseStatusBarColorPublisher.publish(StatusBarDomain(color = it))
            }.map<AnyPartialViewState> {
                StatusBarResult()
            }.observeOn(io)

        val termClicksAction = observeView {
            it.termClicks()
        }.map<AnyPartialViewState> {
            TermLoaded(fee = it)
        }

        // Every stream above must be listed in merge, or its actions never reach the state.
        start(
            initialState = BillInquiryState(),
            action = merge(
                loadOperatorAndPhone, validateSimulationInput,
                inquiryAction, launchContactPicker, mapPhone, mapId, statusBarResult,
                termClicksAction, getRecommendation, selectRecommendationItem, retry
            )
        )
    }

    /**
     * Runs for each new state and always calls setTitle, setSubtitle and setSuggestion; the other
     * view calls happen only when their state fields hold values.
     */
    override fun render(state: BillInquiryState, view: BillInquiryView) {
        view.run {
            setTitle(titleId = state.titleId)
            setSubtitle(subtitleId = state.subtitleId)
            state.ownNumber.value?.also {
                setBillId(billId = it)
            }
            state.error.value?.also {
                showError(it)
            }
            state.termNotPayable.value?.also {
                if (it) showTermsNotAccepted()
            }
            state.inquiry?.also {
                // The result is shown only when inquiry is non-null and inquiryLoaded is exactly
                // true.
                if (state.inquiryLoaded.value == true && it != null)
                    showBillResult(billInquiryResponse = it)
            }

            if (state.fillNumber.value == true) {
                // When a contact number was picked it replaces the text; otherwise the view's
                // current bill id is written back. An empty pickedNumber with "123" in the field
                // sets "123" again.
                val currentId =
                    if (state.pickedNumber.isEmpty()) getBillId() else state.pickedNumber
                setBillIdText(id = currentId)
            }

            // Clearing happens only when clearNumber is exactly false; null or true leave the
            // field as is.
            if (state.clearNumber.value == false) {
                clearBillId()
            }

            state.term.value?.also { showTerm(it) }

            state.recommendation.value?.also {
                setBillIdText(it.id)
            }

            if (state.recommendationsLoaded.value == true) {
                state.recommendations?.let {
                    showRecommendations(it)
                    // Resetting the publisher to NOTHING stops the filter in bind from starting
                    // another fetch until GET_DATA is sent again.
                    getRecommendationPublisher().onNext(GetRecommendationEnum.NOTHING)
                }
            }

            setSuggestion(state.inquiryEnabled)
        }

    }
}
