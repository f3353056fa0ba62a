/*
 * Shows inquiry methods as radio buttons. setItems swaps in the list and redraws it. Each button's
 * check comes from the method's isSelectedItem, and a tap passes the method to onSelected. To move
 * the check, a list with updated flags has to be set again.
 */
package com.prisalin.traffic_infringement.ui.inquiry.type

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.databinding.ItemInquiryTypeBinding
import com.prisalin.navigation.model.traffic_infringement.InquiryMethod

/** The inquiry methods, the chosen one checked; a tap hands its method to [onSelected]. */
class AdapterInquiryType(private val onSelected: (InquiryMethod) -> Unit) : RecyclerView.Adapter<AdapterInquiryType.ViewHolder>() {
    private var items: List<InquiryMethod> = emptyList()

    /**
     * The list is kept by reference, not copied.
     */
    fun setItems(items: ArrayList<InquiryMethod>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemInquiryTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val method = items[position]
        with(holder.binding.radioButtonInquiryType) {
            text = method.title
            // The checked state is written on every bind, so a recycled button does not keep an
            // earlier row's check.
            isChecked = method.isSelectedItem
            setOnClickListener { onSelected(method) }
        }
    }

    class ViewHolder(val binding: ItemInquiryTypeBinding) : RecyclerView.ViewHolder(binding.root)
}
