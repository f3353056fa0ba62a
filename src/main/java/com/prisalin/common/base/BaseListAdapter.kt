package com.prisalin.common.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are one layout each: the view type is the layout ([getLayoutRes] of the
 * row's position) unless [getItemLayout] maps it. Rows are diffed with the two given comparisons
 * (named areItemsTheSame/areContentsTheSame or itemCallbackEquality/itemCallbackContent, as the
 * callers name them); a row whose layout is a data-binding layout gets its item as the layout's
 * `item`; a tap on a row reports the item at the row's position when tapped.
 */
abstract class BaseListAdapter<T : Any>(
    areItemsTheSame: ((T, T) -> Boolean)? = null,
    areContentsTheSame: ((T, T) -> Boolean)? = null,
    itemCallbackEquality: (T, T) -> Boolean = areItemsTheSame!!,
    itemCallbackContent: (T, T) -> Boolean = areContentsTheSame!!
) : ListAdapter<T, BaseListAdapter<T>.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = itemCallbackEquality(oldItem, newItem)

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = itemCallbackContent(oldItem, newItem)
}) {

    var primaryClick: ((T, View) -> Unit)? = null

    fun setOnItemClick(listener: ((T, View) -> Unit)?) {
        primaryClick = listener
    }

    @LayoutRes
    open fun getLayoutRes(position: Int): Int = 0

    override fun getItemViewType(position: Int): Int = getLayoutRes(position)

    @LayoutRes
    open fun getItemLayout(viewType: Int): Int = viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = getItemLayout(viewType)
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(view, dataBindingOf(view, layout)?.apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding?.let { binding ->
            binding.javaClass.methods.firstOrNull { it.name == "setItem" && it.parameterTypes.size == 1 }?.invoke(binding, getItem(position))
            binding.executePendingBindings()
        }
        holder.itemView.setOnClickListener { view ->
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) primaryClick?.invoke(getItem(current), view)
        }
    }

    /** The generated data binding of a row's layout (named after the layout), or null for a plain layout. */
    private fun dataBindingOf(view: View, @LayoutRes layout: Int): ViewDataBinding? {
        val name = view.resources.getResourceEntryName(layout).split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        return runCatching { Class.forName("com.prisalin.app.android.databinding.${name}Binding").getMethod("bind", View::class.java).invoke(null, view) }
            .getOrNull() as? ViewDataBinding
    }

    inner class ViewHolder(view: View, val binding: ViewDataBinding? = null) : RecyclerView.ViewHolder(view)
}
