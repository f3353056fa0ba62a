/*
 * Gathers what the card credentials sheet's view model needs, resolving each part from Koin when a
 * Dependencies is built for the given arguments. Each validator pairs an error string resource
 * with a regex check, and each use case is built directly around the objects it resolves. All
 * lookups run in the constructor, so the graph must already hold every requested type, or
 * construction throws.
 */
package injection

import com.prisalin.app.android.R
import credential.CredentialBottomSheetArgs
import credential.FieldValidator
import credential.PayByCardUseCase
import credential.SendCardOtpUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import pinsheet.PaymentResultUseCase
import sdkresources.ResourceProvider
import selectfeature.GetSelectedPaymentFeatureCacheUseCase
import tickets.GetTicketUseCase

/** The card credentials sheet's view model's parts, over the payment SDK's graph (moduleSdkV2). */
object CredentialInjector : KoinComponent {

    fun provideDependencies(args: CredentialBottomSheetArgs) = Dependencies(args)

    class Dependencies internal constructor(val args: CredentialBottomSheetArgs) : KoinComponent {
        val resourceProvider = ResourceProvider(get())
        val ticketRepository = get<GetTicketUseCase>()
        /** The SMS's code: its first run of five or six digits. */
        val smsParser: (String) -> String? = { Regex("\\d{5,6}").find(it)?.value }
        // Accepts two to four digits, a slash, then one or two digits, such as 12/05 or 12/3;
        // matches requires the whole string to fit.
        val expireDateValidator = FieldValidator(R.string.sdkv2_credential_expire_date_invalid) { it.matches(Regex("\\d{2,4}/\\d{1,2}")) }
        val cvv2Validator = FieldValidator(R.string.sdkv2_credential_cvv2_invalid) { it.matches(Regex("\\d{3,4}")) }
        val verifyOtpUseCase = PayByCardUseCase(get(), get())
        val sendOtpUseCase = SendCardOtpUseCase(get())
        val otpValidator = FieldValidator(R.string.sdkv2_credential_otp_invalid) { it.matches(Regex("\\d{5,6}")) }
        // The password must be 5 to 12 digits and nothing else.
        val passwordValidator = FieldValidator(R.string.sdkv2_credential_password_invalid) { it.matches(Regex("\\d{5,12}")) }
        val cardRepository = get<sdkcache.SdkCache>()
        // An error's text is its message, or else its class's simple name, so it is never null.
        val errorHandler: (Throwable) -> String = { it.message ?: it.javaClass.simpleName }
        val purchaseUseCase = get<GetSelectedPaymentFeatureCacheUseCase>()
        val paymentUseCase = PayByCardUseCase(get(), get())
        /** The receipt's result goes back to the calling app. */
        val navigator = PaymentResultUseCase(get())::invoke
        val analytics = get<com.prisalin.app.android.analytics.AnalyticsTracker>(named("firebase"))
    }
}
