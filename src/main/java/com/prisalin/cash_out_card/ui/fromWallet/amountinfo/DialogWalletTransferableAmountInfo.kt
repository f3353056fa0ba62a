/*
 * Shows a dialog with information about a wallet transferable amount, with its content driven
 * entirely by its view model through data binding. The serial, transferable amount and visibility
 * flag arrive as navigation arguments and are handed to the view model when Koin creates it. The
 * inflated layout is bound to that view model, with the view lifecycle as owner.
 */
package com.prisalin.cash_out_card.ui.fromWallet.amountinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import databinding.DialogWalletTransferableAmountInfoBinding
import com.prisalin.common.base.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.cash_out_card.ui.fromWallet.amountinfo.DialogWalletTransferableAmountInfoArgs
import transferamount.DialogWalletTransferableAmountInfoViewModel

class DialogWalletTransferableAmountInfo : BaseDialogFragment() {

    private lateinit var binding: DialogWalletTransferableAmountInfoBinding
    private val args by navArgs<DialogWalletTransferableAmountInfoArgs>()
    /**
     * Koin passes these three arguments positionally, so their order must match the view model's
     * parameter definition.
     */
    private val viewModel: DialogWalletTransferableAmountInfoViewModel by viewModel {
        parametersOf(args.serial, args.transferableAmount, args.isVisible)
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogWalletTransferableAmountInfoBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Binding to the view lifecycle lets LiveData expressions in the layout update only while
        // the dialog's view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        afterViewCreated()
    }

    private fun afterViewCreated() {

    }

}
