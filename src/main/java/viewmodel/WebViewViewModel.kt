/*
 * Turns the payment page's raw answer into a receipt. processResponse parses the answer on the
 * view model's scope. If parsing works, it logs the result and queues the receipt on state; if
 * not, it queues an unreadable-answer message on the base's errors channel.
 */
package viewmodel

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.R
import sdkresources.ResourceProvider
import domain.PaymentReceiptDomain
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import webview.WebViewUseCase

/** The SDK's web view: the payment page's answer read as the payment's receipt, which ends the payment. */
class WebViewViewModel(
    private val webViewUseCase: WebViewUseCase,
    private val tracker: AnalyticsTracker,
    private val stringProvider: ResourceProvider,
) : BaseViewModel() {

    /**
     * The channel is buffered, so a receipt sent before the screen collects waits instead of
     * suspending. receiveAsFlow hands each receipt to one collector, once.
     */
    private val stateChannel = Channel<PaymentReceiptDomain>(Channel.BUFFERED)
    val state: Flow<PaymentReceiptDomain> = stateChannel.receiveAsFlow()

    fun processResponse(response: String) {
        viewModelScope.launch {
            // Any exception from the use case, parsing included, goes to onFailure and does not
            // end the coroutine with an error.
            runCatching { webViewUseCase(response) }
                .onSuccess {
                    tracker.logEvent("SDK_WebView_Payment_Result", it.paymentResult?.toString())
                    stateChannel.send(it)
                }
                .onFailure { errorsChannel.send(stringProvider.getString(R.string.sdkv2_web_view_unreadable_answer)) }
        }
    }
}
