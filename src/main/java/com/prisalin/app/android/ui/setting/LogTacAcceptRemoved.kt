/*
 * Writes a debug log line under the tag Test whenever it receives Unit, after
 * useCaseTacRemoveAcceptLocal completes.
 */
package com.prisalin.app.android.ui.setting

import android.util.Log
import io.reactivex.functions.Consumer

object LogTacAcceptRemoved : Consumer<Unit> {
    override fun accept(value: Unit) {
        Log.d("Test", "test 2")
    }
}
