/*
 * A bottom sheet shows banks in a grid of four per row, filled from the view model's banks state.
 * The adapter is created in onCreate, before any view exists, and is attached to the list in
 * onViewCreated. Collection then passes each successful, non-null list to the adapter.
 */
package com.prisalin.card_to_card.ui.activeBanks

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.BottomSheetActiveBanksBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class BottomSheetActiveBanks : BaseBottomSheetFragment(R.layout.bottom_sheet_active_banks) {

    private val viewModel: ViewModelSheetActiveBanks by viewModel()

    private val binding by viewBinding(BottomSheetActiveBanksBinding::bind)

    /**
     * Assigned in onCreate, so it is already set when onViewCreated attaches it to the
     * RecyclerView.
     */
    private var adapter by autoCleared<ActiveBankAdapter>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            rvActiveBanks.adapter = adapter
            rvActiveBanks.layoutManager = GridLayoutManager(requireContext(), 4)
        }
        val banksState = viewModel.banksState
        // Collects the banks only while the fragment is at least started
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                banksState.collect {
                    // Non-SUCCESS values are ignored, so the grid keeps the last list it showed.
                    // The initial SUCCESS value with null data submits nothing.
                    if (it.status == Resource.Status.SUCCESS) {
                        it.data?.let { banks -> adapter.submitList(banks) }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ActiveBankAdapter()
    }

    override fun getViewModelBase(): ViewModelBase = viewModel

}
