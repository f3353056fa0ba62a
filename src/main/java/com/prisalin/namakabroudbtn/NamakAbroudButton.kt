/*
 * A compound button view that inflates a layout holding a title, an icon and a BadgeMainBack
 * badge. It reads its styled attributes once during construction and applies them to those child
 * views, then adds the inflated view to itself. The state value picks the title colour through
 * applyButtonState, and explicit attributes applied after that override it. The public getters and
 * setters later read or change the same child views, which initViews must already have assigned
 * from the constructor.
 */
package com.prisalin.namakabroudbtn

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import ex.ButtonLayout
import ex.ButtonStyleable
import ex.FragmentTransactionsDetailBinding
import ex.TransactionInfoAdapter

class NamakAbroudButton : FrameLayout {

    /**
     * Button Texts
     */
    private var title: String? = null

    //comingSoonBadge Available
    private var comingSoonVisible: Boolean = false

    //Button Color Changer
    private var buttonState: Int = 0


    /**
     * -1 means no title colour attribute was given, so the colour set by the state stays.
     */
    private var titleColor = -1
    /**
     * -1 means no icon attribute was given, so the layout's own image is kept.
     */
    private var iconResId = -1
    private var titleTopMargin: Float = 0f

    /**
     * Button Icons
     */
    private var iconSize: Float = 0f
    /**
     * 0 means no tint. Any other colour is applied with SRC_IN, which fills the icon's shape with
     * that colour.
     */
    private var iconTint = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    /**
     * States 0 and 1 each set a title colour from resources, and only state 1 also clears the
     * icon's colour filter. Any other value changes nothing.
     */
    private fun applyButtonState() {
        when (buttonState) {

            0 -> {
                titleView.setTextColor(ContextCompat.getColor(context, FragmentTransactionsDetailBinding.titleColorState0))
            }

            1 -> {
                titleView.setTextColor(ContextCompat.getColor(context, FragmentTransactionsDetailBinding.titleColorState1))
                iconView.clearColorFilter()

            }

        }
    }

    private fun initViews(attrs: AttributeSet?) {
        // Passing this as the parent with attachToRoot false gives the root FrameLayout params,
        // and the view is added to this one at the end of the method.
        val view = LayoutInflater.from(context).inflate(ButtonLayout.namakAbroudButtonLayout, this, false)
        titleView = view.findViewById(TransactionInfoAdapter.textViewButtonTitle)
        comingSoonBadge = view.findViewById(TransactionInfoAdapter.textViewButtonComingSoon)
        iconView = view.findViewById(TransactionInfoAdapter.imageViewButtonIcon)

        // The array is recycled right after the last read, before any value is applied to a view.
        val typedArray = view.context.obtainStyledAttributes(attrs, ButtonStyleable.namakAbroudButtonAttrs)

        title = typedArray.getString(ButtonStyleable.namakAbroudButtonTitle)
        buttonState = typedArray.getInteger(ButtonStyleable.namakAbroudButtonState, 0)
        titleColor = typedArray.getColor(ButtonStyleable.namakAbroudButtonTitleColor, -1)
        iconResId = typedArray.getResourceId(ButtonStyleable.namakAbroudButtonIcon, -1)
        // If the attribute is missing, the badge is shown by default.
        comingSoonVisible = typedArray.getBoolean(ButtonStyleable.namakAbroudButtonComingSoon, true)
        // Get attributes value
        titleTopMargin = typedArray.getDimension(ButtonStyleable.namakAbroudButtonTitleTopMargin, 0f)
        iconTint = typedArray.getColor(ButtonStyleable.namakAbroudButtonIconTint, 0)
        // The default size is 30dp in pixels, for example 90px on a density-3 screen.
        iconSize = typedArray.getDimension(ButtonStyleable.namakAbroudButtonIconSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, typedArray.resources.displayMetrics))

        typedArray.recycle()
        // This runs before the explicit title colour is applied, so a given titleColor attribute
        // wins over the state colour.
        applyButtonState()

        // Apply attributes
        titleView.text = title
        if (titleColor != -1) {
            titleView.setTextColor(titleColor)
        }
        if (iconResId != -1) {
            iconView.setImageResource(iconResId)
        }
        comingSoonBadge.visibility = if (!comingSoonVisible) INVISIBLE else VISIBLE
        (titleView.layoutParams as ConstraintLayout.LayoutParams).topMargin = titleTopMargin.toInt()

        if (iconTint != 0) {
            iconView.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN)
        }

        (iconView.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = iconSize.toInt()
            height = iconSize.toInt()
        }

        this.addView(view)
    }

    private lateinit var comingSoonBadge: BadgeMainBack

    private lateinit var iconView: ImageView

    private lateinit var titleView: TextView

    /**
     * Gives callers direct access to the inner icon view, which they can change after
     * construction.
     */
    fun getIconView(): ImageView {
        return iconView
    }

    fun setComingSoonVisible(visible: Boolean) {
        // INVISIBLE keeps the badge's space in the layout.
        comingSoonBadge.visibility = if (visible) VISIBLE else INVISIBLE
    }

    fun getTitleView(): TextView {
        return titleView
    }

    fun getButtonState(): Int {
        return buttonState
    }

    /**
     * A null resource id leaves the current icon unchanged, while the Drawable overload below
     * clears the image when given null.
     */
    fun setItemIcon(drawable: Int?) {
        drawable?.let { iconView.setImageResource(it) }
    }

    fun setItemIcon(drawable: Drawable?) {
        iconView.setImageDrawable(drawable)
    }

    /**
     * A null title leaves the current text unchanged.
     */
    fun setItemTitle(title: String?) {
        title?.let { titleView.text = title }
    }

    fun setItemTitle(title: Int?) {
        title?.let { titleView.text = resources.getString(it) }
    }

    /**
     * Re-applies the state colours, replacing any title colour set earlier. State 0 does not
     * remove an icon tint.
     */
    fun setStateButton(state: Int) {
        this.buttonState = state
        applyButtonState()
    }

    /**
     * Expects a colour resource id, which is resolved here, unlike the titleColor attribute, which
     * already holds a colour value.
     */
    fun setTitleColor(titleColor: Int?) {
        titleColor?.let { titleView.setTextColor(ContextCompat.getColor(context, titleColor)) }
    }
}
