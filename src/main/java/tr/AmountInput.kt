package tr

import android.app.Dialog
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale

/**
 * The amount typed in [field] (its digits; null when empty), handed to [onChanged] on each change;
 * with [grouped] the field shows it with thousands separators.
 */
fun onAmountChanged(field: EditText, grouped: Boolean, onChanged: (Long?) -> Unit) {
    field.doAfterTextChanged { text ->
        val amount = text.toString().filter(Char::isDigit).toLongOrNull()
        val shown = if (grouped && amount != null) String.format(Locale.US, "%,d", amount) else text.toString()
        if (shown != text.toString()) {
            field.setText(shown)
            field.setSelection(shown.length)
        } else onChanged(amount)
    }
}

/** The sheet opens fully expanded. */
fun setupBottomSheetDialog(dialog: Dialog) {
    dialog.setOnShowListener { (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED }
}
