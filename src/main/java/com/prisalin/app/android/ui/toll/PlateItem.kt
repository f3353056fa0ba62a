/*
 * Binds one plate entry into a list row. It fills the plate view with the plate's values and
 * colors, loads the plate image through the image loader, and makes the view read-only. Taps and
 * long presses go to the callback with a flag that tells them apart, and a progress bar shows
 * while the plate is loading.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.image.loader.ImageLoader
import android.view.View
import android.widget.ProgressBar
import com.prisalin.app.android.R
import com.prisalin.app.android.view_plate.ViewPlate
import com.prisalin.navigation.model.toll.NavModelPlateItemInfo
import listitem.Item

class PlateItem(val plate: NavModelPlateItemInfo,
                val imageLoader: ImageLoader,
                private val clickListener: (item: NavModelPlateItemInfo, longClick: Boolean) -> Unit) : Item {
    override fun getLayout(): Int = R.layout.item_car_plate_congestion

    override fun bind(itemView: View) {
        // A null background color falls back to white, and a null text color falls back to black.
        itemView.findViewById<ViewPlate>(R.id.plateView).setPlateValues(plate.first, plate.color
                ?: "ffffff", plate.textColor ?: "000000", plate.third, plate.forth) {
            this@PlateItem.imageLoader.load(plate.imageUrl, imageView = it)
        }
        itemView.findViewById<ViewPlate>(R.id.plateView).setEditable(false)
        itemView.findViewById<ViewPlate>(R.id.plateView).setOnLongClickListener {
            clickListener(plate, true)
            // Returning true marks the long press as handled, so Android does not also deliver a
            // normal click for it.
            return@setOnLongClickListener true
        }
        itemView.findViewById<ViewPlate>(R.id.plateView).setOnClickListener { clickListener(plate, false) }
        itemView.findViewById<ProgressBar>(R.id.plateProgress).visibility = if (plate.isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Each plate takes exactly one row.
     */
    override fun getCount(): Int = 1
}
