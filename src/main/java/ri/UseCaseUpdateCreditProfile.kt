/*
 * Declares saving the credit profile as an abstract use case. Callers use execute, and execute
 * hands the request unchanged to the subclass's _execute.
 */
package ri

import com.prisalin.app.android.domain.model.credit.profile.RequestUpdateCreditProfileDomain
import com.prisalin.app.android.domain.model.credit.profile.ResponseUpdateCreditProfileDomain
import io.reactivex.Observable

/** Saves a credit's profile form. */
abstract class UseCaseUpdateCreditProfile {
    protected abstract fun _execute(parameter: RequestUpdateCreditProfileDomain): Observable<ResponseUpdateCreditProfileDomain>

    fun execute(parameter: RequestUpdateCreditProfileDomain) = _execute(parameter)
}
