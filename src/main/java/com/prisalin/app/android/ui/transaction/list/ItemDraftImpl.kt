/*
 * Binds one draft row. It formats the amount for the default locale, fills in the name,
 * description, styled amount label and image, and starts an expiry countdown each time the row is
 * bound. Row clicks reach clickHandler through dispatchClick, and the countdown's first callback
 * reaches actionHandler; both handlers are optional and receive this item's model.
 */
package com.prisalin.app.android.ui.transaction.list

import adapter.ListItem
import adapter.ListViewHolder
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.transaction.draft.DraftsItemDomain
import com.prisalin.app.android.timer.FrameTimerProgress
import countdown.ExpiryCountdown
import com.prisalin.app.android.image.loader.ImageLoader
import search.SearchableItem
import textstyle.TextStyler
import transformation.ImageTransformation
import java.text.NumberFormat
import java.util.Locale

class ItemDraftImpl(
    val model: DraftsItemDomain,
    private val picasso: ImageLoader
) : ListItem(model.creationDate), SearchableItem {
    // swap the Arabic thousands separator for the Arabic decimal separator
    private val amount = NumberFormat.getNumberInstance(Locale.getDefault()).format(model.amount)
        .replace('\u066c', '\u066b')

    /**
     * Called with the model when the row is clicked; while it is null, clicks do nothing.
     */
    var clickHandler: ((DraftsItemDomain) -> Unit)? = null
    /**
     * Called with the model from the countdown's first callback, and only for the latest bind of
     * the row view; null disables it.
     */
    var actionHandler: ((DraftsItemDomain) -> Unit)? = null

    /**
     * Delegates unchanged to the inherited matchesQuery.
     */
    override fun matchesQuery(query: String): Boolean = super.matchesQuery(query)

    private fun dispatchClick(impl: ItemDraftImpl, view: View) {
        impl.clickHandler?.invoke(impl.model)
    }

    override fun bind(viewHolder: ListViewHolder, position: Int) {
        viewHolder.itemView.apply {
            val amountText = context.getString(R.string.rial_format_text, amount)
            val status = context.getString(
                if (model.ownerSide == 1) {
                    R.string.plus
                } else {
                    R.string.minus
                }
            )
            // The label is amountText, a space, then the sign text.
            val label = String.format("%s %s", amountText, status)

            setOnClickListener { dispatchClick(this@ItemDraftImpl, it) }
            findViewById<TextView>(R.id.tvName).text = model.name
            findViewById<TextView>(R.id.tvDescription).text = model.description
            // Receives the full label together with the status and amount strings it was built
            // from.
            TextStyler.setTextColor(findViewById(R.id.textView_draft_amount), label, status, this@ItemDraftImpl.amount)
            picasso.load(
                model.imageId,
                ImageTransformation(),
                R.drawable.ic_placeholder_contacts,
                imageView = findViewById<AppCompatImageView>(R.id.imageView_draft)
            )

            // A new countdown starts on every bind, running from creationDate to expireDate. The
            // first callback hands the model to actionHandler, and the other two both redraw the
            // same progress view; only the countdown of the row view's latest bind does either.
            val bound = Any()
            // A fresh object is made for each bind, and every callback compares the tag by
            // identity. Once a later bind replaces the tag, the older countdown's callbacks do
            // nothing.
            setTag(R.id.frameTimerProgress, bound)
            ExpiryCountdown(360F)
                .start(
                    model.creationDate,
                    model.expireDate,
                    { if (getTag(R.id.frameTimerProgress) === bound) actionHandler?.invoke(model) },
                    { current, total -> if (getTag(R.id.frameTimerProgress) === bound) findViewById<FrameTimerProgress>(R.id.frameTimerProgress).updateProgress(current, total) },
                    { current, total -> if (getTag(R.id.frameTimerProgress) === bound) findViewById<FrameTimerProgress>(R.id.frameTimerProgress).updateProgress(current, total) }
                )
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.row_draft
    }
}
