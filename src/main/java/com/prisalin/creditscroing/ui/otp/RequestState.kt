/*
 * Marks whether the config or OTP request is in progress or done.
 */
package com.prisalin.creditscroing.ui.otp

enum class RequestState {
    CONFIG_IN_PROGRESS, CONFIG_DONE, OTP_IN_PROGRESS, OTP_DONE
}
