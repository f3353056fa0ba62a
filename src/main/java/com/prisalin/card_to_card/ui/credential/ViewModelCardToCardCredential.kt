/*
 * Drives a card-to-card credential step: it collects CVV2, PIN and expiry into a form state,
 * requests a dynamic PIN for the cards given in the navigation arguments, and submits the payment.
 * Each request returns a flow, and every Resource it emits goes through unauthorized handling,
 * then error posting, then its backing state flow, in that order. A successful OTP response starts
 * the countdown value and a failed one resets it to -1. A successful payment fires analytics
 * events and navigates to payment detail, while the continue button combines form validity with
 * loading state.
 */
package com.prisalin.card_to_card.ui.credential

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.card_to_card.ui.credential.BottomSheetCardToCardCredentialArgs
import com.prisalin.card_to_card.ui.credential.BottomSheetCardToCardCredentialDirections
import cardtocard.CredentialState
import cardtocard.toNavModel
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestBodyPaymentC2CDomain
import com.prisalin.mini_domain.model.cardToCard.RequestC2CDynamicPinDomain
import com.prisalin.mini_domain.model.cardToCard.RequestC2CPanDtoC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseC2CDynamicPinDomain
import com.prisalin.mini_domain.model.cardToCard.ResponsePaymentC2CDomain
import com.prisalin.mini_domain.model.cardToCard.register.ResponseRegisterCardDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain.PanTypeEnum
import com.prisalin.mini_domain.usecase.cardToCard.PaymentUseCase
import com.prisalin.navigation.model.paymentDetail.NavModelPaymentDetail
import com.prisalin.common.utils.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.prisalin.app.android.R
import otp.SendOtpUseCase
import text.normalized

/**
 * The three AnalyticsTracker instances are used only for success tracking.
 */
class ViewModelCardToCardCredential(
    private val arg: BottomSheetCardToCardCredentialArgs,
    private val sendOtpUseCase: SendOtpUseCase,
    private val paymentUseCase: PaymentUseCase,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val adtrace: AnalyticsTracker,
) : ViewModelBase() {

    private val _otpState =
        MutableStateFlow<Resource<ResponseC2CDynamicPinDomain?>>(Resource.success(null))
    private val _registerCardState =
        MutableStateFlow<Resource<ResponseRegisterCardDomain?>>(Resource.success(null))
    /**
     * Starts as null rather than a success, so collectors can tell that no payment has been
     * attempted yet.
     */
    private val _paymentState = MutableStateFlow<Resource<ResponsePaymentC2CDomain?>?>(null)
    /**
     * Expiry is prefilled from the source card, so a saved card may already pass the expiry check
     * in continueButtonEnabled.
     */
    private val _formState = MutableStateFlow(
        CredentialState(expireDate = arg.source?.expireDate)
    )
    /**
     * Two minutes in milliseconds, emitted into the countdown when the OTP request succeeds.
     */
    private val otpTimeoutMillis = 120000L

    /**
     * A null field counts as length 0. Example: cvv2 "123", pass "1234", an expiry set and not
     * loading gives true, while cvv2 "12" gives false.
     */
    val continueButtonEnabled: Flow<Boolean> =
        combine(
            formStateFlow.map { state ->
                (state.cvv2?.length
                    ?: 0) >= 3 && (state.pass?.length ?: 0) >= 4 && state.expireDate != null
            },
            loadingState,
        ) { formValid, loading ->
            formValid && !loading
        }

    /**
     * The getter builds a new merged flow on each access. The merged flow emits whenever either
     * source emits, so the latest emission from either state decides the value.
     */
    val loadingState: Flow<Boolean>
        get() = merge(
            _registerCardState.map { it?.status == Resource.Status.LOADING },
            _paymentState.map { it?.status == Resource.Status.LOADING }
        )

    /**
     * copy keeps the other fields, so each updater changes exactly one field.
     */
    fun updateCvv2(cvv2: String) {
        _formState.value = _formState.value.copy(cvv2 = cvv2)
    }

    fun updatePass(pass: String) {
        _formState.value = _formState.value.copy(pass = pass)
    }

    fun updateExpireDate(expireDate: String) {
        _formState.value = _formState.value.copy(expireDate = expireDate)
    }

    /**
     * Form values are read when the request is built. A null pin, cvv2 or expiry becomes an empty
     * string, while card fields from arg stay nullable.
     */
    fun payment(): Job = viewModelScope.launch {
        paymentUseCase(
            RequestBodyPaymentC2CDomain(
                destFullName = arg.destination?.cardHolder,
                bankCode = arg.destination?.bankCode,
                amount = arg.info?.amount,
                certName = arg.destination?.xferCert,
                pin = _formState.value.pass.orEmpty(),
                cvv2 = _formState.value.cvv2.orEmpty(),
                sourcePostfix = arg.source?.postfix,
                sourcePrefix = arg.source?.prefix,
                sourceCardIndex = arg.source?.cardIndex,
                sourceCardPan = arg.source?.cardNumberC2C?.pan,
                destinationPostfix = arg.destination?.postfix,
                destinationPrefix = arg.destination?.prefix,
                destinationCardIndex = arg.destination?.cardIndex,
                destinationCardPan = arg.destination?.cardNumberC2C?.pan,
                sourceExpireData = _formState.value.expireDate.orEmpty(),
                message = arg.info?.description,
                saveDestination = arg.info?.saveCard,
                saveRecommendation = arg.info?.repeatTnx,
                typeDestination = arg.destination?.type,
                typeSource = arg.source?.type,
            )
        ).collect {
            // The lambda relaunches the whole payment, which rereads the form state at that
            // moment.
            checkForUnauthorized(it.toPair()) {
                payment()
            }
            postError(it)
            _paymentState.value = it
            // Tracking and navigation need both SUCCESS status and non-null data. A success with
            // null data only updates the state.
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let { data ->
                    trackSuccessfulTransactions()
                    navigateToPaymentDetail(data.toNavModel())
                }
            }
        }
    }

    /**
     * Expiry and amount come from the caller rather than the form state, and the retry lambda
     * reuses the same two arguments.
     */
    fun sendOtp(
        expireDate: String?,
        amount: Long?,
    ): Job = viewModelScope.launch {
        sendOtpUseCase(
            RequestC2CDynamicPinDomain(
                amount = amount,
                destinationCard = RequestC2CPanDtoC2CDomain(
                    type = (if (arg.destination?.cardIndex != null) PanTypeEnum.INDEX.type
                    else PanTypeEnum.ENCRYPTED.type),
                    value = arg.destination?.cardIndex ?: arg.destination?.cardNumberC2C?.pan ?: "",
                    bankCode = arg.destination?.bankCode ?: ""
                ),
                sourceCard = RequestC2CPanDtoC2CDomain(
                    expireDate = expireDate,
                    type = (if (arg.source?.cardIndex != null) PanTypeEnum.INDEX.type
                    else PanTypeEnum.ENCRYPTED.type),
                    value = arg.source?.cardIndex ?: arg.source?.cardNumberC2C?.pan ?: "",
                    bankCode = arg.source?.bankCode ?: ""
                ),
                transactionType = 4
            )
        ).collect {
            checkForUnauthorized(it.toPair()) {
                sendOtp(expireDate, amount)
            }
            postError(it)
            _otpState.value = it
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let {
                    emitCountdown(otpTimeoutMillis)
                }
            }
            // The countdown is reset only when the error is non-null. An ERROR status with a null
            // error leaves the countdown unchanged.
            if (it.status == Resource.Status.ERROR) {
                it.error?.let {
                    emitCountdown(-1)
                }
            }
        }
    }

    private val _errorEvent = MutableStateFlow<Event<String>?>(null)
    val errorEventFlow: StateFlow<Event<String>?>
        get() = _errorEvent

    fun onPasswordChanged(pass: String) {
        val passStr = pass.normalized()
        if (passStr.isNotEmpty()) {
            _errorEvent.value = Event(passStr)
        }
    }

    /**
     * -1 means that no countdown is running, and it is the same value sendOtp emits on error.
     */
    private val _countdownSeconds = MutableStateFlow(-1L)
    val countdownSecondsFlow: StateFlow<Long>
        get() = _countdownSeconds

    /**
     * This is a suspend function, so callers need a coroutine. sendOtp calls it from inside its
     * launched collector.
     */
    suspend fun emitCountdown(milliseconds: Long) {
        _countdownSeconds.emit(milliseconds)
    }

    /**
     * Each successful payment records two events on each of the three trackers, six in all.
     */
    private fun trackSuccessfulTransactions() {
        firebase.track(event = "Sccssful_C2C")
        firebase.track(event = "Successful_TXN")
        insider.track(event = "Sccssful_C2C")
        insider.track(event = "Successful_TXN")
        adtrace.track(event = "sdyai2")
        adtrace.track(event = "mj0rpu")
    }

    /**
     * Popping up to card_to_card_navigation inclusively removes that graph from the back stack, so
     * Back from payment detail does not return into this flow.
     */
    fun navigateToPaymentDetail(toNavModel: NavModelPaymentDetail) {
        navigateDirections(
            BottomSheetCardToCardCredentialDirections.paymentDetail(toNavModel),
            navOptions = NavOptions.Builder().setPopUpTo(R.id.card_to_card_navigation, true).build(),
        )
    }

    /**
     * These getters expose the private mutable flows as read-only StateFlow types.
     */
    val paymentStateFlow: StateFlow<Resource<ResponsePaymentC2CDomain?>?>
        get() = _paymentState

    val otpStateFlow: StateFlow<Resource<ResponseC2CDynamicPinDomain?>>
        get() = _otpState

    val formStateFlow: StateFlow<CredentialState>
        get() = _formState

    companion object
}
