package hi

import com.prisalin.app.android.domain.model.credit.cheque.detail.ResponseChequeDetailDomain
import io.reactivex.Observable

/** The credit's guarantee cheque, by (fund provider code, credit id). */
abstract class UseCaseChequeDetail {
    abstract fun execute(parameter: Pair<Int, String>): Observable<ResponseChequeDetailDomain>

    fun call(parameter: Pair<Int, String>) = execute(parameter)
}
