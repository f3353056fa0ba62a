/*
 * Shows an error page whose retry button asks the view model to retry with the web view URL from
 * the navigation arguments. The base fragment gets the binding and the view model through the two
 * overrides, and the click listener is attached once the view exists.
 */
package com.prisalin.weberrorpage.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import ui.base.BaseBindingFragment
import ui.base.NavigationViewModel
import databinding.WebErrorPageBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import weberror.WebErrorPageArgs
import weberror.WebErrorViewModel

class FragmentWebErrorPage : BaseBindingFragment<WebErrorPageBinding>() {
    companion object {
        private val TAG = FragmentWebErrorPage::class.java.simpleName
    }

    private val navArgs: WebErrorPageArgs by navArgs()
    private val viewModel: WebErrorViewModel by viewModel()

    override fun getViewModel(): NavigationViewModel = viewModel
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        WebErrorPageBinding.inflate(inflater, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().buttonRetry.setOnClickListener {
            // navArgs is read when the button is clicked, and a null navModelWebView passes a null
            // URL to retry.
            viewModel.retry(navArgs.navModelWebView?.url)
        }
    }
}
