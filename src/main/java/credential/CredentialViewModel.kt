package credential

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import domain.PaymentReceiptDomain
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import sdkcache.SdkCache
import sdkresources.ResourceProvider
import selectfeature.GetSelectedPaymentFeatureCacheUseCase
import tickets.GetTicketUseCase

/**
 * The card credentials sheet's model. The sheet's first showing asks the card's one-time password
 * (sent by SMS, read back through the user's consent), and opens the date picker while the card's expiry
 * is missing. Submit checks the fields, a wrong one shows its message; valid fields pay the ticket with
 * the card, and the receipt hands the result back to the calling app and closes the sheet. In one-time
 * code mode the code alone pays with the card given.
 */
class CredentialViewModel(
    private val resourceProvider: ResourceProvider,
    private val ticketRepository: GetTicketUseCase,
    private val smsParser: (String) -> String?,
    private val expireDateValidator: FieldValidator,
    private val cvv2Validator: FieldValidator,
    private val verifyOtpUseCase: PayByCardUseCase,
    private val sendOtpUseCase: SendCardOtpUseCase,
    private val otpValidator: FieldValidator,
    private val passwordValidator: FieldValidator,
    private val cardRepository: SdkCache,
    private val errorHandler: (Throwable) -> String,
    private val purchaseUseCase: GetSelectedPaymentFeatureCacheUseCase,
    private val paymentUseCase: PayByCardUseCase,
    private val navigator: (PaymentReceiptDomain) -> Unit,
    private val analytics: AnalyticsTracker,
    private val args: CredentialBottomSheetArgs,
) : BaseViewModel() {

    /** The one-time code field's helper text and colour. */
    val inputStyle = events<Pair<Int?, Int>>()
    val smsConsentRequest = events<Unit>()
    val datePickerRequest = events<Unit>()
    /** The wait after a code is sent, before another is asked. */
    val timerJob = events<Job>()
    val submitEnabled = events<Boolean>()
    val cvv2Error = events<String?>()
    val passwordError = events<String?>()
    val expireDateError = events<String?>()
    val payViewVisible = events<Boolean>()
    val retry = events<Unit>()
    val keyboardHidden = events<Unit>()
    val dismissRequest = events<Unit>()

    val ticket: String get() = ticketRepository.execute(Unit)

    private val card get() = args.card ?: cardRepository.selectedCard
    private var expireDate: String? = args.card?.expireDate
    private var cvv2 = ""
    private var password = ""
    private var screenVisible = false
    private var codeAsked: Job? = null
    private var paying = false

    /** A purchase from another app waits for its card's second check as long as a code lives. */
    fun progressTimeout(): Long? = CODE_WAIT_MILLIS.takeIf { args.isPurchaseIntent }

    fun setScreenVisible(visible: Boolean) {
        screenVisible = visible
    }

    /** The first showing, and each one after a code's wait has ended, asks the card's one-time password. */
    fun onResumed() {
        if (!args.isOtpMode && expireDate == null) datePickerRequest.tryEmit(Unit)
        if (codeAsked?.isActive == true || card == null) return
        codeAsked = viewModelScope.launch {
            try {
                sendOtpUseCase(
                    card!!, expireDate, args.payInfo.amount,
                    purchaseUseCase.execute(Unit)?.transactionType ?: args.title, args.payInfo.certFileName,
                )
                inputStyle.emit(R.string.sdkv2_credential_otp_sent to R.color.sdkv2_credential_input)
                smsConsentRequest.emit(Unit)
                timerJob.emit(viewModelScope.launch { delay(CODE_WAIT_MILLIS) })
                delay(CODE_WAIT_MILLIS)
            } catch (e: Exception) {
                errorsChannel.trySend(errorHandler(e))
            }
        }
    }

    /** The code read from the SMS fills the password (or the code) and pays while the sheet shows. */
    fun onSmsReceived(message: String) {
        val code = smsParser(message) ?: return
        password = code
        if (screenVisible) onSubmitClicked()
    }

    fun setExpireDate(date: String) {
        expireDate = date.takeIf { it.isNotEmpty() }
    }

    fun setCvv2(text: String) {
        cvv2 = text
    }

    fun setPassword(text: String) {
        password = text
    }

    fun setOtp(text: String) {
        password = text
    }

    fun onSubmitClicked() {
        val card = card
        if (paying || card == null) return
        viewModelScope.launch {
            if (!fieldsValid()) {
                submitEnabled.emit(true)
                return@launch
            }
            paying = true
            keyboardHidden.emit(Unit)
            payViewVisible.emit(false)
            try {
                val receipt = if (args.isOtpMode) {
                    verifyOtpUseCase(card, expireDate, password, null, args.payInfo.certFileName)
                } else {
                    paymentUseCase(card, expireDate, password, cvv2, args.payInfo.certFileName)
                }
                analytics.logEvent("SDK_Card_Payment_Result", receipt.paymentResult?.toString())
                navigator(receipt)
                dismissRequest.emit(Unit)
            } catch (e: Exception) {
                errorsChannel.trySend(errorHandler(e))
                payViewVisible.emit(true)
                retry.emit(Unit)
                submitEnabled.emit(true)
            } finally {
                paying = false
            }
        }
    }

    private suspend fun fieldsValid(): Boolean {
        if (args.isOtpMode) {
            val error = otpValidator.validate(password)
            inputStyle.emit(error to if (error == null) R.color.sdkv2_credential_input else R.color.sdkv2_credential_input_error)
            return error == null
        }
        val errors = listOf(
            expireDateError to expireDateValidator.validate(expireDate),
            cvv2Error to cvv2Validator.validate(cvv2),
            passwordError to passwordValidator.validate(password),
        )
        errors.forEach { (field, error) -> field.emit(error?.let(::text)) }
        return errors.all { it.second == null }
    }

    private fun text(@StringRes id: Int) = resourceProvider.getString(id)

    private fun <T> events() = MutableSharedFlow<T>(extraBufferCapacity = 8)

    private companion object {
        const val CODE_WAIT_MILLIS = 120_000L
    }
}
