package congestioninquiry

/** The plate whose congestion days are asked for: its 9-character number. */
data class CongestionInquiryParameter(val plateNo: String)
