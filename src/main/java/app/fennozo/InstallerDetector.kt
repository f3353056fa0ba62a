package app.fennozo

import android.content.Context
import android.os.Build

/** Reports an app that was not installed by the store it is built for (an unknown or no installer). */
object InstallerDetector {

    private val storeInstallers = listOf("com.android.vending", "com.google.android.feedback")

    fun detect(context: Context): Boolean {
        val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
        return installer !in storeInstallers
    }
}
