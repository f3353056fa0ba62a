package com.prisalin.common.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are one layout each ([getItemLayoutRes]), diffed with the two given
 * comparisons. Each row's view carries its item as its tag, and a tap on it hands the view to
 * [onItemClick].
 */
abstract class RecyclerAdapterBase<T : Any>(
    areItemsTheSame: (T, T) -> Boolean,
    areContentsTheSame: (T, T) -> Boolean,
    private val onItemClick: ((View) -> Unit)? = null,
) : ListAdapter<T, RecyclerAdapterBase.ViewHolderBase>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = areItemsTheSame.invoke(oldItem, newItem)

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = areContentsTheSame.invoke(oldItem, newItem)
}) {
    @LayoutRes
    abstract fun getItemLayoutRes(viewType: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase =
        ViewHolderBase(LayoutInflater.from(parent.context).inflate(getItemLayoutRes(viewType), parent, false))

    override fun onBindViewHolder(holder: ViewHolderBase, position: Int) {
        holder.itemView.tag = getItem(position)
        holder.itemView.setOnClickListener { view -> onItemClick?.invoke(view) }
    }

    class ViewHolderBase(view: View) : RecyclerView.ViewHolder(view)
}
