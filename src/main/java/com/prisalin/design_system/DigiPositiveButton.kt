/*
 * Positive-action MaterialButton whose onDraw reapplies a fixed text appearance, the onPrimary
 * text color, a background chosen by enabled state, and a corner radius on every draw. Values set
 * on it elsewhere are overwritten at the next draw. setEnable changes the enabled state and
 * repaints the background immediately.
 */
package com.prisalin.design_system

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton

import com.prisalin.app.android.R

class DigiPositiveButton(context: Context, attrs: AttributeSet) : MaterialButton(context, attrs) {

    private fun setDefaultBackground(state: Boolean) {
        if (state) setBackgroundColor(ContextCompat.getColor(context, R.color.positiveButtonEnabled))
        else setBackgroundColor(ContextCompat.getColor(context, R.color.positiveButtonDisabled))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val textStyle = R.style.positiveButtonText
        // Below API level M, only the deprecated overload that takes a Context exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) setTextAppearance(context, textStyle)
        else setTextAppearance(textStyle)

        // Set after the text appearance, so this color overrides any color in the style.
        setTextColor(ContextCompat.getColor(context, R.color.onPrimary))
        setDefaultBackground(isEnabled)

        cornerRadius = 16

    }

    /**
     * Updates the background at once instead of waiting for the next onDraw.
     */
    fun setEnable(state: Boolean) {
        isEnabled = state
        setDefaultBackground(isEnabled)
    }

}
