package ax

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toll.RequestAddPlateDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseAddPlateTrafficInfringementDomain
import cv.TollApiService
import kotlinx.coroutines.flow.Flow

/**
 * Adds a plate, or updates one given its plate id (title, plate id and barcode go with the number),
 * for tolls and traffic fines alike; under both names its callers use.
 */
class AddPlateUseCase(private val tollApiService: TollApiService) {
    fun execute(request: RequestAddPlateDomain): Flow<Resource<ResponseAddPlateTrafficInfringementDomain>> =
        tollApiService.addPlate(request.plateNo, request.title, request.plateId, request.barcode)

    fun addPlate(request: RequestAddPlateDomain) = execute(request)

    operator fun invoke(request: RequestAddPlateDomain) = execute(request)
}
