/*
 * Lists the plates in a RecyclerView, each row showing its plain plate number with an options icon
 * and a remove button. Rows are matched by plateId and compared by full equality, so a changed
 * plate with the same id is rebound in place. Clicks look up the row's position when they happen
 * and pass the item to the base primary-click callback or to the remove listener.
 */
package com.prisalin.carDebtInfo.main.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.mini_domain.model.carDebtInfo.PlatesDomain
import com.prisalin.common.base.BaseListAdapter
import wo.CarDebtInfoVariableIds
import wo.CarDebtInfoViewIds

class AdapterMainCarDebtInfo :
    BaseListAdapter<PlatesDomain>(
        areItemsTheSame = { oldItem, newItem -> oldItem.plateId == newItem.plateId },
        areContentsTheSame = { oldItem: PlatesDomain, newItem: PlatesDomain -> oldItem == newItem }
    ) {

    private var removeListener: ((PlatesDomain) -> Unit)? = null

    private fun BaseListAdapter<PlatesDomain>.ViewHolder.handlePrimaryClick(
        thisApply: View,
        it: View
    ) {
        // Bound positions go stale after list updates, so the position is read at click time.
        // NO_POSITION means the row is not in the layout, and the click is ignored.
        val position = adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        primaryClick?.invoke(getItem(position), thisApply)
    }

    private fun BaseListAdapter<PlatesDomain>.ViewHolder.handleRemoveClick(it: View) {
        val position = adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        removeListener?.invoke(getItem(position))
    }

    override fun onBindViewHolder(
        holder: BaseListAdapter<PlatesDomain>.ViewHolder,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        holder.itemView.apply {
            findViewById<TextView>(CarDebtInfoViewIds.textViewPlateNo).text = getItem(position).plainPlateNo
            // Listeners are reattached on every bind, so each click resolves its item through this
            // holder.
            findViewById<ImageView>(CarDebtInfoViewIds.imageViewPlateOptions).setOnClickListener {
                holder.handlePrimaryClick(this, it)
            }
            findViewById<AppCompatImageButton>(CarDebtInfoViewIds.buttonRemovePlate).setOnClickListener {
                holder.handleRemoveClick(it)
            }
        }
    }

    fun setRemoveListener(listener: ((PlatesDomain) -> Unit)?) {
        removeListener = listener
    }

    // Every row reports the same view type.
    override fun getItemViewType(position: Int): Int {
        return CarDebtInfoVariableIds.plateItem
    }
}
