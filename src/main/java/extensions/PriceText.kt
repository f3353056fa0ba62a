package extensions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.prisalin.app.android.R
import java.text.NumberFormat
import java.util.Locale

/**
 * Shows [price] with its digits grouped by thousands at [sizeBigger] px, then its unit at
 * [sizeSmaller] px; [faDigits] writes the digits as Persian digits.
 */
fun TextView.setPrice(price: Int, sizeBigger: Int, sizeSmaller: Int, faDigits: Boolean) {
    val grouped = NumberFormat.getInstance(Locale.US).format(price)
    val digits = if (faDigits) grouped.map { if (it in '0'..'9') '\u06F0' + (it - '0') else it }.joinToString("") else grouped
    text = SpannableStringBuilder()
        .append(digits, AbsoluteSizeSpan(sizeBigger), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        .append(" ")
        .append(context.getString(R.string.price_unit), AbsoluteSizeSpan(sizeSmaller), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** Shows [icon] at the end of the text. */
fun TextView.setDrawableIcon(@DrawableRes icon: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
}
