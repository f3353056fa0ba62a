package designkit

import android.content.Context
import android.util.TypedValue

/** Dimensions in pixels for the design kit's views (the OTP view's boxes and text). */
object DensityUtil {
    fun dpToPx(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    fun textSizeToPx(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

    /** The one-time code's digits when the view names no size (the payment SDK's code view). */
    fun defaultOtpTextSize(context: Context): Float = textSizeToPx(context, 24f)
}
