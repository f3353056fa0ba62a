/*
 * Ticket record whose tracking code, title, color, date and detail can be reassigned after
 * construction.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ResponseNamakAbroudMainTicketDomain(
    var trackingCode: String? = null,
    var title: String? = null,
    val imageUrl: String?,
    val type: TicketItemType = TicketItemType.UNSUPPORTED,
    val status: TicketItemStatus = TicketItemStatus.EXPIRED,
    var color: Int? = null,
    var date: String? = null,
    var detail: ResponseVoucherDetailDomain? = null
)
