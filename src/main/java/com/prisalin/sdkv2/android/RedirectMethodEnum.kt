/*
 * Names redirect methods by the integer code stored in PaymentResult.method.
 */
package com.prisalin.sdkv2.android

enum class RedirectMethodEnum(var type: Int) {
    FORM_POST(0),
    DEEP_LINK(1),
    UNKNOWN(-1);

    companion object {
        /**
         * Null or unmatched codes such as 7 fall back to UNKNOWN; 1 gives DEEP_LINK.
         */
        fun valueOf(integer: Int?): RedirectMethodEnum {
            return values().firstOrNull {
                integer.let { input ->
                    it.type == input
                }
            } ?: UNKNOWN
        }
    }

}
