/*
 * Dialog that shows card information through a view model bound into its layout. When that view
 * model is first requested, Koin builds it with all five navigation arguments passed as parameters
 * in a fixed order.
 */
package com.prisalin.card2card.ui.destination.cardinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.card2card.databinding.DialogCardInfoBinding
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.common.base.ViewModelBase
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class DialogCardInfo : BaseDialogFragment() {

    private val navArgs: DialogCardInfoArgs by navArgs()
    private val viewModel: CardInfoViewModel by lazy {
        getViewModel {
            // Koin hands these values to the view model's definition in this order, so reordering
            // them or changing their types can break injection.
            parametersOf(
                navArgs.cards,
                navArgs.defaultSelectedId,
                navArgs.destinationCard,
                navArgs.destinationBank,
                navArgs.balanceClick
            )
        }
    }

    /**
     * Returns the same lazily created instance the layout binds to, so the base class and the
     * layout share one view model.
     */
    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is not kept in a field because it is needed only to attach the view model
        // and lifecycle owner before returning the root view.
        with(DialogCardInfoBinding.inflate(inflater, container, false)) {
            vm = viewModel
            lifecycleOwner = viewLifecycleOwner
            return root
        }
    }

}
