package congestionusecase

import com.prisalin.app.android.domain.model.congestion.inquiry.ResponseCongestionInquiryDomain
import congestioninquiry.CongestionInquiryParameter
import io.reactivex.Observable

/** A plate's congestion days to buy, with their prices. */
abstract class UseCaseCongestionInquiry {
    abstract fun execute(parameter: CongestionInquiryParameter): Observable<ResponseCongestionInquiryDomain>
}
