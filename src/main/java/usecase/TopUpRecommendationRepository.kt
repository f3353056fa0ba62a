/*
 * An abstract update of a saved bill recommendation; a subclass supplies execute, and callers get
 * the answer through an Observable.
 */
package usecase

import com.prisalin.app.android.domain.model.bill.recommendation.RequestUpdateBillRecommendationDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseBillRecommendationUpdateDomain
import io.reactivex.Observable

/** Renames or pins a saved bill or number. */
abstract class TopUpRecommendationRepository {
    abstract fun execute(parameter: RequestUpdateBillRecommendationDomain): Observable<ResponseBillRecommendationUpdateDomain>
    /**
     * Calling the object runs execute with the same request.
     */
    operator fun invoke(parameter: RequestUpdateBillRecommendationDomain) = execute(parameter)
}
