package resources

import com.prisalin.app.android.R

// The payment SDK's views name their resources through these holders; each points at the app's R.

/** Colours of the SDK's positive button and one-time code view. */
object ColorRes {
    val positiveButtonText = R.color.onPrimary
    val positiveButtonBackground = R.color.positiveButtonEnabled
    val otpTextDefault = R.color.otpText
}

/** Styles of the SDK's positive button. */
object StyleRes {
    val positiveButtonTextAppearance = R.style.positiveButtonText
}

/** The one-time code view's box backgrounds and hidden-digit mark. */
object DrawableRes {
    val otpHiddenDefault = R.drawable.otpHiddenIndicator
    val otpHiddenBoxActive = R.drawable.otpHiddenBoxActive
    val otpHiddenBoxInactive = R.drawable.otpHiddenBoxInactive
    val otpHiddenBoxSuccess = R.drawable.otpHiddenBoxSuccess
    val otpHiddenBoxError = R.drawable.otpHiddenBoxError
    val otpBoxActive = R.drawable.otpBoxActive
    val otpBoxInactive = R.drawable.otpBoxInactive
    val otpBoxSuccess = R.drawable.otpBoxSuccess
    val otpBoxError = R.drawable.otpBoxError
}

/** The one-time code view's row of boxes. */
object IdRes {
    val otpEditTextContainer = R.id.otpEditTextContainer
}

/** The one-time code view's attributes (the app's DigiOtpView attributes). */
object StyleableRes {
    val otpView = R.styleable.DigiOtpView
    val otpLength = R.styleable.DigiOtpView_otpLength
    val otpItemWidth = R.styleable.DigiOtpView_itemWidth
    val otpItemHeight = R.styleable.DigiOtpView_itemHeight
    val otpItemMargin = R.styleable.DigiOtpView_itemMargin
    val otpMarginLeft = R.styleable.DigiOtpView_itemMarginLeft
    val otpMarginRight = R.styleable.DigiOtpView_itemMarginRight
    val otpMarginTop = R.styleable.DigiOtpView_itemMarginTop
    val otpMarginBottom = R.styleable.DigiOtpView_itemMarginBottom
    val otpTextColor = R.styleable.DigiOtpView_textColor
    val otpHideOtp = R.styleable.DigiOtpView_hideOtp
    val otpHideOtpDrawable = R.styleable.DigiOtpView_hideOtpDrawable
    val otpTextSize = R.styleable.DigiOtpView_textSize
    val otpTextTypeface = R.styleable.DigiOtpView_textTypeface
    val otpHiddenBoxBackgroundActive = R.styleable.DigiOtpView_hiddenBoxBackgroundActive
    val otpHiddenBoxBackgroundInactive = R.styleable.DigiOtpView_hiddenBoxBackgroundInactive
    val otpHiddenBoxBackgroundSuccess = R.styleable.DigiOtpView_hiddenBoxBackgroundSuccess
    val otpHiddenBoxBackgroundError = R.styleable.DigiOtpView_hiddenBoxBackgroundError
    val otpBoxBackgroundActive = R.styleable.DigiOtpView_boxBackgroundActive
    val otpBoxBackgroundInactive = R.styleable.DigiOtpView_boxBackgroundInactive
    val otpBoxBackgroundSuccess = R.styleable.DigiOtpView_boxBackgroundSuccess
    val otpBoxBackgroundError = R.styleable.DigiOtpView_boxBackgroundError
}
