package ri

import com.prisalin.app.android.domain.model.credit.profile.ResponseCreditProfileDomain
import io.reactivex.Observable

/** The user's credit profile, with which of its fields may be edited. */
abstract class UseCaseCreditProfile {
    protected abstract fun _execute(parameter: Unit): Observable<ResponseCreditProfileDomain>

    fun execute(parameter: Unit) = _execute(parameter)
}
