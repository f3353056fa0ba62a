/*
 * Shows a dialog whose message text comes from its navigation arguments. The confirm button and
 * the close button both only dismiss it. The view model comes from Koin and is handed to the base
 * class through getBaseViewModel.
 */
package com.prisalin.card_to_card.ui.outOfReachBank

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.navArgs

import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.DialogOutOfReachBankBinding
import com.prisalin.common.base.ViewModelBase

import com.prisalin.common.base.BaseDialogFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import com.prisalin.card_to_card.ui.outOfReachBank.OutOfReachBankDialogArgs
import outofreachbank.ViewModelOutOfReachBank

import com.prisalin.common.utils.viewBinding

class OutOfReachBankDialog : BaseDialogFragment(R.layout.dialog_out_of_reach_bank) {

    /**
     * The binding is created with DialogOutOfReachBankBinding::bind over the layout passed to the
     * base constructor, so it can only be used once the view exists, as in onViewCreated.
     */
    private val binding: DialogOutOfReachBankBinding by viewBinding(DialogOutOfReachBankBinding::bind)

    private val navArgsLazy by navArgs<OutOfReachBankDialogArgs>()

    private val viewModel: ViewModelOutOfReachBank by viewModel()

    override fun getBaseViewModel(): ViewModelBase = viewModel

    private fun onConfirmClick(view: View) {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // The message shows whatever text the caller put in the navigation arguments,
            // unchanged.
            message.text = navArgsLazy.text
            confirmButton.apply {
                // Puts the confirm button into an enabled, non-loading state before wiring its
                // click.
                isEnabled = true
                setLoading(false)
                setOnClickListener(::onConfirmClick)
            }
            closeButton.setOnClickListener(::onCloseClick)
        }
    }
}
