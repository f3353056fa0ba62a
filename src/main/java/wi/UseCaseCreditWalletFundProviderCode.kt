package wi

import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditWalletFundProviderCodeDomain
import io.reactivex.Observable

/** One credit wallet, by its credit id. */
abstract class UseCaseCreditWalletFundProviderCode {
    abstract fun execute(parameter: String): Observable<ResponseCreditWalletFundProviderCodeDomain>
}
