/*
 * Carries owner contact and address fields, including city and province names with their uids;
 * every field is nullable.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class RequestChequeOwnerDataDomain(
    val address: String?,
    val province: String?,
    val city: String?,
    val cityUid: String?,
    val provinceUid: String?,
    val postalCode: String?,
    val cellNumber: String?,
    val plaqueNo: String?,
    val unit: String?,
    val phoneNumber: String?,
)
