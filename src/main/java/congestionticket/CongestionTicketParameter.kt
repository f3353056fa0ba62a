package congestionticket

/** A congestion ticket's request: the plate's 9-character number and the chosen days (their dates). */
data class CongestionTicketParameter(val plateDetail: String, val items: List<Long>)
