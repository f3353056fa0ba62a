package extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Hands each change of this field's text to [onChanged] (the text after the change). */
fun EditText.bindTextWatcher(onChanged: (String?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = onChanged(s?.toString())
    })
}
