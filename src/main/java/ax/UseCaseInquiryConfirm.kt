package ax

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.mini_domain.model.trafficInfringement.RequestTrafficInfringementInquiryConfirmDomain
import cv.TrafficInfringementRepository
import kotlinx.coroutines.flow.Flow

/** A plate's fines inquiry: the traffic fines service answers with the payment ticket of its fee. */
class UseCaseInquiryConfirm(private val repository: TrafficInfringementRepository) {
    fun execute(param: RequestTrafficInfringementInquiryConfirmDomain): Flow<Resource<ResponseConfirmPaymentDomain>> =
        repository.inquiryConfirm(param.plateNo, param.inquiryType, param.vehicleType, param.inquiryResultCallbackUrl)
}
