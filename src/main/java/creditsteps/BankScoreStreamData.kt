package creditsteps

import com.prisalin.app.android.domain.model.credit.activation.StepDomain

/**
 * A tapped registration step with the credit it belongs to. The presenter reads the same three
 * values as the step's payment type, the fund provider code (chequeSerial) and the credit id
 * (nationalId), the order its use cases take them in.
 */
data class BankScoreStreamData(
    val step: StepDomain,
    val navFunProviderCode: Int,
    val navCreditId: String
) {
    val paymentType: StepDomain get() = step
    val chequeSerial: Int get() = navFunProviderCode
    val nationalId: String get() = navCreditId
}
