package pinsheet

import com.prisalin.sdkv2.android.RedirectMethodEnum
import com.prisalin.sdkv2.android.SdkException
import com.prisalin.sdkv2.android.failureResult
import com.prisalin.sdkv2.android.successResult
import com.prisalin.sdkv2.data.repository.PaymentRepository
import com.prisalin.sdkv2.domain.requestbody.EncryptedPinDto
import domain.PaymentReceiptDomain
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.Serializable
import receipt.PaymentReceiptState
import sdkcache.SdkCache

/** A PIN-protected payment's request: the ticket and the PIN typed. */
@Serializable
data class PayByPinRequestBody(val ticket: String, val encryptedPinDto: EncryptedPinDto)

/** Pays the ticket at the feature's pay address with the PIN; the answer is the payment's receipt. */
class SubmitPinUseCase internal constructor(
    private val repository: PaymentRepository,
    private val cache: SdkCache,
    private val payUrl: String?,
) {
    suspend operator fun invoke(pin: String): PaymentReceiptDomain =
        repository.payByPin(payUrl.orEmpty(), PayByPinRequestBody(cache.ticket, EncryptedPinDto(pin = pin)))
}

/** Handed to the PIN sheet's view model; the PIN sheet asks no one-time code (the code sheet does). */
class SendOtpUseCase internal constructor()

/** The SDK is given no name of its user, so the wallet's card shows none. */
class GetUserNameUseCase internal constructor() {
    operator fun invoke(): String = ""
}

/** Hands a payment's result back to the calling app: paid, or failed with the receipt's pay info. */
class PaymentResultUseCase internal constructor(private val cache: SdkCache) {
    operator fun invoke(receipt: PaymentReceiptDomain) {
        val payload = cache.userProfile?.payload.orEmpty()
        if (receipt.paymentResult == PaymentReceiptState.SUCCESS.code) {
            successResult(
                ticket = cache.ticket, payInfo = receipt.payInfo, payload = payload,
                isAutoDirect = receipt.autoRedirect ?: false, redirect = receipt.redirectUrl.orEmpty(),
                data = receipt.payInfo.orEmpty(),
                method = receipt.redirectDetail?.type ?: RedirectMethodEnum.UNKNOWN.type, type = receipt.type ?: 0,
            )
        } else {
            failureResult(
                ticket = cache.ticket, sdkException = SdkException.FAILED, payInfo = receipt.payInfo,
                payload = payload, type = receipt.type ?: 0,
            )
        }
    }
}

/** What the PIN sheet builds its view model from (Injector.providePinParams). */
class PinParams(
    val submitPinUseCase: SubmitPinUseCase,
    val sendOtpUseCase: SendOtpUseCase,
    val getUserNameUseCase: GetUserNameUseCase,
    val paymentResultUseCase: PaymentResultUseCase,
    val dispatcher: CoroutineDispatcher,
)
