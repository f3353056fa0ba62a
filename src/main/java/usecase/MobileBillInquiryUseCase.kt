package usecase

import com.prisalin.app.android.domain.model.bill.mobile.RequestMobileBillInquiryDomain
import com.prisalin.app.android.domain.model.bill.mobile.ResponseMobileBillInquiryDomain
import io.reactivex.Observable

/** A mobile number's bill: its mid term and final term. */
abstract class MobileBillInquiryUseCase {
    abstract fun execute(parameter: RequestMobileBillInquiryDomain): Observable<ResponseMobileBillInquiryDomain>
}
