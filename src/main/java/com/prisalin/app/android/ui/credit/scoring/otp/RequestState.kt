/*
 * Names the in-progress and done phases of configuration and OTP requests.
 */
package com.prisalin.app.android.ui.credit.scoring.otp

enum class RequestState {
    CONFIG_IN_PROGRESS, CONFIG_DONE, OTP_IN_PROGRESS, OTP_DONE
}
