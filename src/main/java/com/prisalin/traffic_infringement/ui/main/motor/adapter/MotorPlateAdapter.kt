/*
 * Lists motorcycle plates in a RecyclerView, one platform TextView row per plate showing its
 * plainPlateNo. setItems swaps in a new list and redraws every row. A tap on any row goes to the
 * view model's onBikePlateClicked, without saying which plate was tapped.
 */
package com.prisalin.traffic_infringement.ui.main.motor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementMotorPlate
import com.prisalin.traffic_infringement.ui.main.ViewModelMainTrafficInfringement

/** The recommended motorcycle plates by their numbers; a tap is the landing's bike plate tap. */
class MotorPlateAdapter(private val viewModel: ViewModelMainTrafficInfringement) :
    RecyclerView.Adapter<MotorPlateAdapter.ViewHolder>() {
    /**
     * Starts empty, so no rows show until setItems is called.
     */
    private var plates: List<NavModelTrafficInfringementMotorPlate> = emptyList()

    /**
     * Keeps the caller's list as given and redraws all rows, so passing the same plates again
     * still rebinds each row.
     */
    fun setItems(plates: List<NavModelTrafficInfringementMotorPlate>) {
        this.plates = plates
        notifyDataSetChanged()
    }

    override fun getItemCount() = plates.size

    /**
     * The platform's one-line list layout has a TextView as its root, which the cast relies on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.plate.text = plates[position].plainPlateNo
        // Set again on each bind, so a recycled row takes the listener of its current position;
        // the call carries no plate or position.
        holder.plate.setOnClickListener { viewModel.onBikePlateClicked() }
    }

    class ViewHolder(val plate: TextView) : RecyclerView.ViewHolder(plate)
}
