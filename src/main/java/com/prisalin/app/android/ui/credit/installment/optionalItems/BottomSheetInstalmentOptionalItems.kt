/*
 * Shows a bottom sheet with a list of optional instalment items and sends taps on them to a credit
 * view model. The view model gets the navigation arguments as its parameters and is bound into the
 * inflated layout. The injected adapter is attached to the recycler view once the view exists.
 * onCreateView must set binding before onViewCreated reads it.
 */
package com.prisalin.app.android.ui.credit.installment.optionalItems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.ui.credit.installment.optionalItems.items.AdapterInstalmentOptionalItems
import com.prisalin.common.base.ViewModelBase
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pl.CreditViewModel
import com.prisalin.app.android.ui.credit.installment.optionalItems.BottomSheetInstalmentOptionalItemsArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import vs.BottomSheetInstalmentOptionalItemsBinding

class BottomSheetInstalmentOptionalItems : BaseBottomSheetFragment() {
    /**
     * The lambda reads navArgs only when the view model is first created, so declaring navArgs
     * below this property is fine.
     */
    private val viewModel: CreditViewModel by viewModel {
        parametersOf(navArgs)
    }
    private val navArgs by navArgs<BottomSheetInstalmentOptionalItemsArgs>()

    lateinit var binding: BottomSheetInstalmentOptionalItemsBinding

    private val adapter by inject<AdapterInstalmentOptionalItems>()

    override fun getBaseViewModel(): ViewModelBase? = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetInstalmentOptionalItemsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Using the view's lifecycle lets bound data follow the view's lifetime rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            // The qualifier is needed because inside apply, adapter means the RecyclerView's own
            // property.
            adapter = this@BottomSheetInstalmentOptionalItems.adapter
            layoutManager = LinearLayoutManager(context)
        }
        // The second callback argument is ignored.
        adapter.setOnItemClick { data, _ ->
            viewModel.onItemSelected(data)
        }
    }
}
