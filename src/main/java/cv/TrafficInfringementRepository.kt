/*
 * Every traffic-fine call returns a Flow of Resource. getTrafficFines, getInfringementImage and
 * getTrafficInfringementTicket are also suspend, so callers must be in a coroutine just to obtain
 * the Flow, and then collect it. Plate checks come in two forms: checkPlateAuth takes the plate's
 * parts, while verifyPlateAuth takes a request object.
 */
package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.mini_domain.model.trafficInfringement.RequestInfringementImage
import com.prisalin.mini_domain.model.trafficInfringement.RequestPlateAuthDomain
import com.prisalin.mini_domain.model.trafficInfringement.RequestTrafficInfringementGetTicket
import com.prisalin.mini_domain.model.trafficInfringement.ResponseInfringementImageDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseMainTrafficInfringementPlateListDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponsePlateAuthDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseTrafficInfringementConfigDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficFinesDtoDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficFinesDtoV2Domain
import kotlinx.coroutines.flow.Flow

/** The traffic fines service, as TrafficInfringementRepositoryImpl implements it. */
interface TrafficInfringementRepository {
    fun getConfig(): Flow<Resource<ResponseTrafficInfringementConfigDomain>>

    suspend fun getTrafficFines(param: String): Flow<Resource<TrafficFinesDtoV2Domain>>

    suspend fun getInfringementImage(param: RequestInfringementImage): Flow<Resource<ResponseInfringementImageDomain>>

    fun checkPlateAuth(plateNo: String?, firstPart: String?, secondPart: String?, thirdPart: String?): Flow<Resource<ResponsePlateAuthDomain>>

    fun getTrafficInfringement(trackingCode: String): Flow<Resource<TrafficFinesDtoDomain>>

    /**
     * Answers with Unit only, whereas TollApiService.removePlate answers with a typed response.
     */
    fun deletePlate(plateNo: String): Flow<Resource<Unit>>

    suspend fun getTrafficInfringementTicket(param: RequestTrafficInfringementGetTicket): Flow<Resource<ResponseConfirmPaymentDomain>>

    fun verifyPlateAuth(param: RequestPlateAuthDomain): Flow<Resource<ResponsePlateAuthDomain>>

    fun getPlates(vehicleType: String): Flow<Resource<ResponseMainTrafficInfringementPlateListDomain>>

    /**
     * Here firstPart and secondPart are Int?, while checkPlateAuth takes every part as String?, so
     * the two calls do not share part types.
     */
    fun inquiryConfirm(billId: String?, firstPart: Int?, secondPart: Int?, thirdPart: String?): Flow<Resource<ResponseConfirmPaymentDomain>>
}
