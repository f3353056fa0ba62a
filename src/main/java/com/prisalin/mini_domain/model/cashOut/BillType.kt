/*
 * Maps numeric bill-type codes to entries; billOf returns the first entry whose code equals the
 * input, or UNKNOWN when none does.
 */
package com.prisalin.mini_domain.model.cashOut

enum class BillType(val type: Int) {
    UNKNOWN(-1),
    OTHER(0),
    WATER(4),
    ELECTRICITY(5),
    GAS(6),
    TELEPHONE(7),
    MUNICIPALITY(8),
    TAX(9),
    DRIVING_PENALTY(10),
    MCI_MOBILE(11),
    MTN_MOBILE(12),
    RIGHTEL_MOBILE(13);

    companion object {
        fun billOf(input: Int): BillType = values().firstOrNull { it.type == input } ?: UNKNOWN
    }
}
