package utils

import android.widget.TextView
import extensions.setPrice

/** An amount with its unit, the amount at [sizeBigger] px and its unit at [sizeSmaller] px. */
fun TextView.setTextAndSpannable(amount: Int, sizeBigger: Int, sizeSmaller: Int) =
    setPrice(amount, sizeBigger, sizeSmaller, false)
