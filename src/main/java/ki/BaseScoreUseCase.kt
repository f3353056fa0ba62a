package ki

import com.prisalin.app.android.domain.model.credit.inquiry.score.ResponseCreditScoreInquiryDomain
import io.reactivex.Observable

/** The bank score inquiry of a credit's scoring step, by (fund provider code, credit id). */
abstract class BaseScoreUseCase {
    abstract fun execute(parameter: Pair<Int, String>): Observable<ResponseCreditScoreInquiryDomain>

    fun call(parameter: Pair<Int, String>) = execute(parameter)
}
