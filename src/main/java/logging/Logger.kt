package logging

import android.util.Log

/** The app's debug log: one tag for the app, or the caller's own tag. */
object Logger {
    private const val TAG = "Prisalin"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }
}
