/*
 * Enum of provider codes, with a lookup that turns an integer into its constant.
 */
package com.prisalin.navigation.model.credit

enum class NavFunProviderCode(val code: Int) {
    UNKNOWN(-1),
    PARSIAN(0),
    MELLAT(1),
    MELLI(2),
    DG_CREDIT(3);

    companion object {
        fun fundProviderCodeOf(code: Int): NavFunProviderCode {
            // Any code with no match, e.g. 7, falls back to UNKNOWN.
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
