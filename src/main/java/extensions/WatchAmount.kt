/*
 * Adds a text watcher that reads the digits of an amount field after each edit. It can rewrite the
 * field with thousands separators, then reports the number to the callback.
 */
package extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.NumberFormat
import java.util.Locale

/** Hands each typed amount (its digits, null when none) to [onAmount]; [separated] regroups the text by thousands. */
fun EditText.watchAmount(separated: Boolean, onAmount: (Long?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            // Every non-digit is dropped, including separators written earlier, so "12,3456" gives
            // 123456. An empty field, or more digits than a Long holds, gives null.
            val amount = s?.filter { it.isDigit() }?.toString()?.toLongOrNull()
            val grouped = amount?.let { NumberFormat.getNumberInstance(Locale.US).format(it) }.orEmpty()
            // A null amount groups to an empty string, so with separated set an overflowing entry
            // clears the field.
            if (separated && s != null && s.toString() != grouped) {
                // Setting the text would fire this watcher again, so it is detached while the
                // grouped text is written and the caret is moved to the end.
                removeTextChangedListener(this)
                setText(grouped)
                setSelection(grouped.length)
                addTextChangedListener(this)
            }
            onAmount(amount)
        }
    })
}
