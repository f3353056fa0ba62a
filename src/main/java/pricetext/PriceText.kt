package pricetext

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import priceformat.placeCommaPriceFormat

/** An amount with its thousands separated, at the given text size (px), bold or not. */
fun TextView.setDigitalSeperatorPriceText(amount: Int, amountSize: Int, currencySize: Int, isBold: Boolean) {
    text = amount.toString().placeCommaPriceFormat(context)
    setTextSize(TypedValue.COMPLEX_UNIT_PX, maxOf(amountSize, currencySize).toFloat())
    val style = if (isBold) Typeface.BOLD else Typeface.NORMAL
    setTypeface(Typeface.create(typeface, style), style)
}
