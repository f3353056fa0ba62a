/*
 * Inflates a card layout with an icon, a text and an arrow, keeps references to those three views
 * and fills them from the DigiCardAction styled attributes. A missing drawable attribute leaves
 * the image from the layout in place, while icon tint and text color fall back to digi_text_color.
 * After construction, only the icon and the text can be changed through the public setters.
 */
package com.prisalin.design_system

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/**
 * Custom Card View with an icon, action text and an arrow
 */
class DigiCardAction @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var iconImage: AppCompatImageView
    private var arrowImage: AppCompatImageView
    private var actionText: AppCompatTextView

    init {
        inflate(context, R.layout.digi_custom_card_action, this)
        // During construction the view has no parent yet, so rootView is this view and the lookup
        // finds the freshly inflated children.
        iconImage = rootView.findViewById(R.id.iconImage)
        actionText = rootView.findViewById(R.id.actionText)
        arrowImage = rootView.findViewById(R.id.arrowImage)

        val themeAttr = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DigiCardAction,
            0, 0
        )
        val customText = themeAttr.getString(R.styleable.DigiCardAction_text)
        // getString gives null when the attribute is absent, which leaves the text view empty.
        setActionText(customText)

        val customIcon = themeAttr.getDrawable(R.styleable.DigiCardAction_iconDrawable)
        customIcon?.let { iconImage.setImageDrawable(it) }

        val customArrow = themeAttr.getDrawable(R.styleable.DigiCardAction_arrowDrawable)
        customArrow?.let { arrowImage.setImageDrawable(it) }

        // The tint is applied even without a tintColor attribute, so the icon is always drawn in
        // one flat color.
        iconImage.setColorFilter(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The two-argument getColor exists from API 23; older versions use the
                // single-argument form with the same resource.
                themeAttr.getColor(
                    R.styleable.DigiCardAction_tintColor,
                    resources.getColor(R.color.digi_text_color, null)
                )
            } else {
                themeAttr.getColor(
                    R.styleable.DigiCardAction_tintColor,
                    resources.getColor(R.color.digi_text_color)
                )
            }
        )

        actionText.setTextColor(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                themeAttr.getColor(
                    R.styleable.DigiCardAction_textColor,
                    resources.getColor(R.color.digi_text_color, null)
                )
            } else {
                themeAttr.getColor(
                    R.styleable.DigiCardAction_textColor,
                    resources.getColor(R.color.digi_text_color)
                )
            }
        )

        // Runs after the last attribute read, since the TypedArray must not be used once recycled.
        themeAttr.recycle()
    }

    /**
     * Set icon for Card View
     */
    fun setActionIcon(image: Drawable?) {
        iconImage.setImageDrawable(image)
    }

    /**
     * Set text for Card View
     */
    fun setActionText(text: String?) {
        actionText.text = text
    }
}
