/*
 * Drives the credit scoring result screen. On creation it either maps a credit detail passed in
 * through navigation into a domain response or requests one from the result use case, and every
 * resource from either path goes through handleResource. handleResource spreads that resource
 * across the LiveData the screen observes: result, response, details, score visibility, loading
 * and error visibility. It also hands unauthorized responses a reload callback and sends a
 * wrong-OTP error back to the OTP step. The public methods turn user actions into one-shot events
 * or into navigation to the spectrum screen.
 */
package com.prisalin.creditscroing.ui.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.credit_scoring.ChequeStatusDomain
import com.prisalin.mini_domain.model.credit_scoring.ContractDomain
import com.prisalin.mini_domain.model.credit_scoring.PersonalDetailDomain
import com.prisalin.mini_domain.model.credit_scoring.RequestCreditScoreResultDomain
import com.prisalin.mini_domain.model.credit_scoring.ResponseCreditDetailDomain
import com.prisalin.mini_domain.model.credit_scoring.ScoreDomain
import com.prisalin.mini_domain.model.credit_scoring.SpectrumDomain
import com.prisalin.mini_domain.model.credit_scoring.SummaryDomain
import com.prisalin.navigation.model.CreditScoreScore
import com.prisalin.navigation.model.CreditScoreSpectrum
import com.prisalin.navigation.model.creditScoring.NavGraphCreditDetailDomain
import com.prisalin.navigation.model.creditScoring.OtpCreditScoringNavigationModel
import com.prisalin.common.utils.Event
import destinations.NavigationIds
import errors.ErrorCodes
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.dispatchers.DispatcherProvider
import scoring.ScoringArgs
import com.prisalin.app.android.ScoringDirections
import usecase.InquiryCreditScoreUseCase
import zv.CreditScoreResultUseCase

/**
 * trackingCode is sent with the request and reused for OTP navigation. sessionId is sent as the
 * request's otp field. A non-null creditDetail makes every load skip the request.
 */
class ViewModelCreditScoringResult constructor(
    private val dispatchers: DispatcherProvider,
    private val creditScoreResultUseCase: CreditScoreResultUseCase,
    private val inquiryCreditScoreUseCase: InquiryCreditScoreUseCase,
    private val trackingCode: String,
    private val otpNavigationModel: OtpCreditScoringNavigationModel?,
    private val sessionId: String?,
    private val fundProviderCodeAndId: ScoringArgs,
    private val creditDetail: NavGraphCreditDetailDomain?
) : ViewModelBase() {

    private val detailsMutable = MutableLiveData<List<String>>()
    val detailsLive: LiveData<List<String>> = detailsMutable

    private val scoreVisibleMutable = MutableLiveData(false)
    val scoreVisibleLive: LiveData<Boolean> = scoreVisibleMutable

    /**
     * Keeps the source currently attached to resultMediator so that a reload can detach it first.
     * It starts as an empty MutableLiveData, so the first removeSource call has nothing attached
     * and does nothing.
     */
    private var resultSource: LiveData<Resource<ResponseCreditDetailDomain>> = MutableLiveData()

    private val loadingMutable = MutableLiveData(false)
    val isLoading: LiveData<Boolean> get() = loadingMutable

    private val resultMediator = MediatorLiveData<ResponseCreditDetailDomain>()
    val resultLive: LiveData<ResponseCreditDetailDomain> get() = resultMediator

    private val responseMutable = MutableLiveData<ResponseCreditDetailDomain>()
    val responseLive: LiveData<ResponseCreditDetailDomain> get() = responseMutable

    private val navigationEventMutable = MutableLiveData<Event<Boolean>>()
    val navigationEventLive: LiveData<Event<Boolean>> get() = navigationEventMutable

    private val creditEventMutable = MutableLiveData<Event<Boolean>>()
    val creditEventLive: LiveData<Event<Boolean>> get() = creditEventMutable

    private val errorVisibleMutable = MutableLiveData(false)
    val errorVisibleLive: LiveData<Boolean> get() = errorVisibleMutable

    init {
        // Loading starts as soon as the view model exists, so observers get data without calling
        // anything.
        loadScoringResult()
    }

    private fun loadScoringResult(): Job = viewModelScope.launch {
        // A detail passed in through navigation is shown directly without a request
        creditDetail?.let {
            // Maps each navigation model field by field into its domain counterpart. The
            // trackingCode comes from the constructor, not from the navigation detail.
            val resultMapped = ResponseCreditDetailDomain(
                details = creditDetail.details,
                notes = creditDetail.notes,
                trackingCode = trackingCode,
                chequeStatus = creditDetail.chequeStatus.let {
                    ChequeStatusDomain(
                        it.status,
                        it.color
                    )
                },
                summary = creditDetail.summary.let {
                    SummaryDomain(
                        it.creditScore,
                        it.icsScore,
                        it.score,
                        it.scores.map {
                            ScoreDomain(
                                it.title,
                                it.value
                            )
                        },
                        ScoreDomain(it.totalScore.title, it.totalScore.value),
                        it.spectrum.map {
                            SpectrumDomain(
                                it.color,
                                it.max,
                                it.min,
                                it.riskDesc,
                                it.scoreDesc
                            )
                        }
                    )
                },
                personalDetail = creditDetail.personalDetail.let {
                    PersonalDetailDomain(
                        it.address,
                        it.birthDate,
                        it.birthPlace,
                        it.cellNumber,
                        it.fatherName,
                        it.firstName,
                        it.gender,
                        it.lastName,
                        it.maritalStatus,
                        it.nationalCode,
                        it.phones
                    )
                },
                contracts = creditDetail.contracts.map {
                    ContractDomain(
                        creditorImage = it.creditorImage,
                        creditorName = it.creditorName,
                        end = it.end,
                        instalments = it.instalments,
                        outstandingDebt = it.outstandingDebt,
                        outstandingNumOfInstallments = it.outstandingNumOfInstallments,
                        start = it.start,
                        totalDebt = it.totalDebt,
                        totalNumOfInstallments = it.totalNumOfInstallments
                    )
                }
            )

            // Wrapped as a SUCCESS resource with no error, so the navigation detail gets the same
            // handling as a fetched one: details are published and score visibility is set.
            handleResource(Resource(Resource.Status.SUCCESS, resultMapped, null))
            return@launch
        }
        // Set on the main thread before switching dispatchers, so the spinner shows while the use
        // case is being called.
        loadingMutable.value = true
        // Only the execute call runs on the IO dispatcher. It returns a LiveData, and that
        // LiveData's emissions reach handleResource through the mediator.
        val newSource = withContext(dispatchers.io()) {
            creditScoreResultUseCase.execute(
                RequestCreditScoreResultDomain(
                    trackingCode = trackingCode,
                    otp = sessionId
                )
            )
        }
        // Without this step, repeated reloads would leave older sources attached, and each stale
        // emission would run handleResource again.
        resultMediator.removeSource(resultSource)
        resultSource = newSource
        resultMediator.addSource(resultSource) {
            handleResource(it)
        }
    }

    private fun handleResource(it: Resource<ResponseCreditDetailDomain>) {
        // Details and score visibility are cleared on every emission. A LOADING or ERROR emission
        // therefore hides the content of an earlier success.
        resultMediator.value = it.data
        loadingMutable.value = it.status == Resource.Status.LOADING
        scoreVisibleMutable.value = false
        detailsMutable.value = emptyList()
        responseMutable.value = it.data
        // Given a callback that reruns the whole load, including the creditDetail shortcut when
        // one was passed.
        checkForUnauthorized(it.toPair()) { loadScoringResult() }
        if (it.status == Resource.Status.ERROR) {
            val errorShowed =
                ErrorCodes.codes().find { code -> it.error?.code != null && code == it.error?.code }
            errorVisibleMutable.value = errorShowed != null

            // A wrong OTP navigates back to the OTP screen with isFromResult false and pops up to
            // popUpToDestination inclusively. The return skips postError, so no generic error is
            // raised for it.
            if (it.error?.code == ErrorCodes.WRONG_OTP) {
                navigateDirections(
                    ScoringDirections.otpDirections(isFromResult = false, otpCreditScoringNavigationModel = otpNavigationModel, trackingCode = trackingCode),
                    NavOptions.Builder().setPopUpTo(NavigationIds.popUpToDestination, true).build()
                )
                return
            }
            postError(it)
        } else if (it.status == Resource.Status.SUCCESS) {
            // A missing data or summary gives -1, which keeps the score hidden. A score of 0 still
            // counts as visible because the check is >= 0.
            val score = it.data?.summary?.score ?: -1
            detailsMutable.value = it.data?.details ?: emptyList()
            scoreVisibleMutable.value = score >= 0
        }
    }

    /**
     * navigate true emits on navigationEventLive and false emits on creditEventLive. Each call
     * wraps a fresh Event.
     */
    fun postCreditEvent(navigate: Boolean) {
        if (navigate) {
            navigationEventMutable.value = Event(true)
            return
        }
        creditEventMutable.value = Event(true)
    }

    /**
     * Reuses the initial load path, so a passed-in creditDetail is remapped instead of fetched
     * again.
     */
    fun reloadScoringResult() = loadScoringResult()

    /**
     * Emits the same navigation event as postCreditEvent(true).
     */
    fun requestRetry() {
        navigationEventMutable.value = Event(true)
    }

    /**
     * Converts the domain spectrum into the navigation model's CreditScoreSpectrum list, keeping
     * the field order color, max, min, riskDesc, scoreDesc, and sends the given score along with
     * it.
     */
    fun showSpectrum(spectrum: List<SpectrumDomain>, score: Int) {
        navigateDirections(
            ScoringDirections.scoreResult(
                CreditScoreScore(
                    spectrum = spectrum.map {
                        CreditScoreSpectrum(
                            it.color,
                            it.max,
                            it.min,
                            it.riskDesc,
                            it.scoreDesc
                        )
                    }.toMutableList(),
                    score = score
                )
            )
        )
    }
}
