package app.fennozo

import android.content.Context
import android.provider.Settings

/** Reports whether the device has the developer options switched on. */
object DeveloperModeDetector {

    fun detect(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
}
