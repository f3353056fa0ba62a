/*
 * Shows feedback categories from a Koin-injected view model in a bottom sheet and sends each
 * tapped category back to that view model. After the view is created, it sets up the list, then
 * starts three collectors: one toggles a skeleton placeholder, one dismisses the sheet, and one
 * fills the adapter. The binding and adapter exist only between onCreateView and onDestroyView, so
 * every access to them is null-safe.
 */
package com.prisalin.feedback.ui.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.bindingAdapters.loadSkeleton
import com.prisalin.feedback.R
import com.prisalin.mini_domain.model.feedback.FeedbackCategoriesItemDomain
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.prisalin.feedback.ui.category.AdapterFeedbackCategory
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.app.android.databinding.BottomSheetFeedbackCategoryBinding

internal class BottomSheetFeedbackCategory : BaseBottomSheetFragment(R.layout.bottom_sheet_feedback_category) {

    /**
     * Fields
     */
    private val viewModel: ViewModelFeedbackCategory by viewModel()
    private var binding: BottomSheetFeedbackCategoryBinding? = null
    private var adapter: AdapterFeedbackCategory? = null

    /**
     * InitViews
     */
    private fun initViews() {
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            // Inside apply, the bare name adapter is the RecyclerView's property, so the qualified
            // this is needed to also keep the adapter in the fragment's field for
            // submitCategories.
            adapter = AdapterFeedbackCategory { viewModel.onCategoryClicked(it) }.also {
                this@BottomSheetFeedbackCategory.adapter = it
            }
        }
    }

    /**
     * Observers
     */
    private fun initObservers() {
        // Each collector runs only while the fragment is at least STARTED and restarts from
        // scratch every time it is started again.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.loading.collect { handleLoading(it) } } }
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.error.collect { handleDismiss(it) } } }
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.categories.collect { submitCategories(it) } } }

    }


    /**
     *
     * Functions
     *
     */

    private fun submitCategories(it: ArrayList<FeedbackCategoriesItemDomain>?) {
        // A null list is ignored, so the adapter keeps its current items.
        it?.let { adapter?.submitList(it) }
    }

    private fun handleDismiss(it: Boolean) {
        // Only a true emission closes the sheet; false does nothing.
        if (it) dismiss()
    }

    private fun handleLoading(loading: Boolean) {
        if (loading) showLoading() else hideLoading()
    }

    private fun hideLoading() {
        binding?.recyclerView?.loadSkeleton(false, null, null, null, null, null)
    }

    private fun showLoading() {
        binding?.recyclerView?.loadSkeleton(
            true,
            R.layout.item_skeleton_feedback_category,
            5,
            16,
            true,
            R.color.skeleton_shimmer
        )
    }

    /**
     *
     * Life Cycle
     *
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomSheetFeedbackCategoryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super: detaches the adapter and drops both references so nothing keeps the
        // destroyed view alive.
        binding?.recyclerView?.adapter = null
        adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    override fun getViewModel(): ViewModelBase{
        return viewModel
    }

}
