/*
 * Shows city names from a LiveData in plain one-line rows. It observes only between attach and
 * detach, so it needs no lifecycle owner, and each new list replaces the names and redraws every
 * row.
 */
package com.prisalin.bus.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

/** A list of city names, kept to [cities] while attached; a tap hands the name to [onCity]. */
open class CitiesAdapter(private val cities: LiveData<List<String>>, private val onCity: (String) -> Unit) :
    RecyclerView.Adapter<CitiesAdapter.ViewHolder>() {
    private var names = emptyList<String>()
    private val observer = Observer<List<String>> { names = it; notifyDataSetChanged() }

    /**
     * Observes with no lifecycle owner; the removal on detach stops the LiveData from keeping the
     * adapter.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = cities.observeForever(observer)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = cities.removeObserver(observer)

    override fun getItemCount() = names.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name = names[position]
        holder.name.text = name
        // Captures the name at bind time, so a tap reports the name the row shows.
        holder.name.setOnClickListener { onCity(name) }
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
