/*
 * An abstract removal of a saved bill recommendation; a subclass supplies execute, whose
 * Observable carries the backend's update response.
 */
package usecase

import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationDeleteDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseBillRecommendationUpdateDomain
import io.reactivex.Observable

/** Removes a saved bill or number. */
abstract class TopUpRecommendationStore {
    abstract fun execute(parameter: RecommendationDeleteDomain): Observable<ResponseBillRecommendationUpdateDomain>
    /**
     * Calling the object runs execute unchanged.
     */
    operator fun invoke(parameter: RecommendationDeleteDomain) = execute(parameter)
}
