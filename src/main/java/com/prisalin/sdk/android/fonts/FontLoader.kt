package com.prisalin.sdk.android.fonts

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.prisalin.app.android.R

/**
 * The card SDK's views' typeface: the app's regular font. (The SDK's views named it fonts.FontLoader; a top-level
 * `fonts` package on the classpath hides the Android runtime's system fonts from Robolectric, so it stands here.)
 */
object FontLoader {
    @JvmStatic
    fun load(context: Context): Typeface? = ResourcesCompat.getFont(context, R.font.regular)

    @JvmStatic
    fun getTypeface(context: Context): Typeface? = load(context)
}
