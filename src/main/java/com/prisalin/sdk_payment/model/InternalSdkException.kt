/*
 * Maps integer codes to SDK outcomes; fromCode returns FAILED, not INTERNAL, for a null or
 * unmatched code.
 */
package com.prisalin.sdk_payment.model

enum class InternalSdkException(val code: Int) {
    INTERNAL(-0x1),
    CANCELED(-0x2),
    TIMEOUT(-0x3),
    FAILED(0x1),
    SUCCESS(0x0),
    LOAD_IPG(-0x5),
    CONNECTION(-0x4),
    SECURITY(-0x6),
    SSL_HANDSHAKE(-0x64);

    companion object {
        fun fromCode(integer: Int?): InternalSdkException = values().find { it.code == integer } ?: FAILED
    }
}
