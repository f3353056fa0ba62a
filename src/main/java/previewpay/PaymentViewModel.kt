package previewpay

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.prisalin.sdkv2.data.repository.PaymentRepository
import com.prisalin.sdkv2.domain.requestbody.PayByWalletRequestBody
import domain.PaymentReceiptDomain
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import sdkcache.SdkCache

/** The preview-and-pay sheet's model: it pays the ticket from the wallet at the pay address it is given. */
class PaymentViewModel internal constructor(
    private val repository: PaymentRepository,
    private val cache: SdkCache,
) : BaseViewModel() {

    private var payUrl: String? = null

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    /** The amount the payment took, once paid. */
    private val _amount = MutableSharedFlow<Long>(replay = 1)
    val amount: SharedFlow<Long> = _amount

    private val _result = MutableSharedFlow<PaymentReceiptDomain>(replay = 1)
    val result: SharedFlow<PaymentReceiptDomain> = _result

    fun updatePayUrl(url: String?) {
        payUrl = url
    }

    /** The SDK is given no name of its user, so the card shows none. */
    fun getUserName(): String = ""

    fun pay() {
        val url = payUrl ?: return
        if (_loading.value) return
        viewModelScope.launch {
            _loading.value = true
            try {
                val receipt = repository.payByWallet(url, PayByWalletRequestBody(cache.ticket, "wallet"))
                receipt.amount?.let { _amount.emit(it) }
                _result.emit(receipt)
            } catch (e: Exception) {
                handlePayError(e)
            } finally {
                _loading.value = false
            }
        }
    }
}
