package di

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import previewpay.PaymentViewModel

/** The payment SDK's sheets over view models get them here, over its graph (moduleSdkV2). */
object Injector : KoinComponent {
    fun previewAndPayModule() = PreviewAndPayModule()

    class PreviewAndPayModule internal constructor() : KoinComponent {
        fun providePaymentViewModel() = PaymentViewModel(get(), get())
    }
}
