package credential

import androidx.annotation.StringRes
import com.prisalin.sdkv2.data.repository.PaymentRepository
import com.prisalin.sdkv2.domain.requestbody.EncryptedPinDto
import com.prisalin.sdkv2.domain.requestbody.PanDtoPayCardRequest
import com.prisalin.sdkv2.domain.requestbody.PanDtoRequest
import com.prisalin.sdkv2.domain.requestbody.RequestBodyCardsOTP
import com.prisalin.sdkv2.domain.requestbody.RequestBodyPayCard
import com.prisalin.sdkv2.library.navigation.model.CardNavModel
import domain.PaymentReceiptDomain
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import sdkcache.SdkCache

/** Asks the card's one-time password for paying the amount; the bank sends it to the card holder by SMS. */
class SendCardOtpUseCase internal constructor(private val repository: PaymentRepository) {
    suspend operator fun invoke(card: CardNavModel, expireDate: String?, amount: Long, transactionType: Int, certFile: String) =
        repository.sendCardOtp(
            RequestBodyCardsOTP(PanDtoRequest(expireDate, PAN, card.pan), amount, transactionType, certFile)
        )
}

/**
 * The card, its expiry, CVV2 and one-time password pay the ticket (the backend checks the password);
 * the answer is the payment's receipt.
 */
class PayByCardUseCase internal constructor(private val repository: PaymentRepository, private val cache: SdkCache) {
    suspend operator fun invoke(card: CardNavModel, expireDate: String?, password: String, cvv2: String?, certFile: String): PaymentReceiptDomain =
        repository.payByCard(
            RequestBodyPayCard(
                source = PanDtoPayCardRequest(expireDate, PAN, card.pan, card.postfix, card.prefix),
                ticket = cache.ticket,
                type = PAN,
                encryptedPinDto = Json.encodeToString(EncryptedPinDto(pin = password, cvv2 = cvv2)),
                certFile = certFile,
            )
        )
}

/** A field's rule: its text is valid, or [message] says why not. */
class FieldValidator(@StringRes private val message: Int, private val valid: (String) -> Boolean) {
    @StringRes
    fun validate(text: String?): Int? = message.takeUnless { text != null && valid(text) }
}

private const val PAN = "PAN"
