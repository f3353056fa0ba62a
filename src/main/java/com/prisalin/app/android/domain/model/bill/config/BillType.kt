/*
 * Maps integer bill codes to bill kinds; billOf turns a raw code back into its constant.
 */
package com.prisalin.app.android.domain.model.bill.config

/**
 * type is the raw integer code; codes 1, 2 and 3 have no constant.
 */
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
        /**
         * Matches type against each constant's code; any other value, such as 2 or 14, returns
         * UNKNOWN, as does -1.
         */
        fun billOf(type: Int): BillType {
            return when (type) {
                WATER.type -> WATER
                ELECTRICITY.type -> ELECTRICITY
                GAS.type -> GAS
                TELEPHONE.type -> TELEPHONE
                MUNICIPALITY.type -> MUNICIPALITY
                TAX.type -> TAX
                DRIVING_PENALTY.type -> DRIVING_PENALTY
                MCI_MOBILE.type -> MCI_MOBILE
                MTN_MOBILE.type -> MTN_MOBILE
                RIGHTEL_MOBILE.type -> RIGHTEL_MOBILE
                OTHER.type -> OTHER
                else -> UNKNOWN
            }
        }
    }
}
