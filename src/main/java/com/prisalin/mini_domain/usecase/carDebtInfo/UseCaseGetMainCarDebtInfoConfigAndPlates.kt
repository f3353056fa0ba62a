/*
 * Merges the latest config and plate-list results into one stream. When both succeed, each plate's
 * parts get the image id, color and font color of the matching config plate detail; otherwise the
 * plate resource passes through as is. The outer result is always success and carries the raw
 * config resource, so callers must check the inner statuses.
 */
package com.prisalin.mini_domain.usecase.carDebtInfo

import usecase.UseCase
import usecase.UseCaseGetMainCarDebtInfoConfig
import usecase.UseCaseGetCarDebtInfoPlates
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoConfigAndPlatesDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoPlateListDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class UseCaseGetMainCarDebtInfoConfigAndPlates(
    private val useCaseConfig: UseCaseGetMainCarDebtInfoConfig,
    private val useCasePlates: UseCaseGetCarDebtInfoPlates,
) : UseCase<Unit, ResponseMainCarDebtInfoConfigAndPlatesDomain>() {
    override suspend fun invoke(parameter: Unit): Flow<Resource<ResponseMainCarDebtInfoConfigAndPlatesDomain>> {
        // combine waits until both flows have emitted once, then runs again on each later emission
        // from either.
        return combine(useCaseConfig(Unit), useCasePlates(Unit)) { configResource, plateResource ->
            val plateResult: Resource<ResponseMainCarDebtInfoPlateListDomain>
            if (configResource.status == Resource.Status.SUCCESS && plateResource.status == Resource.Status.SUCCESS) {
                val plateDetails = configResource.data?.plateDetails
                // Each plate takes the image and colors of the plate detail whose code matches its second part
                plateResult = Resource.success(ResponseMainCarDebtInfoPlateListDomain(plateResource.data?.plates?.map {
                    val iranIsoCode = it.plateParts?.second
                    val plateMatch = plateDetails?.find { it.code == iranIsoCode }
                    // Without a match, charUrl, color and fontColor become null, replacing any
                    // earlier values.
                    it.copy(plateParts = it.plateParts?.copy(charUrl = plateMatch?.imageId, color = plateMatch?.color, fontColor = plateMatch?.fontColor))
                } ?: emptyList()))
            } else {
                // If config has not succeeded, the plates keep their own status and get no plate
                // detail values.
                plateResult = plateResource
            }
            Resource.success(ResponseMainCarDebtInfoConfigAndPlatesDomain(configResource, plateResult))
        }
    }
}
