package tac

import com.prisalin.app.android.domain.model.credit.tacResponseAcceptCreditTac.ResponseTacCreditDomain
import io.reactivex.Observable

/** The credit terms the wallets screen shows. */
abstract class UseCaseWalletTac {
    abstract fun execute(parameter: Unit): Observable<ResponseTacCreditDomain>
    operator fun invoke(parameter: Unit) = execute(parameter)
}
