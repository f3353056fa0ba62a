/*
 * Turns a recommendation response into a RecommendationState that holds its recommendations, for
 * loads the presenter starts with type PROFILE and a null second parameter.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.domain.model.bill.recommendation.ResponseRecommendationDomain
import com.prisalin.app.android.slick.PartialState
import io.reactivex.functions.Function

internal object RecommendationSuccessMapper :
    Function<ResponseRecommendationDomain, PartialState<ProfileInquiryState>> {
    override fun apply(it: ResponseRecommendationDomain): PartialState<ProfileInquiryState> {
        return RecommendationState(it.recommendations)
    }
}
