/*
 * Shows an in-app message dialog reached through navigation by inflating a data-binding layout. It
 * hands that layout the HomeNavigator view model from Koin and the details carried in the
 * navigation arguments.
 */
package com.prisalin.home.ui.home.dialogInAppMessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import cu.DialogHomeInAppMessageBinding
import com.prisalin.home.ui.home.dialogInAppMessage.DialogHomeInAppMessageArgs
import navigator.HomeNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.base.BaseDialogFragment

class DialogHomeInAppMessage : BaseDialogFragment() {
    private lateinit var binding: DialogHomeInAppMessageBinding

    private val args by navArgs<DialogHomeInAppMessageArgs>()

    private val viewModel: HomeNavigator by viewModel()

    override fun getViewModelBase(): ViewModelBase {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = DialogHomeInAppMessageBinding.inflate(inflater, group, false)
        // With the view's lifecycle owner set, binding expressions that observe LiveData update
        // while the view exists and stop after it is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.details = args.details
        return binding.root
    }
}
