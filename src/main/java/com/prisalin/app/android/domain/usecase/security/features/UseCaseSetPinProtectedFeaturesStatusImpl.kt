/*
 * Sends a list of features, each with its protected flag, to the API and turns the reply into
 * domain form. Before the call, the list becomes a map keyed by the string from
 * FeatureKey.featureOf. Each value holds a protection status, an editable flag and a title. The
 * call runs as TaskPinImpl work with the pin result stream. Each entry of the returned feature map
 * is converted with its own key.
 */
package com.prisalin.app.android.domain.usecase.security.features

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.security.features.FeatureItems
import com.prisalin.app.android.datanetwork.model.security.features.RequestSetProtectedFeatures
import com.prisalin.app.android.datanetwork.model.security.features.ResponseProtectedFeatures
import com.prisalin.app.android.domain.model.security.features.FeatureItemProtectedStatus
import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.domain.model.security.features.RequestSetProtectedFeaturesDomain
import com.prisalin.app.android.domain.model.security.features.ResponseProtectedFeaturesDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import mapper.toDomain
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream
import protection.UseCaseSetPinProtectedFeaturesStatus

class UseCaseSetPinProtectedFeaturesStatusImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: UseCasePinResultStream
) : UseCaseSetPinProtectedFeaturesStatus() {

    /**
     * The request map is built inside the work lambda, so it is computed when that lambda is
     * invoked.
     */
    override fun execute(parameter: RequestSetProtectedFeaturesDomain) =
        TaskPinImpl(
            work = {
                val x = apiDigiPay.setPinProtectedFeatures(
                    RequestSetProtectedFeatures(
                        features = parameter.features.mapFeaturesToItems()
                    )
                ).w()
                return@TaskPinImpl x
            },
            useCasePinResultStream = useCasePinResultStream
        )
            .Q0()
            .W {
                it.toDomain()
            }


    /**
     * requests mappers
     */

    private fun List<FeatureItemsDomain>.mapFeaturesToItems(): Map<String, FeatureItems> {

        // toMap keeps the last item for any repeated key. Two items for the same feature leave
        // only the later one in the request.
        return this.map {
            // Items without a key are sent under FeatureKey.NONE. Several keyless items therefore
            // overwrite each other.
            val key = it.key ?: FeatureKey.NONE
            // isProtected is turned into a status by FeatureItemProtectedStatus.statusOf, and
            // editable and title are copied unchanged.
            Pair(
                FeatureKey.featureOf(key),
                FeatureItems(
                    featureStatus = FeatureItemProtectedStatus.statusOf(it.isProtected),
                    editable = it.editable,
                    title = it.title
                )
            )
        }.toMap()
    }


    /**
     * response mapers
     */
    private fun ResponseProtectedFeatures.toDomain() =
        ResponseProtectedFeaturesDomain(
            features = features?.map {
                // The map key is passed into each value's conversion so it reaches the domain
                // item. A null features map yields null features.
                it.value.toDomain(it.key)
            }
        )

}
