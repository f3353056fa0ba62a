/*
 * Holds a birth date as day, month and year; each defaults to 0.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class OwnerBirthDataDomain(
    val day: Int = 0,
    val month: Int = 0,
    val year: Int = 0,
)
