package di

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlinx.coroutines.Dispatchers
import pinargs.SheetViewModel
import pinsheet.GetUserNameUseCase
import pinsheet.PaymentResultUseCase
import pinsheet.PinParams
import pinsheet.SendOtpUseCase
import pinsheet.SubmitPinUseCase
import previewpay.PaymentViewModel

/** The payment SDK's sheets over view models get them here, over its graph (moduleSdkV2). */
object Injector : KoinComponent {
    /** The SDK's graph holder itself (the active credit sheet checks it is there). */
    fun component(): Injector = this

    /** The PIN sheet's use cases, its PIN paying at the feature's pay address it is handed. */
    fun providePinParams(args: SheetViewModel) = PinParams(
        SubmitPinUseCase(get(), get(), args.params.payUrl), SendOtpUseCase(), GetUserNameUseCase(),
        PaymentResultUseCase(get()), Dispatchers.Main,
    )

    fun previewAndPayModule() = PreviewAndPayModule()

    class PreviewAndPayModule internal constructor() : KoinComponent {
        fun providePaymentViewModel() = PaymentViewModel(get(), get())
    }
}
