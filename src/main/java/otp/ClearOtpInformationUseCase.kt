/*
 * Clears the user id that OtpPresenter's resendOtp stores and verifyOtp sends.
 */
package otp

import sdkcache.SdkCache

class ClearOtpInformationUseCase(private val cache: SdkCache) {
    fun execute(param: Unit) {
        cache.otpUserId = null
    }
}
