/*
 * A top-level form of the context extension, with the context as an argument.
 */
package com.prisalin.app.android.util

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

@ColorInt
fun getColorCompat(context: Context, @ColorRes id: Int): Int = context.getColorCompat(id)
