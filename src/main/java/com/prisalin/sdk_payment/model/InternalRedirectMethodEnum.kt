/*
 * Maps integer types to redirect methods; fromType returns UNKNOWN for null or unmatched values.
 */
package com.prisalin.sdk_payment.model

enum class InternalRedirectMethodEnum(var type: Int) {
    FORM_POST(0x0), DEEP_LINK(0x1), UNKNOWN(-0x1);

    companion object {
        fun fromType(integer: Int?): InternalRedirectMethodEnum =
            values().find { it.type == integer } ?: UNKNOWN
    }
}
