/*
 * Lists OTP kinds, each with a private integer code; UNKNOWN uses -1.
 */
package com.prisalin.ui.model

enum class WebOtpType(private val code: Int) {
    DEFAULT(0),
    OTP_LOGIN(1),
    OTP_C2C(2),
    UNKNOWN(-1),
    ;

    companion object
}
