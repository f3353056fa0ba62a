/*
 * Joins two repository flows, the plates for a vehicle type and the plate configuration, into one
 * response. Whenever either flow emits, once both have emitted, the latest pair is merged. If both
 * are successful, each plate's parts take the image, colour and font colour of the config plate
 * detail with the matching code. The config resource is passed through as received.
 */
package com.prisalin.mini_domain.usecase.trafficInfringement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.trafficInfringement.RequestTrafficInfringementGetPlatesDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseMainTrafficInfringementPlateListDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponsePlateAndConfigTrafficInfringementDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPlatesDomain

import usecase.UseCase

import cv.TrafficInfringementRepository

class UseCasePlatesAndConfigTrafficInfringement(private val repository: TrafficInfringementRepository)
    : UseCase<RequestTrafficInfringementGetPlatesDomain,
        ResponsePlateAndConfigTrafficInfringementDomain>() {

    override suspend fun invoke(domain: RequestTrafficInfringementGetPlatesDomain)
            : Flow<Resource<ResponsePlateAndConfigTrafficInfringementDomain>> {

        return combine(
            repository.getPlates(domain.vehicleType),
            repository.getConfig()
        ) { list, info ->
            var plateList = list
            // If either resource is not SUCCESS, the plate list is passed on as received and the
            // config is not applied.
            if (info.status == Resource.Status.SUCCESS && list.status == Resource.Status.SUCCESS) {
                val plateDetails = info.data?.plateDetails
                // enrich each plate's parts with the matching plate detail from the config
                plateList = Resource.success(
                    ResponseMainTrafficInfringementPlateListDomain(
                        list.data?.plates?.map {
                            // If no detail code matches, the plate's parts get null image, colour
                            // and font colour, losing any earlier values. A plate with null parts
                            // stays null.
                            val finded = plateDetails?.find { domain ->
                                domain.code == it.plateParts?.second
                            }
                            it.copy(
                                plateParts = it.plateParts?.copy(
                                    // the plate parts hold no title: the plate detail keeps it
                                    charUrl = finded?.imageId,
                                    color = finded?.color,
                                    fontColor = finded?.fontColor
                                )
                            )
                        }?.toMutableList() ?: mutableListOf<TrafficInfringementPlatesDomain>()
                    )
                )
            }
            // The outer resource is always success, even when plates or config failed, so callers
            // must check the two inner statuses. If the plate data is null, the merged list is
            // empty, not null.
            Resource.success(
                ResponsePlateAndConfigTrafficInfringementDomain(
                    info, plateList
                )
            )
        }

    }

}
