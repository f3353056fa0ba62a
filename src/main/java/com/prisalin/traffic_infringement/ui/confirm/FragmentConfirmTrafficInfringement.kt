/*
 * Shows a traffic ticket's plate details and ticket number, taken from navigation arguments, in a
 * data-binding layout and starts its payment through a payment SDK. When the view model emits a
 * successful payment result, its ticket goes to the SDK. The SDK's callbacks report back to the
 * view model as cancelled, failed or succeeded. Activity results are forwarded to the same SDK
 * instance. The binding is created in onCreateView, before onViewCreated sets up the toolbar and
 * starts observing.
 */
package com.prisalin.traffic_infringement.ui.confirm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.traffic_infringement.R
import paymentsdk.PaymentSdk
import databinding.FragmentConfirmTrafficInfringementBinding
import views.ViewInquiryCardColors
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import com.prisalin.traffic_infringement.ui.confirm.FragmentConfirmTrafficInfringementArgs
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentConfirmTrafficInfringement : FragmentBase() {
    private lateinit var binding: FragmentConfirmTrafficInfringementBinding
    private val navArgs: FragmentConfirmTrafficInfringementArgs by navArgs()
    private val viewModel: ViewModelConfirmTrafficInfringement by viewModel()

    /**
     * Resolved from Koin on first use, so the payment call and onActivityResult share one
     * instance; the synchronized mode resolves it once even across threads.
     */
    private val sdk by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PaymentSdk>()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled whenever the view drops below STARTED and restarts from
            // scratch each time it starts again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.paymentResults.collect {
                    // Loading or error results, and successes with null data, start no payment.
                    if (it.status == Resource.Status.SUCCESS) {
                        it.data?.also { responseDto ->

                            sdk.startSdkPayment(responseDto.ticket, { error, _ ->
                                if (error.code == -2)
                                    // An error code of -2 is treated as cancellation; any other
                                    // code counts as failure.
                                    viewModel.onPaymentCancelled()
                                else viewModel.onPaymentFailed()
                            }, {
                                viewModel.onPaymentSucceeded()
                            }, fragment = this@FragmentConfirmTrafficInfringement)
                        }
                    }
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentConfirmTrafficInfringementBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.plateDetails = navArgs.plateDetails
        binding.ticketNumber = navArgs.ticketNumber
        // Ties layout observation to the view lifecycle, so bound values stop updating once the
        // view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        // Null color lists become empty and null entries are dropped, so [a, null, b] applies [a,
        // b].
        ViewInquiryCardColors.applyColors(
            binding.viewInquiryCard,
            navArgs.plateDetails.config.colors?.mapNotNull { it } ?: emptyList()
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.confirm_traffic_ticket),
            titleColor = -1,
            navigationIcon = R.drawable.ic_back_grey
        )

        // Runs after onCreateView, so binding is already initialized here.
        observeViewModel()
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        sdk.onActivityResult(requestCode, resultCode, data)
    }
}
