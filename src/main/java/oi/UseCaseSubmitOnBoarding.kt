package oi

import com.prisalin.app.android.domain.model.credit.onboarding.ResponseSubmitCreditOnBoardDomain
import io.reactivex.Observable

/** The user volunteers for credit at the end of the onboarding. */
abstract class UseCaseSubmitOnBoarding {
    protected abstract fun _execute(parameter: Unit): Observable<ResponseSubmitCreditOnBoardDomain>

    fun execute(parameter: Unit) = _execute(parameter)
}
