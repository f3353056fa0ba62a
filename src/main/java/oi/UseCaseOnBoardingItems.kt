/*
 * Base for the onboarding pages use case: subclasses supply _execute, and execute passes its Unit
 * parameter straight through to it.
 */
package oi

import com.prisalin.app.android.domain.model.credit.onboarding.ResponseCreditOnBoardingItemsDomain
import io.reactivex.Observable

/** The credit onboarding's pages, in their order. */
abstract class UseCaseOnBoardingItems {
    protected abstract fun _execute(parameter: Unit): Observable<ResponseCreditOnBoardingItemsDomain>

    fun execute(parameter: Unit) = _execute(parameter)
}
