package com.prisalin.design_system

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/**
 * One box of the OTP view: it shows one digit of the code (or, with the code hidden, the hidden
 * indicator) on the background of its state.
 */
class OtpItemView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var boxBackgroundActive = 0
    private var boxBackgroundInactive = 0
    private var boxBackgroundSuccess = 0
    private var boxBackgroundError = 0
    private var hideOtpDrawable = 0
    private var hideOtp = false
    private var typefaceName: String? = null
    private var otpTextSize = 0f
    private var state = State.INACTIVE

    fun setBoxBackgroundActive(resId: Int) { boxBackgroundActive = resId }
    fun setBoxBackgroundInactive(resId: Int) { boxBackgroundInactive = resId }
    fun setBoxBackgroundSuccess(resId: Int) { boxBackgroundSuccess = resId }
    fun setBoxBackgroundError(resId: Int) { boxBackgroundError = resId }
    fun setHideOTPDrawable(resId: Int) { hideOtpDrawable = resId }
    fun setHideOTP(hide: Boolean) { hideOtp = hide }
    fun setOtpTextTypeFace(name: String?) { typefaceName = name }
    fun setOtpTextSize(size: Float) { otpTextSize = size }

    /** Applies what the setters gave: text size and typeface, centred, on the state's box. */
    fun applyAttributes() {
        gravity = Gravity.CENTER
        if (otpTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, otpTextSize)
        typefaceName?.let { typeface = Typeface.create(it, Typeface.NORMAL) }
        setViewState(state)
    }

    fun setViewState(state: State) {
        this.state = state
        val background = when (state) {
            State.ACTIVE -> boxBackgroundActive
            State.INACTIVE -> boxBackgroundInactive
            State.SUCCESS -> boxBackgroundSuccess
            State.ERROR -> boxBackgroundError
        }
        if (background != 0) setBackgroundResource(background)
    }

    /** A digit, or with the code hidden the hidden indicator in its place. */
    fun setText(value: String) {
        if (hideOtp) {
            text = ""
            foreground = if (value.isEmpty() || hideOtpDrawable == 0) null
            else ContextCompat.getDrawable(context, hideOtpDrawable)
        } else {
            text = value
        }
    }

    companion object {
        enum class State { ACTIVE, INACTIVE, SUCCESS, ERROR }
    }
}
