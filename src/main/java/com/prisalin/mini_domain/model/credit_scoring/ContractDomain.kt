/*
 * Holds one credit contract: creditor, start and end text, and instalment and debt figures.
 * Instalments and outstandingDebt may be null, while the totals and outstanding count are numbers.
 */
package com.prisalin.mini_domain.model.credit_scoring

data class ContractDomain(
    val creditorImage: String,
    val creditorName: String,
    val end: String,
    val instalments: String?,
    val outstandingDebt: String?,
    val outstandingNumOfInstallments: Int,
    val start: String,
    val totalDebt: Long,
    val totalNumOfInstallments: Int
) {
    /**
     * Non-null text fields are single-quoted, but the nullable ones print bare, so a missing value
     * shows as null.
     */
    override fun toString(): String {
        return "ContractDomain(creditorImage='$creditorImage', creditorName='$creditorName', end='$end', " +
            "instalments=$instalments, outstandingDebt=$outstandingDebt, " +
            "outstandingNumOfInstallments=$outstandingNumOfInstallments, start='$start', " +
            "totalDebt=$totalDebt, totalNumOfInstallments=$totalNumOfInstallments)"
    }
}
