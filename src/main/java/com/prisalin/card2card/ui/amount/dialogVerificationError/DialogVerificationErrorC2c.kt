/*
 * Shows a verification error in a dialog: the message comes in through navigation arguments and is
 * handed to a data-binding layout along with the VerificationErrorDialog view model, which the
 * base class receives through provideViewModel.
 */
package com.prisalin.card2card.ui.amount.dialogVerificationError

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.card.transfer.databinding.DialogVerificationErrorBinding
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.common.base.ViewModelBase
import org.koin.androidx.viewmodel.ext.android.viewModel

class DialogVerificationErrorC2c : BaseDialogFragment() {
    private val args by navArgs<DialogVerificationErrorC2cArgs>()
    private val viewModel by viewModel<VerificationErrorDialog>()
    private lateinit var binding: DialogVerificationErrorBinding

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, b: Bundle?): View {
        binding = DialogVerificationErrorBinding.inflate(inflater, container, false)
        // Setting the lifecycle owner lets LiveData used in the layout's expressions update the
        // view and stop when the view is destroyed.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setViewModel(viewModel)
        binding.setMessage(args.message)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
