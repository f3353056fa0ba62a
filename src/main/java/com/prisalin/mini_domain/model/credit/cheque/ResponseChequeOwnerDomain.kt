/*
 * Carries a cheque owner's address and contact details.
 */
package com.prisalin.mini_domain.model.credit.cheque

/**
 * Every field is nullable, so each one must be null-checked. Province and city each come as a name
 * and a separate uid string, and nothing here ties the two together.
 */
data class ResponseChequeOwnerDomain(val address: String?,
                                     val province: String?,
                                     val city: String?,
                                     val cityUid: String?,
                                     val provinceUid: String?,
                                     val postalCode: String?,
                                     val plaqueNo: String?,
                                     val unit: String?,
                                     val phoneNumber: String?)
