package textformat

import android.widget.TextView
import formatting.getAmountFormatted

/** An amount, its thousands separated. */
fun TextView.setNumberText(number: Int) {
    text = number.toLong().getAmountFormatted()
}
