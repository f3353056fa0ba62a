/*
 * Shows a credit error dialog filled from the customError navigation argument, with its close
 * button forwarding to the view model. The same arguments are passed to the view model at
 * creation, and the base dialog reaches that view model through getBaseViewModel.
 */
package com.prisalin.app.android.ui.credit.dialogError

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.navArgs

import com.prisalin.common.base.BaseDialogFragment

import com.prisalin.app.android.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.databinding.DialogErrorCreditBinding

import crediterror.CreditChequeStateFactory
import com.prisalin.app.android.ui.credit.dialogError.DialogErrorCreditArgs

import base.common.extensions.view.loadImage

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import com.prisalin.common.utils.viewBinding

class DialogErrorCredit : BaseDialogFragment(R.layout.dialog_error_credit) {
    /**
     * Read both by the view model's parameters and by onViewCreated.
     */
    private val navArgs: DialogErrorCreditArgs by navArgs()
    /**
     * The navigation arguments are passed on through parametersOf, so the view model's definition
     * must accept a DialogErrorCreditArgs parameter.
     */
    private val viewModel: CreditChequeStateFactory by viewModel {
        parametersOf(
            navArgs
        )
    }
    private val binding by viewBinding(DialogErrorCreditBinding::bind)

    private fun onCloseClick(it: View) {
        viewModel.onCloseClicked()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navArgs.customError.let { error ->
            binding.title.text = error.title
            binding.firstDesc.text = error.firstDesc
            binding.imageViewErrorIcon.loadImage(error.imageId)
            // The click only calls onCloseClicked, and this dialog does not dismiss itself.
            binding.buttonClose.setOnClickListener { onCloseClick(it) }
        }
    }

    /**
     * Gives the base dialog the same view model instance used here.
     */
    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
