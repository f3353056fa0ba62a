/*
 * Converts an integer contract state code into its enum constant.
 */
package com.prisalin.app.android.domain.model.credit.installment.list

enum class ContractStateEnumDomain(val state: Int) {
    DRAFT(0), FINAL(1);

    companion object {
        /**
         * Unknown codes fall back to DRAFT, so stateOf(1) gives FINAL while stateOf(5) gives
         * DRAFT.
         */
        @JvmStatic
        fun stateOf(state: Int) = values().firstOrNull { it.state == state } ?: DRAFT
    }
}
