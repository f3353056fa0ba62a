/*
 * Lists vehicle types read live from the view model's toll config result. A tap on any type sets
 * closeCarTypeSheet to a successful Resource carrying true.
 */
package com.prisalin.toll.ui.main.carType

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.mini_domain.model.Resource
import com.prisalin.toll.ui.main.ViewModelMainToll

/** The toll config's vehicle types; a tap closes the car type sheet. */
class CarTypeAdapter(private val viewModel: ViewModelMainToll) : RecyclerView.Adapter<CarTypeAdapter.ViewHolder>() {
    /**
     * The getter re-reads the config on every access, so the count and bindings follow its current
     * value. The adapter itself is not notified when the config changes. A missing result or
     * missing vehicle details gives an empty list.
     */
    private val types get() = viewModel.getTollConfigResult().value?.data?.vehicleDetails.orEmpty()

    override fun getItemCount() = types.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = types[position].title
        // The tapped type is not passed on; every row sends the same close signal.
        holder.title.setOnClickListener { viewModel.closeCarTypeSheet.value = Resource(Resource.Status.SUCCESS, true, null) }
    }

    class ViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)
}
