package ax

import com.prisalin.mini_domain.model.trafficInfringement.RequestInfringementImage
import com.prisalin.mini_domain.model.trafficInfringement.ResponseInfringementImageDomain
import cv.TrafficInfringementRepository
import usecase.UseCase

/** A fine's picture, by its inquiry's tracking code and its violation id. */
class GetInfringementImageUseCase(private val repository: TrafficInfringementRepository) :
    UseCase<RequestInfringementImage, ResponseInfringementImageDomain>() {
    override suspend fun execute(param: RequestInfringementImage) = repository.getInfringementImage(param)
}
