/*
 * Shows one icon choice in a list row: a selected icon loads in full colour, while an unselected
 * one loads as an 18dp drawable tinted with one colour. The item is stored in the row's tag so a
 * single shared click listener can tell which icon was tapped.
 */
package com.prisalin.card_to_card.ui.repeatTransactionsEdit

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.imageloader.LoadWithGlide
import model.PlateDetailsResult
import resources.R
import databinding.ItemIconBinding

class IconRepeatTransActionViewHolder(private val binding: ItemIconBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        item: PlateDetailsResult,
        onItemClickListener: View.OnClickListener,
    ) {
        // The background is set again on every bind, so a recycled row always starts from the same
        // background.
        binding.root.background = ResourcesCompat.getDrawable(
            binding.root.context.resources,
            R.drawable.bg_icon_item, null
        )
        if (item.selected) {
            // A missing icon is passed as an empty string instead of null.
            LoadWithGlide.loadImage(binding.image, item.icon ?: "")
            // A recycled holder may still carry the tint from an earlier unselected item, so it is
            // cleared here.
            binding.image.clearColorFilter()
        } else {
            // The 18dp size becomes pixels for the current screen density; at a density of 2.0
            // that is 36 px.
            LoadWithGlide.loadDrawable(
                binding.image.context, item.icon ?: "",
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 18F,
                    binding.image.context.resources.displayMetrics
                )
                    .toInt()
            ) { drawable: Drawable? ->
                binding.image.setImageDrawable(drawable)
                // The tint is applied in the callback, right after the drawable is set. SRC_IN
                // keeps only the icon's shape and fills it with the tint colour.
                binding.image.setColorFilter(
                    ResourcesCompat.getColor(
                        binding.image.resources,
                        R.color.icon_tint,
                        null
                    ), PorterDuff.Mode.SRC_IN
                )
            }
        }

        // The click listener gets the tapped view, and it reads the bound item back from this tag.
        binding.root.tag = item
        binding.root.setOnClickListener(onItemClickListener)
    }
}
