package usecase

import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.domain.model.bill.ResponseBillDomain
import io.reactivex.Observable

/** Pays an inquired bill: the payment's ticket. */
abstract class BillProcessUseCase {
    abstract fun execute(parameter: RequestBillDomain): Observable<ResponseBillDomain>
}
