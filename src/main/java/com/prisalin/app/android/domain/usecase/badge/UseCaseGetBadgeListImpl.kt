/*
 * Fetches the badge list from ApiDigiPay through a TaskPinImpl tied to the shared
 * UseCasePinResultStream and maps each reply into domain badges. The mapper copies the result. It
 * then turns each network badge into a BadgeItemsDomain with uid, description and a FeatureKey
 * resolved from its feature string.
 */
package com.prisalin.app.android.domain.usecase.badge

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.mapping.result.toResultDomain
import com.prisalin.app.android.datanetwork.model.badge.ResponseBadgeList
import com.prisalin.app.android.domain.model.badge.BadgeItemsDomain
import com.prisalin.app.android.domain.model.badge.ResponseBadgeListDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream
import io.reactivex.Observable
import io.reactivex.functions.Function

class UseCaseGetBadgeListImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: UseCasePinResultStream
) : UseCaseGetBadgeList() {

    override fun execute(parameter: Unit): Observable<ResponseBadgeListDomain> {
        // The request sits in a lambda, so it runs only when TaskPinImpl invokes it. The parameter
        // is Unit because the call takes no input.
        return TaskPinImpl({
            apiDigiPay.badgeList().toObservable()
        }, useCasePinResultStream).execute().map(BadgeListResultMapper.instance)
    }

    private class BadgeListResultMapper private constructor() :
        Function<ResponseBadgeList, ResponseBadgeListDomain> {
        @Throws(Exception::class)
        override fun apply(response: ResponseBadgeList): ResponseBadgeListDomain {
            return ResponseBadgeListDomain(
                response.result?.toResultDomain(),
                response.badges?.map {
                    BadgeItemsDomain(
                        it.uid,
                        it.description,
                        FeatureKey.featureOf(it.feature ?: "")
                    )
                }
            )
        }

        companion object {
            /**
             * The mapper holds no state, so one shared instance serves every emission.
             */
            val instance = BadgeListResultMapper()
        }
    }
}
