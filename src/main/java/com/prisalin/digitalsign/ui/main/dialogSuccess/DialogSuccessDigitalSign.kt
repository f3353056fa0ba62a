/*
 * Shows a result dialog whose title, status text, description and status image all come from the
 * navigation argument. The done button hands control to the view model, which navigates back.
 */
package com.prisalin.digitalsign.ui.main.dialogSuccess

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.digitalsign.R
import com.prisalin.digitalsign.databinding.DialogSuccessDigitalSignBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.common.base.BaseDialogFragment
import dialogsuccess.DialogSuccessDigitalSignViewModel
import com.prisalin.common.utils.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class DialogSuccessDigitalSign : BaseDialogFragment(R.layout.dialog_success_digital_sign) {

    private val viewModel: DialogSuccessDigitalSignViewModel by viewModel()
    private val binding: DialogSuccessDigitalSignBinding by viewBinding(
        DialogSuccessDigitalSignBinding::bind
    )

    override fun provideViewModel(): ViewModelBase = viewModel

    /**
     * navArgs reads the fragment's arguments lazily, so they are first read when onViewCreated
     * fills the views.
     */
    private val args: DialogSuccessDigitalSignArgs by navArgs()

    private fun onDoneClicked(view: View){
        viewModel.navigateBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding only works once the view exists, which is why the fields are filled here.
        binding.txtTitle.text = args.info.title
        binding.txtStatusDescription.text = args.info.statusText
        binding.txtInfo.text = args.info.description
        LoadWithGlide.loadImage(binding.imgStatus, args.info.imageId)
        // The method reference fits the click listener's signature; the clicked view it receives
        // goes unused.
        binding.btnDone.setOnClickListener(this::onDoneClicked)
    }
}
