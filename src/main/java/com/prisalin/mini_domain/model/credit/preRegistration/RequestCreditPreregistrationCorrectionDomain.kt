/*
 * Carries a birth date, as a Long, with the credit id it belongs to.
 */
package com.prisalin.mini_domain.model.credit.preRegistration

data class RequestCreditPreregistrationCorrectionDomain(val birthDate : Long,
                                                        val creditId : String)
