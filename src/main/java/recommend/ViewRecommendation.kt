package recommend

import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import io.reactivex.Observable

/** A screen that lists saved numbers: the list, its loading and pull-to-refresh, a saved number picked. */
interface ViewRecommendation {
    fun topUpRecommendation(targetedCellNumber: List<TargetedCellNumberItemDomain>)
    fun showShimmer(show: Boolean)
    fun showRecommendations(show: Boolean)
    fun showRefreshing(show: Boolean)
    fun refresh(): Observable<Boolean>
    fun targetedCellNumberSelected(): Observable<TargetedCellNumberItemDomain>
}
