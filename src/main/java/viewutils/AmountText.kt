package viewutils

import android.widget.TextView
import extensions.setPrice

/** An amount with its unit, the amount at [size] px and its unit at [unitSize] px. */
fun TextView.setAmount(text: Int, size: Int, unitSize: Int) = setPrice(text, size, unitSize, false)
