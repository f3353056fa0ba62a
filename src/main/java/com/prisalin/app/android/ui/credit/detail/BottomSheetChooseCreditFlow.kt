/*
 * Shows a bottom sheet listing credit plan groups, lets the user pick one, and passes the pick
 * back to the opening screen as a fragment result. The view model is built from the navigation
 * arguments. Its groups flow fills the adapter, and its hasSelection flow enables the confirm
 * button. The adapter must exist in onCreate before onViewCreated wires the list and starts
 * collecting.
 */
package com.prisalin.app.android.ui.credit.detail

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.detail.flows.AdapterCreditFlow
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.databinding.BottomSheetChooseCreditFlowBinding
import com.prisalin.navigation.model.credit.NavModelCreditPlanGroup
import kotlinx.coroutines.launch
import com.prisalin.app.android.ui.credit.detail.BottomSheetChooseCreditFlowArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BottomSheetChooseCreditFlow :
    BaseBottomSheetFragment(R.layout.bottom_sheet_choose_credit_flow) {
    private val args: BottomSheetChooseCreditFlowArgs by navArgs()

    /**
     * The view model receives the navigation arguments as its parameter, so it is created lazily
     * on first use, once the arguments can be read.
     */
    private val chooseViewModel by viewModel<ViewModelChooseCreditFlow> {
        parametersOf(
            args
        )
    }

    override fun getViewModel(): ViewModelBase = chooseViewModel

    private val binding: BottomSheetChooseCreditFlowBinding by viewBinding(
        BottomSheetChooseCreditFlowBinding::bind
    )

    private var adapter: AdapterCreditFlow by autoCleared()

    private fun setupRecyclerView() {
        binding.recyclerViewFlows.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified this is needed because inside apply a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@BottomSheetChooseCreditFlow.adapter
        }
    }


    private fun setupViews() {
        setupRecyclerView()

        binding.buttonConfirm.setOnClickListener { chooseViewModel.confirmSelectedGroup() }

        binding.textViewTitle.text = args.chooseFlow.groupsHeaderTitle

        // The button starts out not loading, and its enabled state is left to the hasSelection
        // collector.
        binding.buttonConfirm.setLoading(false)
    }

    private fun observeViewModel() {
        with(chooseViewModel) {
            lifecycleScope.launch {
                // Collection runs only while the view is at least STARTED. It is cancelled on stop
                // and restarted on start.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    groups.collect { adapter.submitList(it) }
                }
            }
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    hasSelection.collect { isEnabled -> binding.buttonConfirm.setEnabled(isEnabled) }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Observation starts after setupViews because the collectors write to the adapter and the
        // confirm button.
        observeViewModel()
    }

    /**
     * Cancelling reports the selected group's id, or null when none is selected. The same string
     * serves as both the request key and the bundle key.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // groups.value is read as a snapshot at cancel time, and find takes the first group whose
        // selected flag is true.
        setFragmentResult(
            "SHOULD_OPEN_BOTTOM_SHEET_CHOOSE_JOURNEY", bundleOf(
                "SHOULD_OPEN_BOTTOM_SHEET_CHOOSE_JOURNEY" to chooseViewModel.groups.value.find { it.selected }?.groupId
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first callback changes the selection, and the second handles a tap on a group's
        // link.
        adapter = AdapterCreditFlow(
            { chooseViewModel.selectGroup(it) },
            {
                chooseViewModel.openGroupLink(it)
                // Like onCancel, this reports only the selected group's id, or null when nothing
                // is selected.
                setFragmentResult(
                    "SHOULD_OPEN_BOTTOM_SHEET_CHOOSE_JOURNEY", bundleOf(
                        "SHOULD_OPEN_BOTTOM_SHEET_CHOOSE_JOURNEY" to chooseViewModel.groups.value.find { it.selected }?.groupId
                    )
                )
            }
        )
    }
}
