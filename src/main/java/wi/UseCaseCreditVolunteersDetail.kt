package wi

import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditVolunteersDetailDomain
import io.reactivex.Observable

/** The volunteer's cell number, national code and birth date (with whether each may be edited), for pre-registration. */
abstract class UseCaseCreditVolunteersDetail {
    abstract fun execute(parameter: Unit): Observable<ResponseCreditVolunteersDetailDomain>
}
