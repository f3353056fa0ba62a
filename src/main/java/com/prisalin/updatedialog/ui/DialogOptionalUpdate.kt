/*
 * Shows an update prompt as a dialog, taking its title, message and image from the info object in
 * the navigation arguments. The same info drives behaviour: when forceUpdate is set, the dialog
 * cannot be cancelled and its close icon is hidden. In that case the close handler finishes the
 * hosting activity instead of asking the view model to navigate back. The main button opens the
 * store link with an ACTION_VIEW intent.
 */
package com.prisalin.updatedialog.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.updatedialog.R
import com.prisalin.updatedialog.databinding.DialogOptionalUpdateBinding
import com.prisalin.common.base.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.utils.viewBinding
import viewmodel.UpdateDialogArguments
import viewmodel.UpdateDialogViewModel

class DialogOptionalUpdate :
    BaseDialogFragment(R.layout.dialog_optional_update) {

    private val args by navArgs<UpdateDialogArguments>()

    private val viewModel: UpdateDialogViewModel by viewModel()
    private val binding by viewBinding(DialogOptionalUpdateBinding::bind)

    override fun getViewModelBase(): ViewModelBase = viewModel

    private fun onCloseClick(v: View) {
        // Only a forced update finishes the activity; otherwise the view model handles going back,
        // so the app stays usable.
        if (args.info.forceUpdate) {
            activity?.finish()
        } else {
            viewModel.navigateBack()
        }
    }

    private fun bindContent() {
        if (args.info.forceUpdate) {
            isCancelable = false
            binding.ivOptionalUpdateClose.visibility = View.GONE
        }
        binding.tvOptionalUpdateTitle.text = args.info.title
        binding.tvOptionalUpdateBody.text = args.info.message
        LoadWithGlide.loadImage(binding.ivOptionalUpdateImage, args.info.imageUrl)
    }

    private fun onStoreClick(v: View) {
        args.info.storeUrl.let {
            // An empty store URL leaves the button without effect instead of firing an intent.
            if (it.isNotEmpty()) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
        binding.btnOptionalUpdate.setOnClickListener { onStoreClick(it) }
        binding.ivOptionalUpdateClose.setOnClickListener { onCloseClick(it) }
    }
}
