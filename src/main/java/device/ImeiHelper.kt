package device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The device's IMEI for a page that asks for it (before Android 10; later the screen dials *#06#). */
object ImeiHelper {
    fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    @SuppressLint("MissingPermission", "HardwareIds")
    @Suppress("DEPRECATION")
    fun getImei(context: Context): String? = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
    } catch (e: SecurityException) {
        null
    }
}

/** Runs a screen's answer to its page only while the screen is still added (the page's calls come late). */
object PermissionRunner {
    fun run(fragment: Fragment, block: () -> Unit) {
        if (fragment.isAdded && fragment.view != null) block()
    }
}
