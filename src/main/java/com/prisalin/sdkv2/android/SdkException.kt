/*
 * Lists SDK result codes; valueOf maps a code back to its constant, and null or unmatched codes
 * such as -7 become FAILED.
 */
package com.prisalin.sdkv2.android

enum class SdkException(val code: Int) {
    INTERNAL(-1),
    CANCELED(-2),
    TIMEOUT(-3),
    FAILED(1),
    SUCCESS(0),
    LOAD_IPG(-5),
    CONNECTION(-4),
    SECURITY(-6),
    SSL_HANDSHAKE(-100);

    companion object {
        fun valueOf(integer: Int?): SdkException {
            return values().firstOrNull {
                integer.let { input ->
                    it.code == input
                }
            } ?: FAILED
        }
    }
}
