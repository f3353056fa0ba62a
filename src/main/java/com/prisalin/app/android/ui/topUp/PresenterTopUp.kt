/*
 * Drives the top-up screen by turning each view event stream into a partial state action, merging
 * them all and reducing them into a ViewStateTopUp that starts empty, then pushing every reduced
 * state to the view in render. Loads for config, operators, user profile, operator by prefix,
 * top-up info and recommendations run on the io scheduler. Their failures become UpdateError or
 * TopUpConfigFailed actions, so the merged stream keeps running. oldState is shared between
 * render, which writes each rendered state, and the Edame load, which reads its operator. It is
 * only set once start has run, so that load depends on start being called first.
 */
package com.prisalin.app.android.ui.topUp

import usecase.BillRecommendationUseCase

import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpConfigDomain
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpInfoDomain
import com.prisalin.app.android.domain.model.bill.config.BillRecommendationsParameters
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseRecommendationDomain
import com.prisalin.app.android.domain.model.contact.ContactDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.ResponseAllOperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.navigation.model.bill.TopUpConfirmParams

import java.util.concurrent.TimeUnit

import kotlin.Pair

import usecase.UseCaseByPhonePrefix
import usecase.UseCaseTopUpConfig
import usecase.UseCaseTopUpInfo

import topup.TopUpInfoLoading
import topup.Initialize
import topup.TopUpConfigLoading
import topup.ShowCampaign
import topup.UpdateDetectedOperator
import topup.UpdatePhoneNumber
import topup.UpdatePhoneNumberContact
import topup.UpdateSelected
import topup.Clear
import topup.ConfirmTopUp
import topup.UpdateSimType
import topup.UpdateTopUpConfig
import topup.UpdateError
import topup.RecommendationsLoading
import topup.ClosePage
import topup.UpdateRecommendations
import topup.OpenContacts
import topup.UpdateOperators
import topup.ViewStateTopUp
import topup.UpdateWentToNext
import topup.UpdateContactNumber
import topup.ViewTopUp
import topup.UpdateTopUpInfo
import topup.UpdateRecommendationTopUpInfo
import topup.TopUpConfigFailed
import topup.UpdateUserProfile

import com.prisalin.common.utils.PhoneNumber

import io.reactivex.Observable
import io.reactivex.Scheduler

import com.prisalin.app.android.slick.AnyPartialViewState

import com.prisalin.app.android.analytics.AnalyticsTracker

import com.prisalin.remote.ErrorHandler
import contact.TopUpNavigator
import usecase.TopUpAmountRepository
import topup.TopUpUserPhoneHolder

/**
 * The main and io schedulers go to SlickPresenterUni; io is also kept for subscribeOn in the
 * loads, and main for observeOn and subscribeOn on view streams.
 */
class PresenterTopUp(
    main: Scheduler,
    io: Scheduler,
    private val useCaseTopUpInfo: UseCaseTopUpInfo,
    private val useCaseTopUpConfig: UseCaseTopUpConfig,
    private val useCaseGetOperatorByPhonePrefix: UseCaseByPhonePrefix,
    private val responseConverter: ErrorHandler,
    private val useCaseContactStream: TopUpNavigator,
    private val firebase: AnalyticsTracker,
    private val useCaseGetAllOperators: TopUpAmountRepository,
    private val useCaseUserProfile: TopUpUserPhoneHolder,
    private val useCaseRecommendation: BillRecommendationUseCase
) : SlickPresenterUni<ViewTopUp, ViewStateTopUp>(main, io) {

    /**
     * Holds the last state passed to render, seeded in start; being lateinit, reading it before
     * start throws UninitializedPropertyAccessException.
     */
    private lateinit var oldState: ViewStateTopUp

    /**
     * Runs for each reduced state; later view calls can override earlier ones, so the order of
     * these steps affects what the view shows.
     */
    override fun render(state: ViewStateTopUp, view: ViewTopUp) {
        //handle states
        if (state.closePage.value) view.closePage()
        if (state.showTopUpInfo.value && state.topUpInfo != null) view.showTopUpInfo(state.topUpInfo)
        if (state.clearInput.value) view.clearInput()

        // Writing oldState here means a later Edame click loads top-up info for the operator of
        // the most recently rendered state.
        view.setOperator(state.operator)
        oldState = state
        // Submit stays disabled while the operator is UNKNOWN, even for a valid number.
        view.setSubmitEnabled(state.isPhoneNumberValid && state.operator != OperatorEnum.UNKNOWN)
        view.showLoading(state.isLoading)
        // Only the newest state writes the field: an older one would write an old number back, whose
        // text change brings the newer number back after it, and so on without end.
        if (state === latestState) view.setPhoneNumber(state.phoneNumber)
        view.handleError(state.error.value)
        // The cell number is set from two flags: this one always applies, while the
        // refreshCellNumber branch below also needs a non-empty phone number.
        if (state.updateCellNumber.value) {
            view.setCellNumber(state.targetNumber?.cellNumberType, state.phoneNumber)
        }
        if (state.hideKeyboard.value) view.hideKeyboard()
        state.operators?.apply { view.showOperators(this) }
        if (state.openContacts.value) view.openContacts()
        // A null value leaves sim type visibility untouched here, but the UNKNOWN check further
        // down can still hide it.
        state.simTypeVisible.value?.also {
            view.setSimTypeVisible(it)
        }
        view.setTopUpConfig(state.topUpConfig)
        if (state.updateRecommendations.value) state.recommendations?.apply { view.showRecommendations(this) }
        view.setRefreshing(state.isRefreshing)
        view.showRecommendationsLoading(state.isRecommendationsLoading)
        // Elvis binds tighter than &&, so this reads as (list non-empty, with null counted as
        // empty) and not loading; an empty or null list keeps the section hidden.
        view.setRecommendationsVisible(state.recommendations?.isNotEmpty() ?: false && !state.isRecommendationsLoading)
        // Runs after the sim type update above, so an UNKNOWN operator hides the sim type even
        // when the state asked to show it.
        if (state.operator == OperatorEnum.UNKNOWN) {
            view.setSimTypeVisible(false)
        }
        if (state.refreshCellNumber.value && state.phoneNumber.isNotEmpty())
            view.setCellNumber(state.targetNumber?.cellNumberType, state.phoneNumber)
        state.contactNumber.value?.apply {
            view.setContactNumber(this)
        }
        // The confirm flag only navigates when confirmParams is non-null; otherwise nothing
        // happens.
        if (state.navigateToConfirm.value) (state.confirmParams?.apply {
            view.navigateToConfirm(this)
        })
        // Operator and phone come from the clicked recommendation when targetNumber is set,
        // otherwise from the typed values; a null amountIds is sent as -1, -1.
        if (state.navigateToAmounts.value) (state.topUpInfoOs?.apply {
            view.navigateToAmounts(
                os = this,
                operator = state.targetNumber?.operator?.operator ?: state.operator,
                phone = state.targetNumber?.cellNumber ?: state.phoneNumber,
                ids = state.amountIds ?: intArrayOf(-1, -1),
                type = state.simType
            )
        })
        state.campaign.value?.apply {
            view.showCampaign(this)
        }
        // Compared with true because value may be null, which counts as not set.
        if (state.wentToNext.value == true) view.onWentToNext()
        state.message.value?.apply {
            view.showMessage(this)
        }
    }

    private var started = false

    fun setStarted(value: Boolean) {
        started = value
    }

    /**
     * Builds one action stream per view event or load, merges them, and reduces them from
     * oldState; every stream must be built inside command to get the view.
     */
    override fun start(viewTopUp: ViewTopUp) {
        val initialCommand = command {
            getPhoneNumberStream(it)
        }.map(::createInitialAction)


        // Each config request starts a new load that first emits TopUpConfigLoading; flatMap keeps
        // any earlier load running alongside.
        val topUpConfigCommand =
            command {
                getConfigStream(it)
            }.flatMap {
                loadTopUpConfig(it)
            }
        val campaignCommand = command {
            getCampaignStream(it)
        }.map(::createCampaignAction)

        val goToNext = command { getWentToNextStream(it) }.map {
            createWentToNextAction(it)
        }
        val operatorSelectCommand = command {
            getOperatorSelectStream(it)
        }.map(::createOperatorSelectedAction)

        val phoneNumberCommand = command {
            getPhoneNumberInputStream(it)
        }.map(::createPhoneNumberAction)

        // share gives all subscribers one upstream subscription to the contact number stream.
        val contactCommand = command {
            getContactClickStream(it)
        }.map(::createContactNumberAction).share()

        val phoneNumberContactCommand = command {
            getPhoneNumberChangesStream(it)
        }.subscribeOn(main).map(::createContactPhoneAction)

        val submitCommand = command {
            getSubmitStream(it)
        }.map(::resetState)

        // Each Edame click logs two events, then loads top-up info for the operator held in
        // oldState at that moment.
        val edameCommand = command { getEdameStream(it) }
            .doOnNext(::trackEdameClick)
            .flatMap {
                loadOperatorInfoOnEdame(it)
            }

        // Contacts picked through the navigator become plain phone number updates, converted with
        // toObservable so they can join the merge.
        val contactLoadCommand = useCaseContactStream.execute(Unit).map {
                createContactAction(it)
            }
            .toObservable()

        // Must be set before reduce, which uses it as the seed state.
        oldState = ViewStateTopUp()
        val selectCommand = command { getContactSelectStream(it) }
            .doOnNext(::trackContactClick)
            .map(::createContactSelectedAction)
        val contactPhoneCommand =
            command {
                getContactPhoneStream(it)
            }
        // onErrorReturn sits before flatMap, so a failed operators load still goes on to load the
        // user profile.
        val loadOperatorsCommand =
            useCaseGetAllOperators.execute(Unit).subscribeOn(io).map {
                createOperatorsAction(it)
            }.onErrorReturn {
                createOperatorsErrorAction(it)
            }.flatMap {
                loadUserProfile(it)
            }.observeOn(main)
        // The identity map pins the element type to Boolean; the shared stream feeds the
        // recommendation load as the refreshing flag.
        val refreshComplete = command { getRefreshStream(it) }.map { b: Boolean -> b }.share()

        val recommendationLoadingCommand =
            command { getRecommendationRefreshStream(it) }.mergeWith(refreshComplete).flatMap {
                loadRecommendations(it)
            }

        // Recommendation item clicks less than 300 ms apart collapse into the last one; flatMap
        // does not cancel a load already in flight.
        val topUpCommand =
            command { getTargetNumberStream(it) }.debounce(300L, TimeUnit.MILLISECONDS).flatMap {
                loadTopUpInfo(it)
            }

        val backToPay = command {
            getCloseStream(it)
        }.doOnNext(::trackCloseClick).map(::createEmptyAction)
        val payStopCommand = command {
            getPaymentInfoStream(it)
        }.map(::createConfirmAction)

        val operatorCommand = command {
            getOperatorSelections(it)
        }.map(::createSimTypeAction)

        val recommendationClearCommand = command {
            getRecommendationClicks(it)
        }.map(::createLoadOperatorsAction)
        // Every command above must be listed here, or its events never reach the reducer.
        reduce(
            oldState,
            merge(
                loadOperatorsCommand,
                operatorSelectCommand,
                phoneNumberCommand,
                contactCommand,
                edameCommand,
                goToNext,
                phoneNumberContactCommand,
                submitCommand,
                contactPhoneCommand,
                contactLoadCommand,
                selectCommand,
                recommendationLoadingCommand,
                topUpCommand,
                backToPay,
                topUpConfigCommand,
                initialCommand,
                payStopCommand,
                operatorCommand,
                recommendationClearCommand,
                campaignCommand
            )
        )
    }

    /**
     * The initial view events feed the Initialize action.
     */
    private fun getPhoneNumberStream(it: ViewTopUp) = it.initialEvents()

    private fun createInitialAction(s: Unit): AnyPartialViewState =
        Initialize()

    private fun createEmptyAction(s: Unit): AnyPartialViewState = ClosePage()

    private fun getConfigStream(it: ViewTopUp) = it.configRequests()

    /**
     * The parameter is ignored; each request runs the same config use case, with errors mapped to
     * TopUpConfigFailed.
     */
    private fun loadTopUpConfig(it: Unit) = useCaseTopUpConfig.execute(Unit)
        .subscribeOn(io)
        .map {
            createTopUpConfigAction(it)
        }
        .onErrorReturn {
            createTopUpConfigErrorAction(it)
        }.startWith(TopUpConfigLoading())


    private fun createTopUpConfigAction(it: ResponseTopUpConfigDomain): AnyPartialViewState = UpdateTopUpConfig(it)


    private fun createCampaignAction(campaignInfo: ResponseTopUpConfigDomain.CampaignInfo): AnyPartialViewState {
        return ShowCampaign(campaignInfo)
    }

    private fun createWentToNextAction(s: Any): AnyPartialViewState {
        return UpdateWentToNext()
    }

    private fun createTopUpConfigErrorAction(it: Throwable): AnyPartialViewState =
        TopUpConfigFailed()

    private fun getCloseStream(it: ViewTopUp) = it.closeClicks()


    // Emits a copy of the current state so the view is rendered again
    private fun resetState(s: Any): AnyPartialViewState = topup.Rerender { state: ViewStateTopUp ->
        state.copy()
    }

    private fun createOperatorSelectedAction(oe: OperatorEnum): AnyPartialViewState {
        return UpdateSelected(oe)
    }

    private fun getOperatorSelectStream(it: ViewTopUp) = it.operatorSelections()
        .subscribeOn(main)

    private fun getPhoneNumberInputStream(it: ViewTopUp) = it.phoneNumberChanges().subscribeOn(main)

    /**
     * Every keystroke is wrapped in PhoneNumber before it reaches the reducer.
     */
    private fun createPhoneNumberAction(s: String): AnyPartialViewState =
        UpdatePhoneNumber(PhoneNumber(s))

    private fun getContactClickStream(it: ViewTopUp) =
        it.contactNumbers()

    private fun createContactNumberAction(s: String): AnyPartialViewState =
        UpdateContactNumber(PhoneNumber(s))

    private fun getPhoneNumberChangesStream(it: ViewTopUp) =
        it.contactPhoneNumbers()


    /**
     * The pair is passed through untyped; its contents are left to UpdatePhoneNumberContact.
     */
    private fun createContactPhoneAction(s: Pair<*, *>): AnyPartialViewState =
        UpdatePhoneNumberContact(s)


    private fun getSubmitStream(it: ViewTopUp) = it.editClicks()

    private fun getPaymentInfoStream(it: ViewTopUp) = it.confirmRequests()

    private fun getOperatorSelections(it: ViewTopUp) = it.simTypeSelections()

    private fun getRecommendationClicks(it: ViewTopUp) = it.clearClicks()

    private fun getCampaignStream(it: ViewTopUp) = it.campaignClicks()

    private fun getWentToNextStream(it: ViewTopUp) = it.wentToNext()

    private fun createConfirmAction(params: TopUpConfirmParams): AnyPartialViewState = ConfirmTopUp(params)

    private fun createSimTypeAction(type: SimType): AnyPartialViewState = UpdateSimType(type)

    /**
     * The clear button maps to Clear, despite the method name.
     */
    private fun createLoadOperatorsAction(s: Unit): AnyPartialViewState = Clear()


    private fun createOperatorsErrorAction(it: Throwable): AnyPartialViewState {
        return UpdateError(it, responseConverter)
    }

    private fun createOperatorsAction(it: ResponseAllOperatorsDomain): AnyPartialViewState {
        return UpdateOperators(it.operators)
    }

    /**
     * Waits 500 ms after the profile arrives, then emits one action that carries both the profile
     * number and the earlier operators list.
     */
    private fun loadUserProfile(operators: AnyPartialViewState) = useCaseUserProfile.execute(Unit)
        .delay(500L, TimeUnit.MILLISECONDS)
        .map {
            createUserProfileAction(operators, it)
        }
        .onErrorReturn {
            createUserProfileErrorAction(it)
        }

    private fun createUserProfileAction(
        operators: AnyPartialViewState,
        it: ResponseUserProfileDomain
    ): AnyPartialViewState {
        // When the operators load failed, the incoming action is an UpdateError, so the cast
        // yields null operators.
        return UpdateUserProfile(it.userDetail.cellNumber, (operators as? UpdateOperators)?.operators)
    }

    private fun createUserProfileErrorAction(it: Throwable): AnyPartialViewState {
        return UpdateError(it, responseConverter)
    }

    private fun getEdameStream(it: ViewTopUp) = it.nextClicks()


    /**
     * Each click sends two separate analytics events.
     */
    private fun trackEdameClick(s: Any) {
        firebase.sendEvent("top-up_edame_btn")
        firebase.sendEvent("TopUp_Edameh_btn_Prsd")
    }


    /**
     * startWith emits TopUpInfoLoading before the request's result; an error then becomes
     * UpdateError instead of ending the merged stream.
     */
    private fun loadOperatorInfoOnEdame(s: Any): Observable<AnyPartialViewState> = useCaseTopUpInfo.execute(oldState.operator)
        .subscribeOn(io)
        .map<AnyPartialViewState> {
            UpdateTopUpInfo(it)
        }.startWith(TopUpInfoLoading())
        .onErrorReturn {
            createErrorAction(it)
        }

    private fun createErrorAction(it: Throwable): AnyPartialViewState {
        return UpdateError(it, responseConverter)
    }


    /**
     * The !! throws a NullPointerException if the view returns no stream.
     */
    private fun getContactSelectStream(it: ViewTopUp) = it.contactClicks()!!


    private fun trackContactClick(s: Any) {
        firebase.sendEvent("top-up_contact_btn")
    }

    private fun createContactSelectedAction(s: Any): AnyPartialViewState =
        OpenContacts(true)

    private fun createContactAction(it: ContactDomain): AnyPartialViewState =
        UpdatePhoneNumber(PhoneNumber(it.contactNumber))

    /**
     * Phone input is read a second time here, apart from UpdatePhoneNumber, to detect the operator
     * from the prefix.
     */
    private fun getContactPhoneStream(it: ViewTopUp) = it.phoneNumberChanges()
        .subscribeOn(main)
        .map { toPhoneNumber(it) }
        .filter { isSupportedOperator(it) }.flatMap {
            loadOperatorTopUp(it)
        }

    private fun toPhoneNumber(it: String) = PhoneNumber(
        it
    )

    /**
     * A lookup only runs at length 4 or 11. Typing an 11-character number triggers it at the 4th
     * and 11th characters, but not at lengths 5 to 10, and only when the prefix is valid.
     */
    private fun isSupportedOperator(it: PhoneNumber) =
        (it.length == 4 || it.length == 11) && UpdatePhoneNumber.isValidPrefix(it.prefix)


    /**
     * Each qualifying change starts its own lookup; flatMap lets replies arrive out of order.
     */
    private fun loadOperatorTopUp(operator: PhoneNumber) = useCaseGetOperatorByPhonePrefix.execute(
        operator.prefix).subscribeOn(io)
        .map {
            createOperatorInfoAction(it)
        }.onErrorReturn {
            createOperatorErrorAction(it)
        }

    private fun createOperatorInfoAction(it: OperatorEnum): AnyPartialViewState {
        return UpdateDetectedOperator(it)
    }

    private fun createOperatorErrorAction(it: Throwable): AnyPartialViewState {
        return UpdateError(it, responseConverter)
    }

    // region list
    private fun getRefreshStream(it: ViewTopUp) = it.refreshes()

    private fun getRecommendationRefreshStream(it: ViewTopUp) = it.recommendationRequests()

    /**
     * Requests TOP_UP recommendations; RecommendationsLoading is emitted first with the refreshing
     * flag, so the state can tell a pull refresh from a plain request.
     */
    private fun loadRecommendations(refreshing: Boolean) =
        useCaseRecommendation.execute(BillRecommendationsParameters(RecommendationType.TOP_UP, null))
            .subscribeOn(io)
            .map {
                createRecommendationsAction(it)
            }.onErrorReturn {
                createErrorAction(it)
            }.observeOn(main)
            .startWith(
                RecommendationsLoading(refreshing)
            )

    private fun createRecommendationsAction(it: ResponseRecommendationDomain): AnyPartialViewState {
        return UpdateRecommendations(it.recommendations)
    }
    //    endregion

    private fun getTargetNumberStream(it: ViewTopUp) = it.recommendationItemClicks()

    /**
     * Uses the operator of the clicked recommendation rather than the selected one.
     */
    private fun loadTopUpInfo(targetNumber: TargetedCellNumberItemDomain) =
        useCaseTopUpInfo.execute(targetNumber.operator.operator).subscribeOn(io)
            .map {
                createTopUpInfoAction(targetNumber, it)
            }.doOnNext(::trackRecommendationClick)
            .onErrorReturn {
                createTopUpInfoErrorAction(it)
            }.observeOn(main).startWith(TopUpInfoLoading())

    private fun createTopUpInfoAction(
        targetNumber: TargetedCellNumberItemDomain,
        info: ResponseTopUpInfoDomain
    ): AnyPartialViewState {
        return UpdateRecommendationTopUpInfo(targetNumber = targetNumber, info = info)
    }

    /**
     * The action argument is unused; it only matches the doOnNext signature.
     */
    private fun trackRecommendationClick(a: AnyPartialViewState) {
        firebase.sendEvent("TopUp_Rcmnd_item_Prsd")
    }



    private fun createTopUpInfoErrorAction(it: Throwable): AnyPartialViewState {
        return UpdateError(it, responseConverter)
    }

    /**
     * Runs on each close click before ClosePage is emitted.
     */
    private fun trackCloseClick(s: Any){
        firebase.sendEvent("TopUp_Close_btn_Prsd")

    }

    companion object

}
