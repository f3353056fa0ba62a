package wi

import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditScoreDomain
import io.reactivex.Observable

/** The user's credit score at the DigiPay scoring. */
abstract class UseCaseCreditScoreWalletDigiPay {
    abstract fun execute(parameter: Unit): Observable<ResponseCreditScoreDomain>
    operator fun invoke(parameter: Unit) = execute(parameter)
    fun call(parameter: Unit) = execute(parameter)
}
