/*
 * Shows a list of plates through ListAdapter, which diffs each new list against the shown one.
 * Rows are matched by plate number and redrawn only when the plate's data differs. A row's click
 * passes only a plate number, which is looked up in the current list so that the whole plate
 * reaches onPlateClicked.
 */
package main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPlatesDomain
import com.prisalin.traffic_infringement.databinding.ItemPlateBinding
import com.prisalin.traffic_infringement.ui.main.ViewHolderPlate

/** The traffic fines landing's plates, a row each (ViewHolderPlate): a tap opens the plate, a long press its options. */
class AdapterTrafficInfringement(
    private val onPlateClicked: (TrafficInfringementPlatesDomain) -> Unit,
    private val openMoreSituation: (TrafficInfringementPlatesDomain) -> Unit
) : ListAdapter<TrafficInfringementPlatesDomain, ViewHolderPlate>(
    object : DiffUtil.ItemCallback<TrafficInfringementPlatesDomain>() {
        override fun areItemsTheSame(oldItem: TrafficInfringementPlatesDomain, newItem: TrafficInfringementPlatesDomain) =
            oldItem.plateNo == newItem.plateNo

        override fun areContentsTheSame(oldItem: TrafficInfringementPlatesDomain, newItem: TrafficInfringementPlatesDomain) =
            oldItem == newItem
    }
) {
    // The click lambda ignores its first and third values, and a plate number not in the current
    // list makes no call.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolderPlate(
        ItemPlateBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        { _, plateNo, _ -> currentList.firstOrNull { it.plateNo == plateNo }?.let(onPlateClicked) },
        openMoreSituation
    )

    override fun onBindViewHolder(holder: ViewHolderPlate, position: Int) = holder.bind(getItem(position))
}
