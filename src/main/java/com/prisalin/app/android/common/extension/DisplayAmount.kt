package com.prisalin.app.android.common.extension

import java.text.NumberFormat

/** The amount as [format] writes it (digits grouped). */
fun Long.displayAmount(format: NumberFormat): String = format.format(this)
