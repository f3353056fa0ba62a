package extensions

import android.content.Context
import android.content.res.ColorStateList
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout

fun Context.colorOf(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.colorStateListOf(@ColorRes id: Int): ColorStateList = ColorStateList.valueOf(colorOf(id))

/** The field's input layout takes the field's typeface for its hint and label. */
fun EditText.setupInput() {
    generateSequence(parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()?.let(::setupInputLayout)
}
