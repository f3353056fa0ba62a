/*
 * Converts a user-score network response into its domain model. As an RxJava Function it can be
 * handed straight to a stream operator, as UseCaseUserFestivalScoreImpl does.
 */
package com.prisalin.app.android.domain.usecase.festival

import com.prisalin.app.android.mapper.domain.toDomain
import com.prisalin.app.android.datanetwork.model.festival.ResponseUserScore
import com.prisalin.app.android.domain.model.festival.ResponseFestivalUserScoreDomain

import io.reactivex.functions.Function

// Maps the user's festival score response to its domain model; a missing balance becomes 0.
internal object ScoreMapper : Function<ResponseUserScore, ResponseFestivalUserScoreDomain> {

    /**
     * Only score gets a fallback. The result stays null when absent, and both descriptions are
     * copied unchanged, so they may be null.
     */
    override fun apply(it: ResponseUserScore): ResponseFestivalUserScoreDomain =
            ResponseFestivalUserScoreDomain(
                    result = it.result?.let { it.toDomain() },
                    score = it.balance ?: 0,
                    balanceDescription = it.balanceDescription,
                    generalDescription = it.generalDescription
            )
}
