package formatting

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import com.prisalin.app.android.R

/** An amount already grouped, with its unit (as extensions.setPrice). */
object TextViewFormatter {
    /** Shows [amount] at [sizeBigger] px, then its unit at [sizeSmaller] px; [faDigits] writes Persian digits. */
    fun setAmount(textView: TextView, amount: String, sizeBigger: Int, sizeSmaller: Int, faDigits: Boolean) {
        val digits = if (faDigits) amount.map { if (it in '0'..'9') '\u06F0' + (it - '0') else it }.joinToString("") else amount
        textView.text = SpannableStringBuilder()
            .append(digits, AbsoluteSizeSpan(sizeBigger), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" ")
            .append(textView.context.getString(R.string.price_unit), AbsoluteSizeSpan(sizeSmaller), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
