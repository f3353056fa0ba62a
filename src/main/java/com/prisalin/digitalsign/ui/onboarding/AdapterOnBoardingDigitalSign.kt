/*
 * Pages through the digital sign onboarding's walk-through steps, each page showing a title and a
 * description. submitList sorts the steps by order before ListAdapter sees them, so the pages
 * appear in order whatever order they arrive in. DiffUtil then treats the order number as a page's
 * identity.
 */
package com.prisalin.digitalsign.ui.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.digitalsign.databinding.ItemOnboardingDigitalSignBinding
import com.prisalin.navigation.model.digitalSign.NavModelWalkThroughDigitalSign

/** The digital sign onboarding's pages: a walk-through step a page, in its order. */
class AdapterOnBoardingDigitalSign :
    ListAdapter<NavModelWalkThroughDigitalSign, AdapterOnBoardingDigitalSign.PageHolder>(Diff) {

    class PageHolder(val binding: ItemOnboardingDigitalSignBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A null list stays null and clears the pages. sortedBy builds a new list, leaving the
     * caller's list unchanged, and it keeps the arrival order of steps that share an order value.
     */
    override fun submitList(list: List<NavModelWalkThroughDigitalSign>?) = super.submitList(list?.sortedBy { it.order })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(ItemOnboardingDigitalSignBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = getItem(position)
        holder.binding.textViewTitle.text = page.title
        holder.binding.textViewDescription.text = page.description
    }

    private object Diff : DiffUtil.ItemCallback<NavModelWalkThroughDigitalSign>() {
        /**
         * Two steps with equal order count as the same page, and their contents are compared with
         * data-class equality.
         */
        override fun areItemsTheSame(oldItem: NavModelWalkThroughDigitalSign, newItem: NavModelWalkThroughDigitalSign) = oldItem.order == newItem.order
        override fun areContentsTheSame(oldItem: NavModelWalkThroughDigitalSign, newItem: NavModelWalkThroughDigitalSign) = oldItem == newItem
    }
}
