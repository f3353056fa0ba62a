package ii

import com.prisalin.app.android.domain.model.credit.config.ResponseCreditConfigDomain
import io.reactivex.Observable

/** The credit service's settings: the one-time code's length and the largest document upload. */
abstract class UseCaseCreditConfig {
    abstract fun execute(parameter: Unit): Observable<ResponseCreditConfigDomain>
}
