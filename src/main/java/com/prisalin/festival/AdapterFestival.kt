/*
 * Binds each festival item into a row by loading two images through Glide, setting a title, and
 * building the container background from a vertical gradient layered under a stroke drawable.
 * Items are compared by plain equality for both the same-item and same-contents checks, so any
 * changed field makes a row count as a new item. Click handling goes straight to the base adapter.
 */
package com.prisalin.festival

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.prisalin.common.base.RecyclerAdapterBase
import com.prisalin.design_system.tools.ColorResolver
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.festival.FestivalItemDomain
import kotlinx.android.synthetic.main.row_festival_actions.view.*
import ui.graphics.measure.pixel.dp2px

class AdapterFestival(onItemClick: (View) -> Unit) : RecyclerAdapterBase<FestivalItemDomain>(
    { old, new -> old == new },
    { old, new -> old == new },
    onItemClick
) {
    override fun onBindViewHolder(
        holder: ViewHolderBase,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        getItem(position).apply {
            holder.itemView.run {
                // Null image addresses and a null text are passed on as empty strings rather than
                // skipped.
                LoadWithGlide.loadImage(row_festival_point, this@apply.point.orEmpty())
                LoadWithGlide.loadImage(row_festival_actions_icon, this@apply.icon.orEmpty())
                row_festival_actions_title.text = this@apply.text.orEmpty()
                row_festival_actions_container.run {
                    background = LayerDrawable(
                        arrayOf(
                            GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM,
                                // a gradient needs at least two colors
                                color?.run {
                                    // Inside this run, size is the color list's own size; each
                                    // entry goes through ColorResolver to become a color int, and
                                    // a list of zero or one entries gives null, so the gradient
                                    // gets no colors at all.
                                    if (size > 1)
                                        color?.map { ColorResolver.resolveColor(it) }?.toIntArray()
                                    else null
                                }
                            ).also {
                                // The 8dp corner radius is converted to pixels for the device's
                                // density.
                                it.cornerRadius = context.dp2px(8).toFloat()
                            },
                            ResourcesCompat.getDrawable(resources, R.drawable.strok_bg, null)
                        )
                    )
                }
            }
        }
    }

    override fun getItemLayoutRes(viewType: Int): Int = R.layout.row_festival_actions
}
