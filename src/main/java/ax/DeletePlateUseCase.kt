package ax

import com.prisalin.mini_domain.model.Resource
import cv.TrafficInfringementRepository
import kotlinx.coroutines.flow.Flow

/** Removes one of the user's plates (by its number) from the traffic fines service. */
class DeletePlateUseCase(private val repository: TrafficInfringementRepository) {
    operator fun invoke(plateNo: String): Flow<Resource<Unit>> = repository.deletePlate(plateNo)
}
