package l00

import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.remote.model.toll.ResponseTollCreateRemote

/** A created payment: the ticket the payment screen pays and the page to return to. */
object PayOffMapper {
    fun toDomain(remote: ResponseTollCreateRemote) = ResponseConfirmPaymentDomain(remote.ticket ?: "", remote.fallbackUrl)
}
