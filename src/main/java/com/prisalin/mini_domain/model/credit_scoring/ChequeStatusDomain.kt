/*
 * Holds a cheque status label with an integer color, printed by its own toString.
 */
package com.prisalin.mini_domain.model.credit_scoring

data class ChequeStatusDomain(
    val status: String,
    val color: Int
) {
    override fun toString(): String {
        return "ChequeStatusDomain(status='$status', color=$color)"
    }
}
