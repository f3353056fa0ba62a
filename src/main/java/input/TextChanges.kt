package input

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/** Tells [action] of each change of the view's text (FragmentPinOtp's code field). */
fun TextView.onChanged(action: (String?) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = action(s?.toString())
})
