/*
 * Writes a debug log line after the presenter's local user-data deletion completes.
 */
package com.prisalin.app.android.ui.setting

import android.util.Log
import io.reactivex.functions.Consumer

object LogUserDataDeleted : Consumer<Unit> {
    override fun accept(value: Unit) {
        Log.d("Test", "test")
    }
}
