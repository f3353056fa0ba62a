/*
 * Shows a bottom sheet listing the province or city items passed in its navigation argument and
 * returns the one the user picks. onCreate builds the adapter with onItemClicked as its callback
 * and fills it from the argument, then onViewCreated attaches it to the recycler view and sets the
 * title. A pick is posted as a fragment result before the sheet navigates back.
 */
package com.prisalin.app.android.ui.credit.cheque.data.chequeOwner.province

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.databinding.BottomSheetChequeOwnerProvinceBinding
import com.prisalin.navigation.model.credit.NavModelProvinceAndCityItem
import org.koin.androidx.viewmodel.ext.android.viewModel

class BottomSheetChequeOwnerProvince :
    BaseBottomSheetFragment(R.layout.bottom_sheet_cheque_owner_province) {

    private var adapter by autoCleared<AdapterChequeProvince>()
    private val navArgs: ChequeOwnerProvinceArgs by navArgs()
    private val binding by viewBinding(BottomSheetChequeOwnerProvinceBinding::bind)
    private val viewModel: ChequeOwnerProvinceViewModel by viewModel()

    // Hands the chosen item back to the caller and closes the sheet
    private fun onItemClicked(item: NavModelProvinceAndCityItem) {
        // The caller must listen on the request key "province_and_city"; the item is stored under
        // that same key in the bundle.
        setFragmentResult("province_and_city", bundleOf("province_and_city" to item))
        viewModel.navigateBack()
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    private fun onCancelClicked(view: View) {
        viewModel.navigateBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The province label is shown only when isProvince is true; a null argument or false shows
        // the city label.
        binding.textViewTitle.text =
            if (navArgs.province?.isProvince == true) getString(R.string.select_province_label) else getString(
                R.string.select_city_label
            )
        // Tapping the title closes the sheet without setting a fragment result.
        binding.textViewTitle.setOnClickListener(::onCancelClicked)

        // This relies on onCreate running before onViewCreated, so the adapter already exists
        // here.
        binding.recyclerViewProvince.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = AdapterChequeProvince(::onItemClicked)

        // With no province argument, no list is submitted to the adapter.
        navArgs.province?.let {
            adapter.submitList(navArgs.province?.items)
        }
    }
}
