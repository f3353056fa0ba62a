package textutils

import android.widget.TextView
import formatting.TextViewFormatter

/** The offline payment receipt's name for formatting.TextViewFormatter.setAmount (an amount already grouped, with its unit). */
object AmountTextUtil {
    fun setAmountText(textView: TextView, amount: String, sizeBigger: Int, sizeSmaller: Int, faDigits: Boolean) =
        TextViewFormatter.setAmount(textView, amount, sizeBigger, sizeSmaller, faDigits)
}
