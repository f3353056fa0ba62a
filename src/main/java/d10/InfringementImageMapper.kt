package d10

import com.prisalin.mini_domain.model.trafficInfringement.ResponseInfringementImageDomain
import com.prisalin.remote.model.trafficInfringement.ResponseGetInfringementImageResponse

/** A fine's picture (its content as the service sends it). */
object InfringementImageMapper {
    fun map(remote: ResponseGetInfringementImageResponse) = ResponseInfringementImageDomain(remote.imageContent)
}
