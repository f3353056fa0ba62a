/*
 * Shows the error-page layout and sends retry-button taps to the view model's navigateBack. Koin
 * supplies that view model, and provideViewModel hands the same instance to FragmentBase.
 */
package com.prisalin.errorpagewebview.ui

import android.os.Bundle
import android.view.View
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.errorpagewebview.R
import com.prisalin.errorpagewebview.databinding.FragmentErrorWebViewBinding
import com.prisalin.common.utils.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.ViewModelErrorPageWebView

class FragmentErrorPageWebView : FragmentBase(R.layout.fragment_error_web_view) {

    private val viewModel: ViewModelErrorPageWebView by viewModel()

    private val binding by viewBinding(FragmentErrorWebViewBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached after super.onViewCreated, once the inflated view exists for
        // the binding to read.
        binding.buttonRetry.setOnClickListener { onRetryClick(it) }
    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    /**
     * The clicked view is ignored, so tapping retry does nothing but call navigateBack.
     */
    private fun onRetryClick(v: View?) {
        viewModel.navigateBack()
    }
}
