package priceformat

import android.content.Context
import com.prisalin.common.extensions.formatNumber

/** An amount with a comma between each three digits ("150000" -> "150,000"); other text as it is. */
fun String.placeCommaPriceFormat(context: Context): String = formatNumber()

/** An amount with a comma between each three digits. */
fun Long.getCommaPriceFormat(context: Context): String = toString().formatNumber()
