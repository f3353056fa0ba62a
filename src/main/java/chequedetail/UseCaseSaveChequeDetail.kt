package chequedetail

import com.prisalin.app.android.domain.model.credit.cheque.detail.save.RequestSaveChequeDetailDomain
import com.prisalin.app.android.domain.model.credit.cheque.detail.save.ResponseSaveChequeDetailDomain
import io.reactivex.Observable

/** Saves a credit's guarantee cheque (its date, amount, IBAN, bank and owner). */
abstract class UseCaseSaveChequeDetail {
    abstract fun execute(parameter: RequestSaveChequeDetailDomain): Observable<ResponseSaveChequeDetailDomain>
}
