package pinsheet

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.prisalin.sdkv2.data.repository.SdkResultException
import domain.PaymentReceiptDomain
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import state.PinState

/**
 * The PIN sheet's model: the PIN typed pays the ticket; a refused PIN is the sheet's error (typed
 * again), and a payment's receipt hands the result back to the calling app and ends the sheet.
 */
class PinViewModel(
    private val submitPinUseCase: SubmitPinUseCase,
    sendOtpUseCase: SendOtpUseCase,
    private val getUserNameUseCase: GetUserNameUseCase,
    private val paymentResultUseCase: PaymentResultUseCase,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    private val _state = MutableStateFlow<PinState>(PinState.Idle)
    val state: StateFlow<PinState> = _state

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    /** A PIN that is not complete (the sheet reads "null" from an unfinished code view). */
    private val _otpError = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val otpError: SharedFlow<String> = _otpError

    private val _result = MutableSharedFlow<PaymentReceiptDomain>(replay = 1)
    val result: SharedFlow<PaymentReceiptDomain> = _result

    fun getUserName(): String = getUserNameUseCase()

    fun submit(pin: String) {
        if (_loading.value) return
        if (pin.isEmpty() || !pin.all { it.isDigit() }) {
            _otpError.tryEmit(INCOMPLETE_PIN)
            return
        }
        _loading.value = true
        viewModelScope.launch(dispatcher) {
            _state.value = PinState.Loading
            try {
                val receipt = submitPinUseCase(pin)
                _state.value = PinState.Success
                paymentResultUseCase(receipt)
                _result.emit(receipt)
            } catch (e: SdkResultException) {
                _state.value = PinState.Error(e.message.orEmpty())
            } catch (e: Exception) {
                _state.value = PinState.Error(e.message.orEmpty())
                handleNetworkError(e)
            } finally {
                _loading.value = false
            }
        }
    }

    private companion object {
        const val INCOMPLETE_PIN = "رمز را کامل وارد کنید"
    }
}
