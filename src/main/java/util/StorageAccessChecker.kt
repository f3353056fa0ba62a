package util

import android.os.Build

/**
 * Whether an image may be saved to the shared pictures without asking (the home scanner's share of
 * its QR code): from Android 10 an app adds its own images to the media store without the storage
 * permission; before, it needs WRITE_EXTERNAL_STORAGE, which the caller asks for.
 */
object StorageAccessChecker {
    fun hasStorageAccess(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
