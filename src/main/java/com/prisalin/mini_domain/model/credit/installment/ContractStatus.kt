/*
 * Maps integer status codes to contract states, with any unmatched or missing code falling back to
 * UNKNOWN.
 */
package com.prisalin.mini_domain.model.credit.installment

enum class ContractStatus(val type: Int) {
    DUE(0),
    SETTLED(1),
    CURRENT(2),
    UNPAYABLE(3),
    UNKNOWN(-1);

    companion object {
        /**
         * Scans entries in declaration order; null matches nothing, so valuesOf(null) and
         * valuesOf(7) both give UNKNOWN, and valuesOf(-1) gives UNKNOWN by matching it directly.
         */
        fun valuesOf(value: Int?): ContractStatus {
            var returnValue: ContractStatus? = null
            for (type in values()) {
                if (value != null && type.type == value) {
                    returnValue = type
                    break
                }
            }
            return returnValue ?: UNKNOWN
        }
    }
}
