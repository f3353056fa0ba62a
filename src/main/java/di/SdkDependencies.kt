package di

import com.prisalin.sdkv2.android.PaymentViewModelFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The payment SDK's screens reach its graph (moduleSdkV2) through here. */
object SdkDependencies : KoinComponent {
    fun paymentViewModelFactory(): PaymentViewModelFactory = get()
}
