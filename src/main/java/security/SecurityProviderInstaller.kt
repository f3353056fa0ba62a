/*
 * Wraps the Play services provider install so that callers implement a plain Listener instead of
 * the library's interface. Each library callback is passed on to its matching method.
 */
package security

import android.content.Context
import android.content.Intent
import com.google.android.gms.security.ProviderInstaller

/** Brings the device's security provider up to date through Play services, reporting the result. */
object SecurityProviderInstaller {
    interface Listener {
        fun onInstalled()
        fun onInstallFailed(resultCode: Int, data: Intent?)
    }

    /**
     * The install runs asynchronously. On failure the listener gets the error code and the
     * recovery intent, which may be null.
     */
    fun installAsync(context: Context, listener: Listener) =
        ProviderInstaller.installIfNeededAsync(context, object : ProviderInstaller.ProviderInstallListener {
            override fun onProviderInstalled() = listener.onInstalled()
            override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) =
                listener.onInstallFailed(errorCode, recoveryIntent)
        })
}
