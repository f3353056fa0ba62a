/*
 * Shows the digital-sign version error screen. It binds the layout's views lazily and gives
 * FragmentBase the view model that Koin injects.
 */
package com.prisalin.digitalsign.ui.versionError

import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.digitalsign.R
import com.prisalin.digitalsign.databinding.FragmentDigitalSignVersionErrorBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.utils.viewBinding
import viewmodel.DigitalSignVersionErrorViewModel

class FragmentDigitalSignVersionError : FragmentBase(R.layout.fragment_digital_sign_version_error) {

    private val binding by viewBinding(FragmentDigitalSignVersionErrorBinding::bind)

    private val digitalSignViewModel by viewModel<DigitalSignVersionErrorViewModel>()

    /**
     * Each call returns the same lazily created view model instance.
     */
    override fun provideViewModel(): ViewModelBase? {
        return digitalSignViewModel
    }
}
