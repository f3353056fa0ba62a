/*
 * Returns the owner name and birth certificate, both nullable.
 */
package com.prisalin.mini_domain.model.credit.cheque

/**
 * This is a plain class rather than a data class, so equality is by reference and there is no copy
 * or componentN.
 */
class ResponsePostChequeDetailsDomain(val ownerName: String?,
                                      val ownerBirthCertificate: String?)
