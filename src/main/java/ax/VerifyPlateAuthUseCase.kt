package ax

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.trafficInfringement.RequestPlateAuthDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponsePlateAuthDomain
import cv.TrafficInfringementRepository
import kotlinx.coroutines.flow.Flow

/** Verifies a plate's owner with the one-time code sent to the owner's phone. */
class VerifyPlateAuthUseCase(private val repository: TrafficInfringementRepository) {
    operator fun invoke(param: RequestPlateAuthDomain): Flow<Resource<ResponsePlateAuthDomain>> = repository.verifyPlateAuth(param)
}
