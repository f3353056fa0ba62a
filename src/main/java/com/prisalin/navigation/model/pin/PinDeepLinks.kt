/*
 * Holds a deep link URI string for reaching the fragment named in its path.
 */
package com.prisalin.navigation.model.pin

object PinDeepLinks {
    val DEEP_LINK_TO_PIN_OTP_FRG = "android-app://com.prisalin.pin.otp/fragmentPinOtp"
}
