/*
 * Extension functions that turn nullable screen state (a driver-info Resource, amount values,
 * selection flags and Event wrappers) into view properties for a taxi payment screen: text, hints,
 * images, colors, backgrounds, visibility and recommendation list contents. Most of the
 * driver-info functions treat two states as notable: a Resource in ERROR, and a SUCCESS whose
 * driver status is DEACTIVE. Any other combination leaves the view as it was. The functions share
 * no state and can be called in any order, each recomputing its view's properties from its own
 * arguments.
 */
package com.prisalin.taxi_payment.main.bindingAdapters

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import taxipayment.R

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.prisalin.common.extension.setElevationAndPadding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentAmountDetailDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentConfigAndDriverInfoDomain
import com.prisalin.mini_domain.model.taxiPayment.TaxiPaymentDriverActiveEnum

import com.prisalin.common.utils.Event

import designsystem.R as DesignR

import priceformat.getCommaPriceFormat
import priceformat.placeCommaPriceFormat

import viewutil.runWhenReady

import com.prisalin.taxi_payment.recommendations.AdapterTaxiPaymentRecommendations

// Enables the button and tints its icon to match the enabled state.
fun MaterialButton.bindEnabledState(isActive: Boolean?) {
    // A null isActive disables the button, and the tint also falls back to iconDisabled for both
    // null and false.
    isEnabled = isActive ?: false
    icon.setColorFilter(
        ContextCompat.getColor(context, if (isActive == true) R.color.primary else R.color.iconDisabled),
        PorterDuff.Mode.SRC_ATOP
    )
}

/**
 * On ERROR the error message is shown. On SUCCESS the description is shown only for a DEACTIVE
 * driver. Every other status or driver state leaves the current text untouched, so old text can
 * remain.
 */
fun TextView.bindErrorOrDescription(
    taxiPaymentSelectionDriver: Resource<ResponseTaxiPaymentConfigAndDriverInfoDomain>?
) {
    if (taxiPaymentSelectionDriver?.status == Resource.Status.ERROR) {
        text = taxiPaymentSelectionDriver.error?.message
    } else if (taxiPaymentSelectionDriver?.status == Resource.Status.SUCCESS) {
        if (taxiPaymentSelectionDriver.data?.status == TaxiPaymentDriverActiveEnum.DEACTIVE)
            text = taxiPaymentSelectionDriver.data?.description
    }
}

/**
 * The configured placeholder appears only when there are no amount details. Otherwise the hint is
 * cleared. A null resource or null data leaves the hint unchanged.
 */
fun TextInputEditText.bindAmountHint(taxiPaymentAmountDriver: Resource<ResponseTaxiPaymentConfigAndDriverInfoDomain>?) {
    taxiPaymentAmountDriver?.let { res ->
        res.data?.let { data ->
            hint = if (data.amountDetails.isNullOrEmpty())
                data.configs.amountPlaceHolder
            else
                ""
        }
    }
}

/**
 * ERROR shows a local warning drawable. SUCCESS with a DEACTIVE driver loads the car icon URL,
 * passing an empty string when the car info or icon is missing. Other cases keep the current
 * image.
 */
fun ImageView.bindCarIcon(taxiPaymentCarIcon: Resource<ResponseTaxiPaymentConfigAndDriverInfoDomain>?) {
    if (taxiPaymentCarIcon?.status == Resource.Status.ERROR) {
        setImageResource(R.drawable.ic_group_excamation)
    } else if (taxiPaymentCarIcon?.status == Resource.Status.SUCCESS) {
        if (taxiPaymentCarIcon.data?.status == TaxiPaymentDriverActiveEnum.DEACTIVE) {
            val appendIcon = (taxiPaymentCarIcon.data?.carInfo?.icon ?: "")
            LoadWithGlide.loadImage(this, appendIcon)
        }
    }
}

/**
 * Mirrors bindErrorOrDescription: ERROR shows the notify string, and SUCCESS with a DEACTIVE
 * driver shows the server title. Other cases keep the existing text.
 */
fun TextView.bindTitleText(
    taxiPaymentTitleText: Resource<ResponseTaxiPaymentConfigAndDriverInfoDomain>?
) {
    if (taxiPaymentTitleText?.status == Resource.Status.ERROR) {
        text = resources.getString(R.string.notify)

    } else if (taxiPaymentTitleText?.status == Resource.Status.SUCCESS) {
        if (taxiPaymentTitleText.data?.status == TaxiPaymentDriverActiveEnum.DEACTIVE)
            text = taxiPaymentTitleText.data?.title
    }
}

/**
 * A non-empty URL is loaded with 2px padding so the image nearly fills the view. A null or empty
 * value shows the local car drawable inset by 40px on each side.
 */
fun ImageView.bindImageOrPlaceholder(taxiPaymentImageIcon: String?) {
    if (taxiPaymentImageIcon != null && taxiPaymentImageIcon.isNotEmpty()) {
        setPadding(2, 2, 2, 2)
        LoadWithGlide.loadSimple(this, taxiPaymentImageIcon)
    } else {
        setPadding(40, 40, 40, 40)
        setImageResource(R.drawable.ic_car)
    }
}

/**
 * A null count leaves the text unchanged. Otherwise the count is inserted into the
 * passengers_count format string.
 */
fun TextView.bindPassengersCount(taxiPaymentPassengers: String?) {
    taxiPaymentPassengers?.let { count ->
        text = String.format(
            context.resources.getString(R.string.passengers_count), count
        )
    }
}

/**
 * Total is the fare multiplied by the driver count, with a null count treated as 0 and a null fare
 * giving 0. For example, a fare of 15000 and 3 gives 45000 before formatting.
 */
fun TextView.bindTotalAmount(totalFare: Long?, totalDriver: Int?) {
    text =
        (totalFare?.times((totalDriver ?: 0))
            ?: 0).toString().placeCommaPriceFormat(context)
}

/**
 * Styles the amount input from the recommendation list, current amount, lock and apply flags: text
 * size, max lines, background and padding.
 */
fun TextInputEditText.bindAmountInput(
    taxiPaymentDetailsDriver: List<ResponseTaxiPaymentAmountDetailDomain>?,
    taxiPaymentAmountValue: Long?,
    taxiPaymentShouldApplyAmount: Boolean?,
    taxiPaymentIsLockedAmount: Boolean?,
    taxiPaymentMaxAmount: Long?,
    taxiPaymentExtraAmount: Long?,
    taxiPaymentCheckText: Event<Boolean>?,
) {
    // The check event is read with peekContent, and the elevation and padding effect runs only
    // when it holds true.
    if (taxiPaymentCheckText?.peekContent() == true) {
        setElevationAndPadding(repeatCount = 1)
    }
    // The selected text size is used only for a non-null, non-zero amount. Both null and 0 count
    // as unselected.
    setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        resources.getDimension(
            if (taxiPaymentAmountValue == null || taxiPaymentAmountValue == 0L) R.dimen.taxi_payment_amount_input_size_unselected else R.dimen.taxi_payment_amount_input_size_selected
        ),
    )
    // The line limit equals the character length of the formatted maximum amount. A null maximum
    // is formatted as 0.
    setMaxLines(
        ("${taxiPaymentMaxAmount ?: 0}").placeCommaPriceFormat(context).length
    )
    // Without recommendations, an unlocked field with a non-zero amount gets locked_normal, and
    // every other case gets an error shape. With recommendations, a locked field gets an error
    // shape and an unlocked one gets locked_normal. In both branches, the error shape is the
    // selected variant only when shouldApply is true.
    background =
        if (taxiPaymentDetailsDriver.isNullOrEmpty()) {
            if (taxiPaymentIsLockedAmount != true && taxiPaymentAmountValue != null && taxiPaymentAmountValue != 0L) {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.taxi_payment_shape_bg_text_input_amount_locked_normal
                )
            } else {
                if (taxiPaymentShouldApplyAmount == true)
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.taxi_payment_shape_bg_text_input_amount_error_selected
                    )
                else
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.taxi_payment_shape_bg_text_input_amount_error_normal
                    )
            }
        } else {
            if (taxiPaymentIsLockedAmount == true) {
                if (taxiPaymentShouldApplyAmount == true)
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.taxi_payment_shape_bg_text_input_amount_error_selected
                    )
                else
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.taxi_payment_shape_bg_text_input_amount_error_normal
                    )
            } else
                ContextCompat.getDrawable(
                    context,
                    R.drawable.taxi_payment_shape_bg_text_input_amount_locked_normal
                )
        }
    // Padding is set after the background because assigning a drawable that carries its own
    // padding can replace the view's padding.
    setPadding(
        24,
        0,
        12,
        0,
    )
}

/**
 * Chooses between a min–max description and a per-passenger amount, and colors it by selection or
 * as danger.
 */
fun TextView.bindAmountRange(
    taxiPaymentDetailsDriver: List<ResponseTaxiPaymentAmountDetailDomain>?,
    taxiPaymentAmountIsPerPassenger: Boolean?,
    taxiPaymentAmountMax: Long,
    taxiPaymentAmountMin: Long,
    taxiPaymentAmountPerPassenger: Long?,
    taxiPaymentSelectionIsSelected: Boolean?,
) {
    // Without recommendations, the min–max text is always shown. The color is primary or
    // placeholder, depending on selection, when the amount is per passenger or the per-passenger
    // amount is null or 0. Otherwise it is danger.
    if (taxiPaymentDetailsDriver.isNullOrEmpty()) {
        text = String.format(
            context.resources.getString(R.string.payment_min_max_cap_desc),
            taxiPaymentAmountMin.toString().placeCommaPriceFormat(context),
            taxiPaymentAmountMax.toString().placeCommaPriceFormat(context)
        )
        setTextColor(
            if (taxiPaymentAmountIsPerPassenger == true || (taxiPaymentAmountPerPassenger == null || taxiPaymentAmountPerPassenger == 0L))
                ContextCompat.getColor(context, if (taxiPaymentSelectionIsSelected == true) R.color.primary else R.color.placeHolder)
            else
                ContextCompat.getColor(context, R.color.danger)
        )
    } else {
        // With recommendations, per-passenger mode shows the per-passenger amount, using 0 when it
        // is null. Any other mode shows the min–max text.
        text = if (taxiPaymentAmountIsPerPassenger == true) {
            String.format(
                context.resources.getString(R.string.payment_amount_per_passenger),
                (taxiPaymentAmountPerPassenger ?: 0L).getCommaPriceFormat(context)
            )
        } else {
            String.format(
                context.resources.getString(R.string.payment_min_max_cap_desc),
                taxiPaymentAmountMin.toString().placeCommaPriceFormat(context),
                taxiPaymentAmountMax.toString().placeCommaPriceFormat(context)
            )
        }
        // Unlike the branch above, here any non-per-passenger case is danger, whatever the
        // per-passenger amount is.
        setTextColor(
            if (taxiPaymentAmountIsPerPassenger == true)
                if (taxiPaymentSelectionIsSelected == true)
                    ContextCompat.getColor(context, R.color.primary)
                else
                    ContextCompat.getColor(context, R.color.placeHolder)
            else
                ContextCompat.getColor(context, R.color.danger)
        )
    }
}

fun MaterialButton.bindSelectionStyle(
    taxiPaymentSelectionIsSelected: Boolean?,
) {
    isAllCaps = false
    val context = context
    // Null counts as unselected, so the button is disabled and drawn with the gray stroke and
    // background.
    isEnabled = taxiPaymentSelectionIsSelected == true
    if (taxiPaymentSelectionIsSelected == true) {
        setStrokeColorResource(DesignR.color.primary)
        setStrokeWidthResource(DesignR.dimen.thin_stroke_width)
        setTextColor(ContextCompat.getColor(context, DesignR.color.white))
        setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.primary))
    } else {
        setStrokeColorResource(DesignR.color.grayM500)
        setStrokeWidthResource(DesignR.dimen.thick_stroke_width)
        setTextColor(ContextCompat.getColor(context, DesignR.color.blackL300))
        setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.backgroundElevation))
    }
}

fun View.bindVisibility(
    taxiPaymentSelectionDriverState: TaxiPaymentDriverActiveEnum?,
    taxiPaymentSelectionDriver: Resource<ResponseTaxiPaymentConfigAndDriverInfoDomain>?,
    taxiPaymentSelectionShouldActiveComponent: Boolean
) {
    // The component counts as unavailable on ERROR, or on SUCCESS when the separately passed state
    // is DEACTIVE. The view is GONE when that result equals the flag. For example, with ERROR, a
    // view with the flag true is hidden and a view with the flag false is shown, so paired views
    // display exclusively.
    visibility =
        if ((taxiPaymentSelectionDriver?.status == Resource.Status.ERROR || (taxiPaymentSelectionDriver?.status == Resource.Status.SUCCESS && taxiPaymentSelectionDriverState == TaxiPaymentDriverActiveEnum.DEACTIVE)) == taxiPaymentSelectionShouldActiveComponent) View.GONE else View.VISIBLE
}

fun MaterialButton.bindRecommendationItem(
    recommendationItem: ResponseTaxiPaymentAmountDetailDomain,
    taxiPaymentFareDetailsInputDriver: Long?,
) {
    // The amount is formatted before the local context is declared, so both calls read the view's
    // context.
    val amountFormatted =
        recommendationItem.amount.toString().placeCommaPriceFormat(context)
    isAllCaps = false
    val context = context
    text = SpannableString(amountFormatted).apply {
        // The bold span covers the whole formatted amount.
        setSpan(StyleSpan(Typeface.BOLD), 0, length, 0)
    }
    // An item is highlighted only when its amount equals the entered amount. A null input never
    // matches, so every item uses the plain style.
    if (taxiPaymentFareDetailsInputDriver != null && recommendationItem.amount == taxiPaymentFareDetailsInputDriver) {
        setStrokeColorResource(R.color.primary)
        setStrokeWidthResource(R.dimen.thick_stroke_width)
        setTextColor(ContextCompat.getColor(context, R.color.primary))
        setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.secondary))
    } else {
        setStrokeColorResource(R.color.surface)
        setStrokeWidthResource(R.dimen.thin_stroke_width)
        setTextColor(ContextCompat.getColor(context, R.color.placeHolder))
        setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white))
    }
}


fun ImageView.bindImageUrl(imageUrl: String?) {
    // A null URL leaves the previously shown image in place.
    imageUrl?.let {
        LoadWithGlide.loadImage(this, it)
    }
}

fun RecyclerView.updateRecyclerView(
    taxiPaymentDetailsValidDriver: Event<Boolean>?,
    taxiPaymentDetailsInputDriver: List<ResponseTaxiPaymentAmountDetailDomain>?,
) {
    // The list is pushed only when the validity event holds true and the list is non-null, and it
    // runs through runWhenReady. The adapter is expected to be an
    // AdapterTaxiPaymentRecommendations.
    if (taxiPaymentDetailsValidDriver?.peekContent() == true && taxiPaymentDetailsInputDriver != null)
        runWhenReady(this) {
            (adapter as AdapterTaxiPaymentRecommendations).setItems(
                taxiPaymentDetailsInputDriver
            )
        }
}
