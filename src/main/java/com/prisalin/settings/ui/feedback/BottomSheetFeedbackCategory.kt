/*
 * Shows feedback categories in a bottom sheet list and passes each tapped category to the view
 * model. onCreateView inflates the data binding, gives it the view model and the view's lifecycle
 * owner, and attaches the injected adapter with its click handler. onDestroyView detaches the
 * adapter and drops the binding.
 */
package com.prisalin.settings.ui.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import databinding.FeedbackCategoryBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R

class BottomSheetFeedbackCategory : BaseBottomSheetFragment(R.layout.feedback_category) {

    /**
     * Set only between onCreateView and onDestroyView and null outside that span.
     */
    private var binding: FeedbackCategoryBinding? = null

    private val viewModel by viewModel<ViewModelFeedbackCategory>()
    private val adapter by inject<AdapterFeedbackCategory>()

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FeedbackCategoryBinding.inflate(inflater, container, false).apply {
            viewModel = this@BottomSheetFeedbackCategory.viewModel
            lifecycleOwner = viewLifecycleOwner
            configureBindings()
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter keeps it from holding onto the destroyed RecyclerView.
        binding?.recyclerView?.adapter = null
        binding = null
    }

    private fun FeedbackCategoryBinding.configureBindings() {
        recyclerView.adapter = adapter
        // The callback's second argument is ignored; only the clicked item reaches the view model.
        adapter.onItemClick { item, _ ->
            viewModel.onCategoryClick(item)
        }
    }

}
