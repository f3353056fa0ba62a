/*
 * Material button that reapplies the positive text appearance, text color and background color on
 * every draw, after the superclass has drawn, so these values replace any style or XML attributes
 * given to it.
 */
package com.prisalin.sdkv2.designsystem.button

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import resources.ColorRes
import resources.StyleRes

class DigiPositiveButtonDigiPay(context: Context, attrs: AttributeSet) :
    MaterialButton(context, attrs) {

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Below API 23 only the overload that takes a Context exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setTextAppearance(context, StyleRes.positiveButtonTextAppearance)
        } else {
            setTextAppearance(StyleRes.positiveButtonTextAppearance)
        }
        // The color is set after the text appearance, so it replaces any color that the appearance
        // carries.
        setTextColor(ContextCompat.getColor(context, ColorRes.positiveButtonText))
        setBackgroundColor(ContextCompat.getColor(context, ColorRes.positiveButtonBackground))
    }
}
