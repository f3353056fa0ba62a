/*
 * Re-runs device registration with the fragment's deviceId as read when invoked, not when
 * constructed.
 */
package com.prisalin.digitalsign.ui.main

/** تلاش مجدد برای ثبت دستگاه **/
internal class RetryDeviceRegistrationAction(
    private val fragment: FragmentMainDigitalSign
) : Function0<Unit> {
    override fun invoke() {
        fragment.registerDevice(fragment.deviceId)
    }
}
