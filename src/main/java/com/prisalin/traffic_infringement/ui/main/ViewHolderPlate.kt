/*
 * Binds one plate item to a list row: a tap passes the plate's plain number, number and vehicle
 * type to the click callback, a long press passes the whole item, and the plate view is drawn from
 * the plate parts and detail colors with its image loaded through Glide.
 */
package com.prisalin.traffic_infringement.ui.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPlatesDomain
import com.prisalin.traffic_infringement.databinding.ItemPlateBinding

class ViewHolderPlate(
    private val binding: ItemPlateBinding,
    private val onItemPlateClicked: (plainPlateNo: String, plateNo: String, vehicleType: Int) -> Unit,
    private val onItemPlateLongClicked: (plate: TrafficInfringementPlatesDomain) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: TrafficInfringementPlatesDomain) {
        binding.root.setOnClickListener {
            onPlateClick(item, it)
        }
        binding.root.setOnLongClickListener {
            onPlateLongClick(item, it)
        }
        // Missing plate parts fall back to empty strings so the view still gets drawn.
        binding.plateView.showPlate(
            item.plateParts?.first ?: "",
            item.plateDetail.color,
            item.plateDetail.fontColor,
            item.plateParts?.third ?: "",
            item.plateParts?.forth ?: ""
        ) { iv ->
            LoadWithGlide.loadImage(iv, item.plateDetail.imageId)
        }
    }

    private fun onPlateClick(item: TrafficInfringementPlatesDomain, view: View) =
        onItemPlateClicked(item.plainPlateNo, item.plateNo, item.vehicleType)

    private fun onPlateLongClick(item: TrafficInfringementPlatesDomain, view: View): Boolean {
        onItemPlateLongClicked(item)
        // Returning true consumes the long press.
        return true
    }
}
