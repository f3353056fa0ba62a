/*
 * Shows sort options in a bottom sheet list, marks the current choice, and returns whichever
 * option the user taps. Callers build it through newInstance, which stores the current choice
 * under "SelectedItem". onViewCreated then fills the list from the string array and that choice
 * via the view model. A tap posts a fragment result under the same key and closes the sheet.
 */
package com.prisalin.traffic_infringement.ui.listv2.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.common.base.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.traffic_infringement.ItemTrafficFineSortType
import com.prisalin.traffic_infringement.R
import com.prisalin.traffic_infringement.databinding.BottomSheetTrafficFineSortBinding
import com.prisalin.traffic_infringement.ui.listv2.adapter.AdapterTrafficFineSort
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import viewmodel.TrafficFineSortViewModel

class BottomSheetTrafficFineSort :
    BaseBottomSheetFragment(R.layout.bottom_sheet_traffic_fine_sort, true) {

    private val binding by viewBinding(BottomSheetTrafficFineSortBinding::bind)

    private val viewModel by viewModels<TrafficFineSortViewModel>()

    override fun getBaseViewModel(): ViewModelBase = viewModel

    private var sortAdapter by autoCleared<AdapterTrafficFineSort>()

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The chosen sort item is handed back to the caller as a fragment result
        sortAdapter = AdapterTrafficFineSort(requireContext()) { item ->
            setFragmentResult("SelectedItem", bundleOf("SelectedItem" to item))
            // The sheet closes as soon as an option is tapped, so there is no separate confirm
            // step.
            dismiss()
        }
        // The list does not pass its scroll gestures to the enclosing sheet as nested scrolls.
        binding.recyclerView.isNestedScrollingEnabled = false

        binding.recyclerView.adapter = sortAdapter

        // Falls back to 0 when the sheet was created without arguments or the stored item has no
        // id, so some entry is still marked.
        val selectedSortType =
            arguments?.getParcelable<ItemTrafficFineSortType>("SelectedItem")
                ?.selectedItemId
                ?: 0

        sortAdapter.setItems(
            viewModel.getSortItems(
                requireContext().resources.getStringArray(R.array.sort_title_array),
                selectedSortType
            )
        )
    }

    companion object {
        val tag = BottomSheetTrafficFineSort::class.java.simpleName

        fun newInstance(selectedItem: ItemTrafficFineSortType): BottomSheetTrafficFineSort {
            return BottomSheetTrafficFineSort().apply {
                arguments = Bundle().apply {
                    putParcelable("SelectedItem", selectedItem)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogStyle

    /**
     * Passing theme, which is getTheme's BottomSheetDialogStyle, applies that style to the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(
            requireContext(),
            theme
        )

}
