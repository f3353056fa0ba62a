/*
 * A chainable wrapper around AlertDialog.Builder for notice dialogs, plus a Fragment extension
 * that builds one on the fragment's context. Every setter returns the same builder, and build()
 * both creates and shows the dialog.
 */
package notification

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** A notice with a tinted alert icon, its title and message, and a positive and a negative answer; build() shows it. */
class NotificationDialogBuilder(private val context: Context) {
    private val builder = AlertDialog.Builder(context)

    fun title(@StringRes title: Int) = apply { builder.setTitle(title) }

    fun message(@StringRes message: Int) = apply { builder.setMessage(message) }

    fun iconTintRes(@ColorRes color: Int) = apply {
        // mutate() keeps the tint off the shared system alert drawable. If the drawable can't be
        // loaded, no icon is set.
        ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_alert)?.mutate()?.let {
            it.setTint(ContextCompat.getColor(context, color))
            builder.setIcon(it)
        }
    }

    fun positiveButton(text: String, onClick: () -> Unit) = apply { builder.setPositiveButton(text) { _, _ -> onClick() } }

    fun negativeButton(text: String, onClick: () -> Unit) = apply { builder.setNegativeButton(text) { _, _ -> onClick() } }

    fun build(): AlertDialog = builder.show()
}

/**
 * The dialog appears only if block calls build(), and the builder is not returned to the caller.
 */
fun Fragment.showNotificationDialog(block: NotificationDialogBuilder.() -> Unit) {
    NotificationDialogBuilder(requireContext()).block()
}
