/*
 * Shows a hint dialog whose main title, second title and image all come from its navigation
 * arguments. The close button hands off to the view model, which is also given to
 * BaseDialogFragment through getViewModelBase. The view binding only works once the fragment's
 * view exists, so onViewCreated fills the texts, starts the image load and wires the button.
 */
package com.prisalin.digitalsign.ui.main.dialogHint

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.digitalsign.databinding.DialogHintDigitalSignBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.common.utils.viewBinding
import com.prisalin.digitalsign.ui.main.dialogHint.DialogHintDigitalSignArgs
import hint.DialogHintViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.LayoutIds

class DialogHintDigitalSign :
    BaseDialogFragment(LayoutIds.dialogHint) {
    private val navArgs: DialogHintDigitalSignArgs by navArgs()
    /**
     * Binds to the fragment's existing view, so it can be read only from onViewCreated onward and
     * not in earlier callbacks.
     */
    private val binding: DialogHintDigitalSignBinding by viewBinding(
        DialogHintDigitalSignBinding::bind
    )
    private val viewModel: DialogHintViewModel by viewModel()
    private fun onCloseClicked(view: View) {
        viewModel.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textTitleMain.text = navArgs.titleMain
        binding.textTitleSecond.text = navArgs.titleSecond
        // The image is loaded from the URL in the navigation arguments into imageHint through
        // LoadWithGlide.
        LoadWithGlide.loadImage(
            binding.imageHint,
            navArgs.imageUrl
        )
        binding.buttonClose.setOnClickListener { onCloseClicked(it) }
    }

    /**
     * Hands this dialog's view model to BaseDialogFragment as its ViewModelBase.
     */
    override fun getViewModelBase(): ViewModelBase = viewModel
}
