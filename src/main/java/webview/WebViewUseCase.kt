package webview

import android.util.Base64
import com.prisalin.sdkv2.data.remote.model.ResponsePaymentReceiptRemote
import com.prisalin.sdkv2.data.repository.PaymentRepository
import domain.PaymentReceiptDomain
import kotlinx.serialization.json.Json

/**
 * The payment page's answer: the payment's receipt as URL-safe Base64 JSON, the form a bank's return
 * hands PaymentActivity (PaymentViewModel.decodeIPGData).
 */
class WebViewUseCase internal constructor(private val repository: PaymentRepository) {
    private val json = Json { ignoreUnknownKeys = true }

    operator fun invoke(response: String): PaymentReceiptDomain = with(repository) {
        json.decodeFromString(ResponsePaymentReceiptRemote.serializer(), String(Base64.decode(response, Base64.URL_SAFE))).toDomain()
    }
}
