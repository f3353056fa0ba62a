package com.prisalin.digitalsign.ui.main

import directions.DigitalSignDirections
import java.io.IOException

/** در صورت خطای امنیتی کاربر به مقصد دیگری هدایت می‌شود و در صورت خطای ورودی/خروجی ثبت دستگاه دوباره انجام می‌شود **/
internal class DeviceErrorHandler(
    private val fragment: FragmentMainDigitalSign
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        // SecurityException navigates to the security error screen. IOException registers the same
        // deviceId again, once per error. Other errors are ignored.
        when (error) {
            is SecurityException -> fragment.viewModel.navigateDirectionsDefaults(DigitalSignDirections.Companion.actionSecurityError())
            is IOException -> {
                fragment.registerDevice(fragment.deviceId)
            }
            else -> {}
        }
    }
}
