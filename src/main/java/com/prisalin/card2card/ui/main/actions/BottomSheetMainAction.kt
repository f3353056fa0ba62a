/*
 * Shows the actions available for the card passed in navigation arguments and closes once one is
 * picked. Koin builds the view model from that card. The layout binds to it in onCreateView, and
 * the adapter is attached in onViewCreated. provideViewModel hands the same view model to the base
 * fragment.
 */
package com.prisalin.card2card.ui.main.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.navArgs
import com.prisalin.card2card.databinding.BottomSheetMainActionsBinding
import com.prisalin.card2card.ui.adapters.AdapterActions
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.CommonBaseHelper
import com.prisalin.common.base.ViewModelBase
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BottomSheetMainAction : FragmentBase() {

    private val commonService: CommonBaseHelper by inject()
    val navArgs: BottomSheetMainActionArgs by navArgs()
    /**
     * Lazy, so navArgs.card is read only on first access in onCreateView, after the fragment's
     * arguments exist.
     */
    private val viewModel: MainActions by viewModel {
        parametersOf(
            navArgs.card
        )
    }
    private lateinit var binding: BottomSheetMainActionsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetMainActionsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Ties data-binding observers to the view's lifecycle so they stop when the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = AdapterActions()
        // Sends the event with the clicked item before navigating back, and ignores the second
        // callback argument.
        adapter.setOnItemClick { item, _ ->
            commonService.sendEvent("key_c2c_card_action_clicked", item)
            viewModel.navigateBack()
        }
        binding.recyclerViewCardActionHolder.adapter = adapter

    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

}
