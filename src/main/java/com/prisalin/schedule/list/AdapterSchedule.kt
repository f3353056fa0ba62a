/*
 * Binds schedule items to a single row layout: each bind wires a click listener, loads the image,
 * fills text fields from the item's detail map and builds a layered rounded background. The base
 * list adapter diffs submitted lists with the two lambdas passed here. Clicks go to `primaryClick`
 * with the item at the holder's position at click time.
 */
package com.prisalin.schedule.list

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView

import com.prisalin.common.base.BaseListAdapter

import app.common.util.extension.toColor

import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.schedule.DetailItemTopUpPosition
import com.prisalin.mini_domain.model.schedule.ScheduleItemDomain

import core.common.ui.extensions.px

import util.BitmapUtils

import schedule.R

/**
 * Rows count as the same item when `uid` matches, so two items with null `uid` also match. A
 * content change is any inequality of the whole item, which triggers a rebind.
 */
class AdapterSchedule : BaseListAdapter<ScheduleItemDomain>(
    areItemsTheSame = { oldItem, newItem -> oldItem.uid == newItem.uid }, areContentsTheSame = { oldItem, newItem ->
        oldItem == newItem
    }
) {

    // Every position reports the same type, so all rows share one kind of holder.
    override fun getItemViewType(position: Int): Int = R.layout.item_schedule

    override fun onBindViewHolder(holder: BaseListAdapter<ScheduleItemDomain>.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        with(holder) {
            itemView.setOnClickListener {
                // The position is read when the click happens rather than captured at bind. After
                // a diff moves the row, the captured value would point at another item.
                val clickedPosition = holder.adapterPosition
                // A holder whose row is being removed has no position, so the click is dropped.
                if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // With no `primaryClick` set, nothing happens.
                primaryClick?.invoke(getItem(clickedPosition), itemView)
            }

            val details = item.viewDetail.details
            LoadWithGlide.loadWithOptions(
                itemView.findViewById<ImageView>(R.id.imageViewSchedule),
                item.viewDetail.imageId.orEmpty()
            )
            // Title and description come from the cell-number detail. Each is cleared when its
            // key is absent.
            if (details.containsKey(DetailItemTopUpPosition.CELL_NUMBER.pos)) {
                val position = DetailItemTopUpPosition.CELL_NUMBER
                itemView.findViewById<TextView>(R.id.textViewScheduleDetailTitle).text = details[position.pos]?.name
                itemView.findViewById<TextView>(R.id.textViewScheduleDetailDescription).text = details[position.pos]?.value
            } else {
                // Clearing matters because holders are reused, and a recycled row would otherwise
                // keep the previous item's title and description.
                itemView.findViewById<TextView>(R.id.textViewScheduleDetailTitle).text = null
                itemView.findViewById<TextView>(R.id.textViewScheduleDetailDescription).text = null
            }
            if (details.containsKey(DetailItemTopUpPosition.AMOUNT.pos)) {
                itemView.findViewById<TextView>(R.id.textViewScheduleAmount).text = details[DetailItemTopUpPosition.AMOUNT.pos]?.value
            } else {
                // Cleared for the same reason: a reused row must not show an older amount.
                itemView.findViewById<TextView>(R.id.textViewScheduleAmount).text = null
            }
            itemView.findViewById<TextView>(R.id.textViewScheduleTitle).text = item.viewDetail.title
            // `nextRun` is shown as given, without formatting.
            itemView.findViewById<TextView>(R.id.textViewTime).text = item.nextRun
            // Gradient of the item's colors with a rounded bitmap layered on top
            itemView.findViewById<ConstraintLayout>(R.id.container).background = LayerDrawable(
                arrayOf(
                    GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        item.viewDetail.color?.map { it.toColor() }?.toIntArray()).apply {
                        // Both layers use the same corner radius, so the bitmap's corners line up
                        // with the gradient's.
                        cornerRadius = itemView.context.px(8).toFloat()
                    },
                    RoundedBitmapDrawableFactory.create(itemView.context.resources, BitmapUtils.getBitmap(itemView.context, R.drawable.ic_rectangle_2517)).apply {
                        cornerRadius = itemView.context.px(8).toFloat()
                    }
                )
            )
        }
    }
}
