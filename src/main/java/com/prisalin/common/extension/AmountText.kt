package com.prisalin.common.extension

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.common.extensions.formatNumber

/** An amount in rials, its digits grouped by three ("150000" is "150,000 ریال"). */
fun String.toPriceFormat(context: Context): String = context.getString(R.string.price_format_rial, formatNumber())

/** [amount] with its digits grouped, at [normalSize] pixels, and the currency after it at [smallSize] when [withCurrency]. */
fun TextView.formatAmount(amount: Int, smallSize: Int, normalSize: Int, withCurrency: Boolean) {
    val text = SpannableStringBuilder(amount.toString().formatNumber())
    text.setSpan(AbsoluteSizeSpan(normalSize), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (withCurrency) {
        val start = text.length
        text.append(' ').append(context.getString(R.string.currency_rial))
        text.setSpan(AbsoluteSizeSpan(smallSize), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(text)
}
