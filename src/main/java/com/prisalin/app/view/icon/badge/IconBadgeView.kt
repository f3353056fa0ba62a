/*
 * A layout that inflates an icon with a badge image on each side and reads its settings from XML
 * attributes. The badgePosition attribute picks the side that showBadge uses by default,
 * badgeVisible shows or hides the badges, and icon sets the drawable. The icon can be changed
 * later through setIconRes or setIconDrawable.
 */
package com.prisalin.app.view.icon.badge

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import iconbadge.R

class IconBadgeView constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    /**
     * This initializer runs before the init block below, so the attribute value read there is not
     * overwritten.
     */
    private var badgePosition = BadgePosition.START

    private lateinit var badgeStart: ImageView
    private lateinit var badgeEnd: ImageView
    private lateinit var icon: AppCompatImageView

    private fun hideBadges() {
        badgeStart.isVisible = false
        badgeEnd.isVisible = false
    }

    /**
     * Only turns one badge on; the other badge keeps its current visibility.
     */
    fun showBadge(position: BadgePosition = this.badgePosition) {
        when (position) {
            BadgePosition.START -> badgeStart.isVisible = true
            BadgePosition.END -> badgeEnd.isVisible = true
        }
    }

    /**
     * false hides both badges regardless of position.
     */
    fun setBadgeVisible(isVisible: Boolean) =
        if (isVisible) showBadge() else hideBadges()

    fun setIconRes(@DrawableRes res: Int) {
        setIconDrawable(ContextCompat.getDrawable(context, res))
    }

    fun setIconDrawable(drawable: Drawable?) {
        icon.setImageDrawable(drawable)
    }

    init {
        init(context, attrs)
    }

    fun init(context: Context, set: AttributeSet?) {
        inflate(context, R.layout.view_icon_badge, this).apply {
            badgeStart = findViewById(R.id.badge_start)
            badgeEnd = findViewById(R.id.badge_end)

            icon = findViewById(R.id.icon)
        }

        set?.let { attrs ->
            context.obtainStyledAttributes(attrs, R.styleable.IconBadgeView).apply {
                // Attribute values: 0 is START, 1 is END, and anything else falls back to START.
                badgePosition = when (getInt(R.styleable.IconBadgeView_badgePosition, 0)) {
                    0 -> BadgePosition.START
                    1 -> BadgePosition.END
                    else -> BadgePosition.START
                }

                // Read after badgePosition so that a visible badge appears on the configured side.
                setBadgeVisible(getBoolean(R.styleable.IconBadgeView_badgeVisible, false))

                setIconRes(getResourceId(R.styleable.IconBadgeView_icon, R.drawable.ic_default_icon))

                recycle()
            }
        }
    }
}
