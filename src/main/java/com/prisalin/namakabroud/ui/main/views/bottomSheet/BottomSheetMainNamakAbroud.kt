/*
 * Shows a bottom sheet that lists the labelled lines passed in its navigation arguments, backed by
 * the view model it shares with the host activity. onCreateView inflates the data-binding layout
 * and attaches the view model. onActivityCreated then fills the recycler with a LinesAdapter built
 * from the same arguments, so the binding must already exist by then.
 */
package com.prisalin.namakabroud.ui.main.views.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.namakabroud.databinding.BottomSheetMainNamakAbroudBinding
import com.prisalin.namakabroud.ui.main.ViewModelMainNamakAbroud
import com.prisalin.namakabroud.ui.main.views.bottomSheet.BottomSheetMainNamakAbroudArgs
import lines.LineItem
import lines.LinesAdapter
import com.prisalin.common.base.BaseBottomSheetFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import decoration.DividerDecoration
import namakabroud.R

class BottomSheetMainNamakAbroud : BaseBottomSheetFragment() {
    private val navArgs by navArgs<BottomSheetMainNamakAbroudArgs>()
    /**
     * Koin's sharedViewModel scopes the instance to the activity, so this sheet and the screen
     * that opened it see the same state; the businessId from the arguments is passed as the
     * creation parameter.
     */
    private val viewModel by sharedViewModel<ViewModelMainNamakAbroud> { parametersOf(navArgs.data.businessId) }
    private lateinit var binding: BottomSheetMainNamakAbroudBinding
    override fun getBaseViewModel(): ViewModelBase =viewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding=BottomSheetMainNamakAbroudBinding.inflate(inflater,container,false)
        // Without a lifecycle owner, LiveData-backed expressions in the layout would not refresh
        // while the sheet is shown.
        binding.lifecycleOwner=viewLifecycleOwner
        binding.viewModel=viewModel
        return binding.root
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.recycler.adapter = LinesAdapter(
            viewModel = viewModel,
            items = navArgs.data.lines.map { LineItem(it.first, it.second) }.toTypedArray(),
            voucherId = navArgs.data.voucherId,
            businessId = navArgs.data.businessId,
            businessName = navArgs.data.title,
            logoUrl = navArgs.data.icon,
            billType = navArgs.data.type
        )

        // Divider between lines, only when the drawable resolves
        ResourcesCompat.getDrawable(resources, R.drawable.divider, null)?.let {
            DividerDecoration(it)
        }?.let(binding.recycler::addItemDecoration)
    }
}
