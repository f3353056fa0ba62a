/*
 * Fills one toll-plate RecyclerView row: bind passes the item and view model to the data-binding
 * layout, then draws the plate and loads the item's image.
 */
package com.prisalin.toll.ui.main.plates

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.toll.PlateItemInfoTollDomain
import com.prisalin.toll.ui.main.ViewModelMainToll
import databinding.TollMainPlatesBinding

class TollMainPlatesViewHolder constructor(parent: View): RecyclerView.ViewHolder(parent) {
    /**
     * Bound once per holder and reused whenever the row is recycled.
     */
    private val binding = TollMainPlatesBinding.bind(parent)
    fun bind(item: PlateItemInfoTollDomain, viewModel: ViewModelMainToll) {
        binding.item = item
        binding.viewModel = viewModel
        with(binding.carPlate) {
            // Null colours fall back to fixed strings, so bindPlate gets non-null values.
            bindPlate(
                item.first,
                item.color ?: "ffffff",
                item.textColor ?: "000000",
                item.third,
                item.forth
            ) {
                LoadWithGlide.load(it, item.imageUrl ?: "")
            }
        }
    }
}
