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
import cashinandpay.CashInAndPayBottomSheetArgs
import sdkresources.ResourceProvider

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

    val dispatcher = Dispatchers.Main

    /** The cash-in-and-pay sheet's view model's parts: the ticket's wallet balance, the texts. */
    fun cashInAndPayViewModelFactory(args: CashInAndPayBottomSheetArgs) = CashInAndPayViewModelFactory(args)

    class CashInAndPayViewModelFactory internal constructor(val args: CashInAndPayBottomSheetArgs) : KoinComponent {
        val cashInUseCase get() = get<selectfeature.SelectFeatureUseCase>()
        val payUseCase get() = get<paybywallet.PayByWalletUseCase>()
        val balanceUseCase get() = get<walletbalance.GetWalletBalanceUseCase>()
        val configUseCase get() = get<tickets.GetTicketUseCase>()
        val resourceProvider get() = ResourceProvider(get())
        val dispatcher = Dispatchers.Main
    }

    class PreviewAndPayModule internal constructor() : KoinComponent {
        fun providePaymentViewModel() = PaymentViewModel(get(), get())
    }
}
