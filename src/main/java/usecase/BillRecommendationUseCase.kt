package usecase

import com.prisalin.app.android.domain.model.bill.config.BillRecommendationsParameters
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseRecommendationDomain
import io.reactivex.Observable

/** The user's saved bills and numbers of a recommendation type. */
abstract class BillRecommendationUseCase {
    abstract fun execute(parameter: BillRecommendationsParameters): Observable<ResponseRecommendationDomain>

    operator fun invoke(parameter: BillRecommendationsParameters) = execute(parameter)
}
