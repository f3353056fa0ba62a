package utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.prisalin.mini_domain.model.user.DeviceDomain
import ur.getScreenSize

/** The device as the login calls send it, as the PIN screen describes it (FragmentPin.getDeviceInfo). */
object DeviceInfoHelper {
    fun getDevice(context: Context): DeviceDomain = DeviceDomain(
        "ANDROID",
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
        Build.MODEL,
        Build.MANUFACTURER,
        "2.5.11",
        Build.VERSION.RELEASE,
        context.getScreenSize().run { "${this.x}x${this.y}" }
    )
}
