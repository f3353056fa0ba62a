/*
 * Holds resource ids in five objects, one per resource kind: styleable attributes, a layout,
 * colours, drawables and a string.
 */
package res

import com.prisalin.app.android.R

// The payment SDK's pay view, info card, snack bar and progress button name their resources
// through these holders; each points at the app's R.

object StyleableRes {
    /**
     * PayViewDigiPay is the attribute array itself. The PayViewDigiPay_ entries that follow are
     * index constants into the TypedArray obtained with that array.
     */
    val PayViewDigiPay = R.styleable.PayViewDigiPay
    val PayViewDigiPay_title = R.styleable.PayViewDigiPay_title
    val PayViewDigiPay_currency = R.styleable.PayViewDigiPay_currency
    val PayViewDigiPay_amount = R.styleable.PayViewDigiPay_amount
    val PayViewDigiPay_payButtonText = R.styleable.PayViewDigiPay_payButtonText
    val PayViewDigiPay_payButtonLoading = R.styleable.PayViewDigiPay_payButtonLoading
    val PayViewDigiPay_payButtonEnabled = R.styleable.PayViewDigiPay_payButtonEnabled
    /**
     * buttonProgress is the ButtonProgress attribute array. The index names below drop the
     * ButtonProgress_ prefix.
     */
    val buttonProgress = R.styleable.ButtonProgress
    /**
     * Points at the platform android:text attribute, not a custom one.
     */
    val buttonProgressText = R.styleable.ButtonProgress_android_text
    val buttonProgressBackgroundTint = R.styleable.ButtonProgress_backgroundTint
    val buttonProgressStrokeColor = R.styleable.ButtonProgress_strokeColor
    val buttonProgressStrokeWidth = R.styleable.ButtonProgress_strokeWidth
    val buttonProgressTextSize = R.styleable.ButtonProgress_textSize
    val buttonProgressLoading = R.styleable.ButtonProgress_loading
    /**
     * Maps to the buttonHeight attribute.
     */
    val buttonProgressHeight = R.styleable.ButtonProgress_buttonHeight
    val buttonProgressCornerRadius = R.styleable.ButtonProgress_cornerRadius
}

object Layouts {
    val buttonProgress = R.layout.sdkv2_view_button_progress
}

object ColorRes {
    /**
     * Two text colours, one for the enabled pay button and one for the disabled state.
     */
    val payButtonTextEnabled = R.color.sdkv2_pay_button_text
    val payButtonTextDisabled = R.color.sdkv2_text_disabled
}

object DrawableRes {
    val payViewBackground = R.drawable.sdkv2_bg_pay_view
    val payViewLogo = R.drawable.sdkv2_logo
    val pinInfoCardBackground = R.drawable.sdkv2_bg_pin_info_card
    val customSnackBarBackground = R.drawable.sdkv2_bg_snack_bar
}

object StringRes {
    /**
     * Keeps the resource's own snake-case name.
     */
    val sdkv2_rial = R.string.sdkv2_rial
}
