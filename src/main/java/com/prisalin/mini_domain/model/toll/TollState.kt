package com.prisalin.mini_domain.model.toll

/**
 * Lists the possible toll states as a plain enum with no codes or behavior.
 */
enum class TollState {
    PAY_ABLE, AUTO_PAY, AUTO_PAY_NO_DEPT, AUTO_PAY_CASH_LOW, NO_DEPT
}
