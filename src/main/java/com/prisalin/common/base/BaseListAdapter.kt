package com.prisalin.common.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are one layout each: the view type is the layout unless
 * [getItemLayout] maps it. Rows are diffed with the two given comparisons; a tap on a row reports
 * the item at the row's position when tapped.
 */
abstract class BaseListAdapter<T : Any>(
    areItemsTheSame: (T, T) -> Boolean,
    areContentsTheSame: (T, T) -> Boolean
) : ListAdapter<T, BaseListAdapter<T>.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = areItemsTheSame(oldItem, newItem)

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = areContentsTheSame(oldItem, newItem)
}) {

    var primaryClick: ((T, View) -> Unit)? = null

    fun setOnItemClick(listener: ((T, View) -> Unit)?) {
        primaryClick = listener
    }

    @LayoutRes
    open fun getItemLayout(viewType: Int): Int = viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(getItemLayout(viewType), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.setOnClickListener { view ->
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) primaryClick?.invoke(getItem(current), view)
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
