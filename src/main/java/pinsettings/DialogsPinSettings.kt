package pinsettings

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.prisalin.app.android.R

/** The PIN settings' dialogs. */
object DialogsPinSettings {
    /** Asks before the PIN is removed: confirm runs [btnAction], cancel [cancelAction]. */
    fun showRemovePinDialog(context: Context, btnAction: () -> Unit, cancelAction: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(R.string.remove_pin_question)
            .setPositiveButton(R.string.remove_pin) { _, _ -> btnAction() }
            .setNegativeButton(R.string.close) { _, _ -> cancelAction() }
            .show()
    }
}
