/*
 * Inquiry request fields, all nullable; vehicle type is an Int here, unlike the string vehicle
 * type in other requests.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class RequestTrafficInfringementInquiryConfirmDomain(
    val plateNo: String?,
    val inquiryType: Int?,
    val vehicleType: Int?,
    val inquiryResultCallbackUrl: String?,
)
