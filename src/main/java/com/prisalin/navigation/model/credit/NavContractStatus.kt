/*
 * Maps integer contract status codes to named states.
 */
package com.prisalin.navigation.model.credit

enum class NavContractStatus(val status : Int ) {
    UNKNOWN(-1),
    INITIATED(0),
    ONGOING(1),
    TERMINATED(2),
    REFUNDING(3),
    REFUNDED(4),
    UNPAYABLE(5);
    companion object {
        fun statusOf (status:Int) : NavContractStatus{
            // Returns the first constant whose code matches; any unmatched code falls back to
            // UNKNOWN.
            values().forEach { if (it.status==status) return it }
            return UNKNOWN
        }
    }
}
