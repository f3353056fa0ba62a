package u60

import com.prisalin.mini_domain.model.trafficInfringement.RequestPlateAuthDomain
import com.prisalin.navigation.model.traffic_infringement.NavModelVerifyAuth

/** A plate owner's check as the one-time code screen's argument, and back as a request with the code typed. */
object RequestPlateAuthMapper {
    fun map(request: RequestPlateAuthDomain) = NavModelVerifyAuth(
        request.plateNo.orEmpty(), request.cellNumber.orEmpty(), request.nationalCode.orEmpty(), request.vehicleType.orEmpty()
    )

    fun map(auth: NavModelVerifyAuth, otpCode: String) =
        RequestPlateAuthDomain(auth.plateNo, auth.cellNumber, auth.nationalCode, auth.vehicleType, otpCode)
}
