package wi

import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditWalletDomain
import io.reactivex.Observable

/** The user's credit wallets, with the credits they volunteered for after them. */
abstract class UseCaseCreditWallet {
    abstract fun execute(parameter: Unit): Observable<ResponseCreditWalletDomain>
    operator fun invoke(parameter: Unit) = execute(parameter)
}
