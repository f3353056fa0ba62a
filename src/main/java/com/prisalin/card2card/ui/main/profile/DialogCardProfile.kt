/*
 * Shows a card profile dialog: it inflates a data-binding layout and binds it to a
 * CardProfileViewModel that Koin builds from the navigation arguments. The view model is created
 * lazily on first use in onCreateView, and the same instance is returned to the base class through
 * getBaseViewModel.
 */
package com.prisalin.card2card.ui.main.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.card2card.databinding.DialogCardProfileBinding
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.common.base.ViewModelBase
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class DialogCardProfile : BaseDialogFragment() {

    private val navArgs by navArgs<DialogCardProfileArgs>()
    private val viewModel: CardProfileViewModel by lazy {
        getViewModel<CardProfileViewModel> {
            // The four arguments are passed by position, so their order must match what the Koin
            // definition of the view model expects.
            parametersOf(
                navArgs.cardIndex,
                navArgs.yearCard,
                navArgs.monthCard,
                navArgs.dataSource
            )
        }
    }

    private lateinit var binding: DialogCardProfileBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DialogCardProfileBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel
}
