package di

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import previewpay.PaymentViewModel

/** The payment SDK's sheets over view models get them here, over its graph (moduleSdkV2). */
object Injector : KoinComponent {
    /** The SDK's graph holder itself (the active credit sheet checks it is there). */
    fun component(): Injector = this

    fun previewAndPayModule() = PreviewAndPayModule()

    class PreviewAndPayModule internal constructor() : KoinComponent {
        fun providePaymentViewModel() = PaymentViewModel(get(), get())
    }
}
