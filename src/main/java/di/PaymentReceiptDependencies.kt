/*
 * Gathers the receipt dialog's inputs from the global Koin context: the ticket read once up front,
 * the payment's tracking code, and the use cases for sharing and reading the ticket.
 */
package di

import com.prisalin.sdkv2.data.repository.PaymentRepository
import com.prisalin.sdkv2.feature.paymentreceipt.PaymentReceiptNavArgs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.java.KoinJavaComponent
import receipt.ShareReceiptUseCase
import tickets.GetTicketUseCase

/** What the receipt dialog's model is built from, over the SDK's graph (moduleSdkV2). */
class PaymentReceiptDependencies(
    val ticket: String,
    val referenceId: String?,
    val shareUseCase: ShareReceiptUseCase,
    val receiptUseCase: GetTicketUseCase,
)

/**
 * Dispatchers.Default, for work off the main thread.
 */
val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

fun providePaymentReceiptDependencies(args: PaymentReceiptNavArgs): PaymentReceiptDependencies {
    // Throws if Koin is not started or has no GetTicketUseCase; the same instance is reused below.
    val tickets = KoinJavaComponent.get<GetTicketUseCase>(GetTicketUseCase::class.java)
    // referenceId is null when the args carry no receipt.
    return PaymentReceiptDependencies(
        ticket = tickets.execute(Unit),
        referenceId = args.paymentReceipt?.trackingCode,
        shareUseCase = ShareReceiptUseCase(KoinJavaComponent.get<PaymentRepository>(PaymentRepository::class.java)),
        receiptUseCase = tickets,
    )
}
