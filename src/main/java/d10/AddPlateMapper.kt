package d10

import com.prisalin.mini_domain.model.trafficInfringement.ResponseAddPlateTrafficInfringementDomain
import com.prisalin.remote.model.toll.ResponseAddPlateRemote

/** The plate the backend stored: its title, number and vehicle kind. */
object AddPlateMapper {
    fun toDomain(remote: ResponseAddPlateRemote) = ResponseAddPlateTrafficInfringementDomain(
        plate = remote.plate?.title ?: "",
        plateNo = remote.plate?.plateNo ?: "",
        vehicleType = remote.plate?.vehicleDetail?.code ?: 0
    )
}
