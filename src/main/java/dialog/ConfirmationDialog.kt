/*
 * Builds and shows an alert from string resources, then styles its buttons on the shown dialog,
 * which is returned to the caller.
 */
package dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A question with a positive and a negative answer, each running its lambda. */
fun showConfirmationDialog(
    context: Context,
    @StringRes title: Int,
    @StringRes description: Int,
    @StringRes positiveButtonText: Int,
    @ColorInt positiveButtonBackgroundColor: Int,
    @ColorInt positiveButtonTextColor: Int,
    @StringRes negativeButtonText: Int,
    @DrawableRes negativeButtonBackground: Int,
    typeface: Typeface?,
    onClickPositive: () -> Unit,
    onClickNegative: () -> Unit
): AlertDialog = AlertDialog.Builder(context)
    .setTitle(title)
    .setMessage(description)
    .setPositiveButton(positiveButtonText) { _, _ -> onClickPositive() }
    .setNegativeButton(negativeButtonText) { _, _ -> onClickNegative() }
    .show().apply {
        // Buttons exist only once the dialog is shown, so styling follows show(); getButton may
        // return null, hence the safe call.
        getButton(DialogInterface.BUTTON_POSITIVE)?.run {
            setBackgroundColor(positiveButtonBackgroundColor)
            setTextColor(positiveButtonTextColor)
            // A null typeface keeps the button's default font.
            typeface?.let { setTypeface(it) }
        }
        getButton(DialogInterface.BUTTON_NEGATIVE)?.run {
            // The negative button takes a drawable resource, not a colour, and keeps its default
            // text colour.
            setBackgroundResource(negativeButtonBackground)
            typeface?.let { setTypeface(it) }
        }
    }
