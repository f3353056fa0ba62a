/*
 * Maps an integer code to its card type, and any code that matches none, such as 5, gives UNKNOWN.
 */
package com.prisalin.navigation.model.cashout.card

enum class NavModelInsertedCardType(val code: Int) {
    UNKNOWN(-1),
    PAN(1),
    INDEX(2);

    companion object {
        fun valuesOf(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
