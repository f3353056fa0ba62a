package ax

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.trafficInfringement.RequestPlateAuthDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponsePlateAuthDomain
import cv.TrafficInfringementRepository
import kotlinx.coroutines.flow.Flow

/** Checks a plate's owner (national code and phone) with the traffic fines service; an owner not yet verified gets a one-time code. */
class CheckPlateAuthUseCase(private val repository: TrafficInfringementRepository) {
    operator fun invoke(param: RequestPlateAuthDomain): Flow<Resource<ResponsePlateAuthDomain>> =
        repository.checkPlateAuth(param.plateNo, param.cellNumber, param.nationalCode, param.vehicleType)
}
