/*
 * Shows a dialog whose data-bound layout observes a LogoutState view model resolved through Koin;
 * onCreateView inflates and wires the binding to the view lifecycle, onDestroyView drops it, and
 * getViewModel exposes the same instance to the base dialog.
 */
package com.prisalin.settings.ui.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prisalin.common.base.ViewModelBase
import com.prisalin.app.android.databinding.DialogOtpBinding
import com.prisalin.common.base.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.LogoutState

class DialogOtp : BaseDialogFragment() {


    private val viewModel by viewModel<LogoutState>()
    private var binding: DialogOtpBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogOtpBinding.inflate(inflater, container, false).apply {
            viewModel = this@DialogOtp.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding stops the fragment holding on to destroyed views.
        binding = null
    }

    override fun getViewModel(): ViewModelBase = viewModel

}
