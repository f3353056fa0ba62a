package usecase

import com.prisalin.app.android.domain.model.bill.config.BillConfigAndRecommendationParameters
import com.prisalin.app.android.domain.model.bill.config.ResponseBillConfigAndRecommendationDomain
import io.reactivex.Observable

/** The bill types (config and landing) with the user's saved bills. */
abstract class BillConfigAndRecommendationUseCase {
    abstract fun execute(parameter: BillConfigAndRecommendationParameters): Observable<ResponseBillConfigAndRecommendationDomain>
}
