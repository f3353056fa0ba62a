package extensions

import com.google.android.material.textfield.TextInputLayout

/** Gives [layout]'s hint and label the typeface set on its field after the field was attached. */
fun setupInputLayout(layout: TextInputLayout) {
    layout.editText?.typeface?.let { layout.typeface = it }
}
