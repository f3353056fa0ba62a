package ax

import com.prisalin.mini_domain.model.trafficInfringement.TrafficFinesDtoDomain
import cv.TrafficInfringementRepository
import usecase.UseCase

/** A paid inquiry's fines (the fine details screen), by the inquiry's tracking code. */
class UseCaseTrafficInfringementInquiryPayment(private val repository: TrafficInfringementRepository) :
    UseCase<String, TrafficFinesDtoDomain>() {
    override suspend fun execute(param: String) = repository.getTrafficInfringement(param)
}
