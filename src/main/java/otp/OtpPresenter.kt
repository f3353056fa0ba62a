package otp

import base.BasePresenter
import com.prisalin.sdkv2.data.repository.PaymentRepository
import com.prisalin.sdkv2.domain.requestbody.PayByWalletRequestBody
import com.prisalin.sdkv2.domain.requestbody.VerifyOtpRequestBody
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import payment.PaymentAction
import sdkcache.SdkCache
import transaction.TransactionType

/** What the code's tip names: the feature the code pays with. */
data class OtpCardInfo(val transactionPatternForm: String)

/**
 * The one-time code sheet's presenter: it asks the backend for a code for the ticket's wallet
 * payment (the code reaches the user by SMS), pays with the code typed, and hands the payment's
 * result back to the calling app.
 */
class OtpPresenter internal constructor(
    private val repository: PaymentRepository,
    private val cache: SdkCache,
) : BasePresenter() {

    private val _paymentAction = MutableSharedFlow<PaymentAction>(extraBufferCapacity = 4)
    val paymentAction: SharedFlow<PaymentAction> = _paymentAction

    private val _paymentEvent = MutableSharedFlow<PaymentAction.Event>(extraBufferCapacity = 1)
    val paymentEvent: SharedFlow<PaymentAction.Event> = _paymentEvent

    /** The wait before another code may be asked, each time one is sent. */
    private val _otpTimer = MutableSharedFlow<Long>(replay = 1)
    val otpTimer: SharedFlow<Long> = _otpTimer

    private val _errorMessage = MutableSharedFlow<String>(replay = 1)
    val errorMessage: SharedFlow<String> = _errorMessage

    /** The code read from a received SMS. */
    private val _receivedOtp = MutableSharedFlow<String>(replay = 1)
    val receivedOtp: SharedFlow<String> = _receivedOtp

    private var codeSent = false

    fun cardInfo(): OtpCardInfo? = cache.selectedFeature?.let { OtpCardInfo(it.title ?: it.name.orEmpty()) }

    /** The SDK is given no name of its user, so the wallet's card shows none. */
    fun userName(): String = ""

    /** The first start of the sheet asks the code. */
    fun onViewStarted() {
        if (codeSent) return
        codeSent = true
        resendOtp()
    }

    fun resendOtp() {
        scope.launch {
            try {
                cache.otpUserId = repository.sendOtp(PayByWalletRequestBody(cache.ticket, "wallet"))
                _otpTimer.emit(RESEND_WAIT_MILLIS)
            } catch (e: Exception) {
                _errorMessage.emit(e.message.orEmpty())
            }
        }
    }

    fun resetState() {
        _errorMessage.tryEmit("")
    }

    fun onSmsReceived(message: String) {
        Regex("\\d{5,6}").find(message)?.value?.let { _receivedOtp.tryEmit(it) }
    }

    /** The code pays the ticket from the wallet; a wrong code is refused and moves no money. */
    fun verifyOtp(transactionType: TransactionType, otp: String) {
        scope.launch {
            _paymentAction.emit(PaymentAction.Loading)
            try {
                val receipt = repository.verifyOtp(VerifyOtpRequestBody(listOf(transactionType.value), cache.otpUserId, otp))
                _paymentAction.emit(PaymentAction.Paid(receipt))
                _paymentEvent.emit(PaymentAction.Event.Receipt(receipt))
            } catch (e: Exception) {
                _errorMessage.emit(e.message.orEmpty())
                _paymentAction.emit(PaymentAction.Failed(e.message.orEmpty()))
            }
        }
    }

    /** The receipt shown, the payment's result goes back to the calling app. */
    fun onPaymentEvent(event: PaymentAction.Event) {
        when (event) {
            is PaymentAction.Event.Receipt -> pinsheet.PaymentResultUseCase(cache)(event.receipt)
        }
    }

    class Factory internal constructor(private val repository: PaymentRepository, private val cache: SdkCache) {
        fun create() = OtpPresenter(repository, cache)
    }

    private companion object {
        const val RESEND_WAIT_MILLIS = 120_000L
    }
}
