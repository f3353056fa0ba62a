/*
 * A bottom sheet that shows a list of optional installment items and reports taps back to its view
 * model. onViewCreated starts observeViewModel, which collects the view model's items flow while
 * the sheet is at least STARTED. Each emitted list gets a new adapter whose click callback calls
 * onItemSelected. The list is then shown in the RecyclerView.
 */
package com.prisalin.app.android.ui.credit.installment.list.optioalItems

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.installment.list.optioalItems.items.InstallmentListOptionalItemsAdapter
import com.prisalin.common.base.ViewModelBase
import com.prisalin.databinding.BottomSheetInstallmentListOptionalItemsBinding
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import kotlinx.coroutines.launch
import optionalitems.BottomSheetInstallmentListOptionalItemsArgs
import optionalitems.InstallmentListOptionalItemsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BottomSheetInstallmentListOptionalItems :
    BaseBottomSheetFragment(R.layout.bottom_sheet_installment_list_optional_items) {
    private val binding by viewBinding(BottomSheetInstallmentListOptionalItemsBinding::bind)
    private val args by navArgs<BottomSheetInstallmentListOptionalItemsArgs>()
    /**
     * The base sheet reaches this screen's view model only through this getter, so both use the
     * same instance.
     */
    override val baseViewModel: ViewModelBase
        get() = installmentListOptionalItemsViewModel

    // The view model receives the navigation arguments as Koin parameters
    private val installmentListOptionalItemsViewModel: InstallmentListOptionalItemsViewModel by viewModel {
        parametersOf(args)
    }

    private var installmentListOptionalItemsAdapter by autoCleared<InstallmentListOptionalItemsAdapter>()

    private fun observeViewModel() {
        val flow = installmentListOptionalItemsViewModel.items
        lifecycleScope.launch {
            // Collection stops when the lifecycle drops below STARTED and restarts from a fresh
            // collect when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission builds a new adapter and layout manager, so two emitted lists
                // give two adapters and only the second stays attached.
                flow.collect { item ->
                    installmentListOptionalItemsAdapter =
                        InstallmentListOptionalItemsAdapter { clickedItem ->
                            installmentListOptionalItemsViewModel.onItemSelected(clickedItem)
                        }
                    binding.recyclerViewOptionalItems.apply {
                        adapter = installmentListOptionalItemsAdapter
                        layoutManager = LinearLayoutManager(requireContext())
                    }
                    // The list is submitted after the adapter is attached, so it goes to the
                    // adapter that is now on screen.
                    installmentListOptionalItemsAdapter.submitList(item)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts only here because collecting touches the binding, which needs the
        // created view.
        observeViewModel()
    }
}
