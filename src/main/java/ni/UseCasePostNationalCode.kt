package ni

import com.prisalin.app.android.domain.model.credit.nationalCode.ResponseCreditPostNationalCodeDomain
import io.reactivex.Observable

/** Sends a national code for the bank score inquiry; its tracking code comes back. */
abstract class UseCasePostNationalCode {
    protected abstract fun _execute(parameter: String): Observable<ResponseCreditPostNationalCodeDomain>

    fun execute(parameter: String) = _execute(parameter)
}
