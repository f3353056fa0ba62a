package registration

import com.prisalin.app.android.domain.model.credit.registration.RequestPreCreditRegistrationDomain
import com.prisalin.app.android.domain.model.credit.registration.ResponsePreCreditRegistrationDomain
import io.reactivex.Observable

/** Pre-registers the user for a credit plan (national code, birth date, plan and group). */
abstract class UseCasePreCreditRegistration {
    abstract fun execute(parameter: RequestPreCreditRegistrationDomain): Observable<ResponsePreCreditRegistrationDomain>
}
