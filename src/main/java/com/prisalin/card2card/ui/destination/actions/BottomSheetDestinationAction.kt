/*
 * Shows a list of destination actions and reports which one the user picks. The view model is
 * built lazily by Koin from the actionsViewState navigation argument and bound into the layout. A
 * tapped item is written to a shared helper under a fixed key, and then the view model is asked to
 * dismiss.
 */
package com.prisalin.card2card.ui.destination.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.card2card.databinding.BottomSheetDestinationActionBinding
import com.prisalin.card2card.ui.adapters.AdapterActions
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.CommonBaseHelper
import com.prisalin.common.base.ViewModelBase
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class BottomSheetDestinationAction : FragmentBase(){

    /**
     * Set in onCreateView, which runs before onViewCreated, so the adapter setup there can already
     * use it.
     */
    private lateinit var binding: BottomSheetDestinationActionBinding
    private val resultStore: CommonBaseHelper by lazy {
        get()
    }

    private val navArgs: BottomSheetDestinationActionArgs by navArgs()
    /**
     * Created on first access from onCreateView or provideViewModel, so the navigation arguments
     * must be readable by then.
     */
    private val viewModel: BottomSheetDestinationViewModel by lazy {
        getViewModel {
            parametersOf(navArgs.actionsViewState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerViewCardActionHolder.adapter = AdapterActions().apply {
            // The item is stored before dismiss is called, so it is already under
            // key_c2c_card_action_clicked when the screen closes; the second lambda argument is
            // ignored.
            setItemClickListener { item, _ ->
                resultStore.put("key_c2c_card_action_clicked", item)
                viewModel.dismiss()
            }
        }
    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetDestinationActionBinding.inflate(inflater, container, false)

        binding.vm = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }
}
