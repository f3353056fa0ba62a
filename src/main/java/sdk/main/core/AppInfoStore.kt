/*
 * Keeps the latest app version code and name in a private SharedPreferences file, so they survive
 * restarts. Each getter reads one key with a fallback, and each setter writes one key.
 */
package sdk.main.core

import android.content.Context
import android.content.SharedPreferences

class AppInfoStore(context: Context) {
    companion object {
        private const val SHARED_PREFS_FILE = "SDK_STORE_APP_INFO"
        private const val LATEST_VERSION_CODE = "LATEST_VERSION_CODE"
        private const val LATEST_VERSION_NAME = "LATEST_VERSION_NAME"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(
        SHARED_PREFS_FILE,
        Context.MODE_PRIVATE
    )

    /**
     * Returns -1 until a version code has been stored.
     */
    fun getLatestVersionCode(): Int {
        return prefs.getInt(LATEST_VERSION_CODE, -1)
    }

    fun getLatestVersionName(): String? {
        return prefs.getString(LATEST_VERSION_NAME, null)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background. A
     * following getter sees the new value, but a crash before the write can lose it.
     */
    fun setLatestVersionCode(versionCode: Int) {
        prefs.edit()
            .putInt(LATEST_VERSION_CODE, versionCode)
            .apply()
    }

    fun setLatestVersionName(latestVersionName: String) {
        prefs.edit()
            .putString(LATEST_VERSION_NAME, latestVersionName)
            .apply()
    }
}
