/*
 * Shows a screen saying the social payment gateway is unavailable, using a title and message from
 * the navigation arguments. The fragment gets UnavailableGatewayViewModel from Koin and hands the
 * same instance to FragmentBase through getViewModel. onCreateView binds that view model, the
 * title and the message into the layout. onViewCreated then sets up the toolbar found inside the
 * included toolbar host.
 */
package com.prisalin.socialpayment.ui.gateway.unvailableGateway

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.socialpayment.R
import com.prisalin.socialpayment.databinding.FragmentUnavailableSocialPaymentGatewayBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.socialpayment.ui.gateway.unvailableGateway.FragmentUnavailableSocialPaymentGatewayArgs
import unavailablegateway.UnavailableGatewayViewModel

class FragmentUnavailableSocialPaymentGateway : FragmentBase() {
    private lateinit var binding: FragmentUnavailableSocialPaymentGatewayBinding

    private val navArgs: FragmentUnavailableSocialPaymentGatewayArgs by navArgs()

    private val gatewayViewModel: UnavailableGatewayViewModel by viewModel()

    /**
     * The base class and the layout binding both work on this one Koin instance.
     */
    override fun getViewModel(): ViewModelBase = gatewayViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUnavailableSocialPaymentGatewayBinding.inflate(
            inflater,
            container,
            false
        ).apply {
            viewModel = this@FragmentUnavailableSocialPaymentGateway.gatewayViewModel
            // Message and title are set once from the arguments and stay fixed for this view.
            message = navArgs.message
            title = navArgs.title
            // Using viewLifecycleOwner stops the binding's observation when the view is destroyed,
            // even if the fragment itself stays alive.
            lifecycleOwner = this@FragmentUnavailableSocialPaymentGateway.viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is found by id inside toolbarHost, so that included layout must contain
        // R.id.toolbar.
        setupToolbar(
            toolbar = binding.toolbarHost.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.social_payment_title),
            titleColor = -1,
            navigationIcon = R.drawable.navigationIcon,
        )
    }
}
