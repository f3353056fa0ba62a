/*
 * Translates an integer PAN type code into its enum constant.
 */
package com.prisalin.mini_domain.model.cardToCard

enum class PanType(val panType: Int) {
    UNKNOWN(-1),
    PAN(1),
    INDEX(2);

    companion object {
        @JvmStatic
        fun panTypeOf(panType: Int): PanType {
            for (type in values()) {
                if (type.panType == panType) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
