package l00

import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.remote.model.ResponseConfirmPaymentRemote
import com.prisalin.remote.model.trafficInfringement.ResponseTrafficInfringementGetTicketRemote

/** A payment's ticket and fallback address, as the payment SDK takes them. */
object ConfirmPaymentMapper {
    fun map(remote: ResponseConfirmPaymentRemote) = ResponseConfirmPaymentDomain(remote.ticket.orEmpty(), remote.fallbackUrl)

    fun map(remote: ResponseTrafficInfringementGetTicketRemote) = ResponseConfirmPaymentDomain(remote.ticket.orEmpty(), remote.fallbackUrl)
}
