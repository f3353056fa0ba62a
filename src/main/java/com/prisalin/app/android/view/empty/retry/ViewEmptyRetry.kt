/*
 * A RelativeLayout for empty and error screens. It reads a font, title, description and button
 * text from XML attributes, inflates its child layout and applies them. showEmptyState, showRetry
 * and showRetryWithDescription each set every child to a fixed combination and make the container
 * visible. The single show and hide methods change only one child. The lateinit views are assigned
 * during init, so every method can be called once the view is constructed.
 */
package com.prisalin.app.android.view.empty.retry

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.prisalin.app.android.R

class ViewEmptyRetry(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    /**
     * -1 means no font attribute was given; the typeface is applied only when this differs.
     */
    private var fontResId: Int = -1
    private var title: String? = null
    private var description: String? = null
    private var retryButtonText: String? = null

    private lateinit var titleView: TextView
    private lateinit var textViewDescription: TextView
    private lateinit var retryButton: Button
    private lateinit var emptyStateImage: ImageView


    init {
        setupViews(attrs)
    }

    private fun setupViews(attrs: AttributeSet?) {
        // With null attrs, the title, description and button text stay null, so those views start
        // with no text.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.ViewEmptyRetry).apply {
                fontResId = getResourceId(R.styleable.ViewEmptyRetry_font, -1)
                title = getString(R.styleable.ViewEmptyRetry_title)
                description = getString(R.styleable.ViewEmptyRetry_description)
                retryButtonText = getString(R.styleable.ViewEmptyRetry_buttonText)
                // The TypedArray is recycled only after all four values are read; reading from it
                // afterwards is not allowed.
                recycle()
            }
        }

        // The layout is inflated without attaching, then set up and added to this layout at the
        // end of setupViews.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_empty_retry, this, false)

        titleView = view.findViewById(R.id.textView_empty_retry_title)
        textViewDescription = view.findViewById(R.id.textView_empty_retry_description)
        retryButton = view.findViewById(R.id.button_empty_retry_retry)
        emptyStateImage = view.findViewById(R.id.imageView_empty_state)

        if (fontResId != -1) {
            titleView.typeface = ResourcesCompat.getFont(context, fontResId)
            textViewDescription.typeface = ResourcesCompat.getFont(context, fontResId)
            retryButton.typeface = ResourcesCompat.getFont(context, fontResId)
        }

        titleView.text = title
        textViewDescription.text = description
        retryButton.text = retryButtonText

        addView(view)
    }

    fun hideDescription() {
        textViewDescription.visibility = GONE
    }

    /**
     * hide and hideAll only hide the container and leave each child's visibility unchanged.
     */
    fun hide() {
        visibility = GONE
    }

    fun hideEmptyStateImage() {
        emptyStateImage.visibility = GONE
    }

    fun hideAll() {
        visibility = GONE
    }

    fun hideRetryButton() {
        retryButton.visibility = GONE
    }

    fun hideTitle() {
        titleView.visibility = GONE
    }

    /**
     * This replaces any click listener set earlier, including one set by showRetry or
     * showRetryWithDescription.
     */
    fun setOnRetryListener(onButtonClick: () -> Unit) {
        retryButton.setOnClickListener { onButtonClick() }
    }

    fun showDescription() {
        textViewDescription.visibility = VISIBLE
    }

    /**
     * The retry button is hidden, and the title, image and description are shown; a null
     * description clears the text but leaves its view visible.
     */
    fun showEmptyState(emptyText: String, description: String? = null) {
        titleView.text = emptyText
        retryButton.visibility = GONE
        titleView.visibility = VISIBLE
        emptyStateImage.visibility = VISIBLE
        textViewDescription.text = description
        textViewDescription.visibility = VISIBLE
        visibility = VISIBLE
    }

    fun showEmptyStateImage() {
        emptyStateImage.visibility = VISIBLE
    }

    /**
     * The title and button are shown, the description is cleared and hidden, and the image is
     * hidden.
     */
    fun showRetry(retryTitle: String, retryButtonText: String, onButtonClick: () -> Unit) {
        titleView.visibility = VISIBLE
        titleView.text = retryTitle
        retryButton.visibility = VISIBLE
        textViewDescription.text = null
        textViewDescription.visibility = GONE
        retryButton.text = retryButtonText
        retryButton.setOnClickListener { onButtonClick() }
        emptyStateImage.visibility = GONE
        visibility = VISIBLE
    }

    fun showRetryButton() {
        retryButton.visibility = VISIBLE
    }

    fun setImage(drawable: Drawable?) {
        emptyStateImage.setImageDrawable(drawable)
    }

    /**
     * Same as showRetry, except that the description and image stay visible.
     */
    fun showRetryWithDescription(
        retryTitle: String,
        retryButtonText: String,
        description: String?,
        onButtonClick: () -> Unit
    ) {
        titleView.visibility = VISIBLE
        titleView.text = retryTitle
        textViewDescription.text = description
        textViewDescription.visibility = VISIBLE
        retryButton.visibility = VISIBLE
        retryButton.text = retryButtonText
        retryButton.setOnClickListener { onButtonClick() }
        emptyStateImage.visibility = VISIBLE
        visibility = VISIBLE
    }

    fun showTitle() {
        titleView.visibility = VISIBLE
    }
}
