package usecase

import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.domain.model.bill.ResponseBillInquieyDomain
import io.reactivex.Observable

/** Inquires a bill by its bill id and pay id (or its subscription code): its terms and amounts. */
abstract class BillValidateUseCase {
    abstract fun execute(parameter: RequestBillDomain): Observable<ResponseBillInquieyDomain>
}
