/*
 * Static wrappers that reach Context services through one object; each call needs a live Context.
 */
package utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.common.util.extension.copyToClipboard

object ContextUtils {
    fun getColor(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        // The safe cast yields null if the service is missing, and the check then returns false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    fun copyToClipboard(context: Context, text: String) = context.copyToClipboard(text)

    fun openNetworkSettings(context: Context) {
        // NEW_TASK lets this start from a non-activity context, such as the application.
        context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
