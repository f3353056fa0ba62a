/*
 * Carries the contact name, cell number and list of detail lines for creating a voucher.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class RequestCreateVoucherDomain (
    var cellNumber: String,
    var details: List<RequestCreateVoucherDetailDomain>,
    var firstName: String,
    var lastName: String
)
