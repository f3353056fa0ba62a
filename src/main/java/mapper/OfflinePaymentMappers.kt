/*
 * Turns the offline-payment marketplace details and ticket answers into domain models, and the
 * ticket request into its remote form. Missing strings become empty and missing amounts and dates
 * become 0L.
 */
package mapper

import com.prisalin.mini_domain.model.offlinePayment.RequestGetTicketDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseCreditorDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseGetTicketDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseMarketPlaceDetailsDomain
import com.prisalin.remote.model.offlinePayment.RequestGetTicketRemote
import com.prisalin.remote.model.offlinePayment.ResponseGetTicketRemote
import com.prisalin.remote.model.offlinePayment.ResponseMarketPlaceDetailsRemote

/**
 * A missing creditor stays null, and the details are passed on unchanged.
 */
fun ResponseMarketPlaceDetailsRemote.toMarketPlaceDetailsDomain() = ResponseMarketPlaceDetailsDomain(
    title = title.orEmpty(),
    titleColor = titleColor.orEmpty(),
    trackingCode = trackingCode.orEmpty(),
    imageId = imageId.orEmpty(),
    amount = amount ?: 0L,
    creditor = creditor?.let {
        // The creditor's id, cell number, name, type and ip are passed by position, each empty
        // when absent.
        ResponseCreditorDomain(it.userId.orEmpty(), it.cellNumber.orEmpty(), it.name.orEmpty(), it.type.orEmpty(), it.ip.orEmpty())
    },
    details = details,
    creationDate = creationDate ?: 0L,
    detailsUrl = detailsUrl.orEmpty()
)

/**
 * Only the tracking code is sent.
 */
fun RequestGetTicketDomain.toRequestGetTicketRemote() = RequestGetTicketRemote(trackingCode)

/**
 * The ticket and the redirect URL both become empty strings when absent.
 */
fun ResponseGetTicketRemote.toResponseGetTicketDomain() = ResponseGetTicketDomain(ticket.orEmpty(), redirectUrl.orEmpty())
