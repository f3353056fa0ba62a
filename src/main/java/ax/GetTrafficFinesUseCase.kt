package ax

import com.prisalin.mini_domain.model.trafficInfringement.TrafficFinesDtoV2Domain
import cv.TrafficInfringementRepository
import usecase.UseCase

/** A paid inquiry's fines (the fines list), by the inquiry's tracking code. */
class GetTrafficFinesUseCase(private val repository: TrafficInfringementRepository) :
    UseCase<String, TrafficFinesDtoV2Domain>() {
    override suspend fun execute(param: String) = repository.getTrafficFines(param)
}
