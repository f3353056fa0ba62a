/*
 * Shows an update prompt as a bottom sheet, filling its title and message from navigation
 * arguments and opening the store link when the update button is tapped. The view model is handed
 * to the base dialog through provideViewModel. Views are populated before listeners are attached,
 * both once the view exists, because the binding is bound from it.
 */
package com.prisalin.forceupdate.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.prisalin.common.utils.viewBinding
import androidx.navigation.fragment.navArgs
import com.prisalin.forceupdate.R
import com.prisalin.forceupdate.databinding.BottomSheetForceUpdateBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseBottomSheetDialog
import ui.base.NavigationViewModel
import update.ViewModelOptionalUpdate

class DialogOptionalUpdate : BaseBottomSheetDialog(R.layout.bottom_sheet_force_update) {
    private val viewModel: ViewModelOptionalUpdate by viewModel()
    private val navArgs: DialogOptionalUpdateArgs by navArgs()
    private val binding: BottomSheetForceUpdateBinding by viewBinding(BottomSheetForceUpdateBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
        setupListeners()
    }

    override fun provideViewModel(): NavigationViewModel = viewModel

    private fun populateViews(): Unit = binding.run {
        // A forced update makes the sheet non-cancelable by back press or outside tap; otherwise
        // the default cancelable state is kept.
        if (navArgs.param.forceUpdate) {
            isCancelable = false
        }
        tvTitle.text = navArgs.param.title
        tvMessage.text = navArgs.param.message
        tvVersion.text = "4.4.0"
    }

    private fun setupListeners(): Unit = binding.run {
        btnUpdate.setOnClickListener {
            this@DialogOptionalUpdate.openStore(it)
        }
    }

    private fun openStore(it: View) {
        val link = navArgs.param.storeUrl
        // An empty store URL makes the tap do nothing, and a failure to start the view intent is
        // only logged.
        if (link.isNotEmpty()) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
