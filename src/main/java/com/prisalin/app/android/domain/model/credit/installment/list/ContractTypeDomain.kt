/*
 * Maps integer contract type codes to enum constants, falling back to UNKNOWN for codes with no
 * match.
 */
package com.prisalin.app.android.domain.model.credit.installment.list

enum class ContractTypeDomain(val type:Int) {
    UNKNOWN(-1),
    FINAL(0),
    DRAFT(1),
    REFUND(2),
    CLOSE(3);
    companion object {
        @JvmStatic
        fun typeOf(type: Int): ContractTypeDomain {
            // Scans values() in order, so typeOf(2) gives REFUND while typeOf(5) matches nothing
            // and returns UNKNOWN.
            return values().firstOrNull { it.type == type } ?: UNKNOWN
        }
    }
}
