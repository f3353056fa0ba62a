package extensions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import com.prisalin.app.android.R
import java.text.NumberFormat
import java.util.Locale

/** A whole number's digits grouped by thousands ("12000" gives "12,000"); other text is kept as it is. */
fun formatNumber(number: String): String =
    number.toLongOrNull()?.let { NumberFormat.getInstance(Locale.US).format(it) } ?: number

/** An amount's [text] at [amountSize] px, a space, then its unit at [currencySize] px; [forRtl] lays it right to left. */
fun TextView.setTextWithSpacing(text: String, amountSize: Int, currencySize: Int, forRtl: Boolean) {
    this.text = SpannableStringBuilder()
        .append(text, AbsoluteSizeSpan(amountSize), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        .append(" ")
        .append(context.getString(R.string.price_unit), AbsoluteSizeSpan(currencySize), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (forRtl) textDirection = View.TEXT_DIRECTION_RTL
}
