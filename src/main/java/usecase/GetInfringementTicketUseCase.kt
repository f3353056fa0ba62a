package usecase

import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.mini_domain.model.trafficInfringement.RequestTrafficInfringementGetTicket
import cv.TrafficInfringementRepository

/** A fine's payment ticket (for the payment SDK), by its bill id and pay id. */
class GetInfringementTicketUseCase(private val repository: TrafficInfringementRepository) :
    UseCase<RequestTrafficInfringementGetTicket, ResponseConfirmPaymentDomain>() {
    override suspend fun execute(param: RequestTrafficInfringementGetTicket) = repository.getTrafficInfringementTicket(param)
}
