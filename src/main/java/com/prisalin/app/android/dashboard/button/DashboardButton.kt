/*
 * Builds a dashboard tile by inflating a layout into this FrameLayout and filling its title, icon
 * and coming-soon label from the view's custom XML attributes. After construction, the public
 * setters change those same child views. Each setter finds its child through findCachedView, which
 * stores findViewById results in a map keyed by view id. initView runs from init, so the inflated
 * layout is already a child before any setter or cached lookup can run.
 */
package com.prisalin.app.android.dashboard.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prisalin.app.android.R

/**
 * Dashboard item view showing an icon, a title and an optional coming-soon label.
 */

class DashboardButton(context: Context?, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var text: String? = null
    private var textColor: Int = -1
    private var imageResId: Int = -1

    init {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        // attachToRoot is false, so the inflated view is attached only by the explicit addView at
        // the end.
        val inflatedView = LayoutInflater.from(context).inflate(
            R.layout.item_dashboar_button,
            this,
            false
        )
        // The typed array must be read before the recycle call below, because it cannot be used
        // after recycling.
        val attrsReader =
            inflatedView.context.obtainStyledAttributes(attrs, R.styleable.DashboardButton)
        text = attrsReader.getString(R.styleable.DashboardButton_db_text)
        textColor = attrsReader.getColor(R.styleable.DashboardButton_db_text_color, -1)
        imageResId = attrsReader.getResourceId(R.styleable.DashboardButton_db_image, -1)
        val comingSoon =
            attrsReader.getBoolean(R.styleable.DashboardButton_db_comingSoon, !inflatedView.isEnabled)
        attrsReader.recycle()

        inflatedView.findViewById<TextView>(R.id.text_view_dashboard_button_title).text = text
        inflatedView.findViewById<TextView>(R.id.text_view_dashboard_button_title).setTextColor(textColor)
        inflatedView.findViewById<ImageView>(R.id.image_view_dashboard_icon).setImageResource(imageResId)
        // Shown when db_comingSoon is true (unset: when the inflated view is disabled), kept invisible but laid out otherwise.
        inflatedView.findViewById<TextView>(R.id.text_view_dashboard_button_coming_soon).visibility =
            if (comingSoon) View.VISIBLE else View.INVISIBLE
        addView(inflatedView)
    }

    /**
     * Created on the first findCachedView call. An entry that holds null is looked up again on the
     * next request.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Null when no child carries the icon id.
     */
    val dashboardIcon: ImageView?
        get() = findCachedView(R.id.image_view_dashboard_icon) as ImageView?

    fun showComingSoonLabel(
        state: Boolean,
        label: String
    ) {
        // With an empty label nothing changes, so state is ignored as well.
        if (label.isNotEmpty()) {
            (findCachedView(R.id.text_view_dashboard_button_coming_soon) as TextView).apply {
                visibility = if (state) View.VISIBLE else View.INVISIBLE
                text = label
            }
        }
    }

    /**
     * Takes a drawable resource id; null leaves the current image as it is.
     */
    fun setDashboardItemIcon(icon: Int?) {
        icon?.let {
            (findCachedView(R.id.image_view_dashboard_icon) as ImageView).setImageResource(it)
        }
    }

    fun setDashboardItemTitle(title: Int?) {
        // Takes a string resource id, which is resolved through resources.
        title?.let {
            (findCachedView(R.id.text_view_dashboard_button_title) as TextView).text =
                resources.getString(title)
        }
    }

    fun setDashboardTitleColor(color: Int?) {
        // Expects a color resource id resolved through ContextCompat, unlike db_text_color, which
        // supplies a ready color value.
        color?.let {
            (findCachedView(R.id.text_view_dashboard_button_title) as TextView).setTextColor(
                ContextCompat.getColor(context, color)
            )
        }
    }

    /**
     * Unlike the resource-id overload, a null drawable is passed on and clears the image.
     */
    fun setDashboardItemIcon(drawable: Drawable?) {
        (findCachedView(R.id.image_view_dashboard_icon) as ImageView).setImageDrawable(drawable)
    }

    fun setDashboardItemTitle(value: String?) {
        value?.let {
            (findCachedView(R.id.text_view_dashboard_button_title) as TextView).text = it
        }
    }

    /**
     * For example, the first call with the title id runs findViewById and stores the result. Later
     * calls return the stored view without searching the hierarchy again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
