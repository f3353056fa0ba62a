/*
 * Shows the confirmation screen for the tolls passed in through navigation arguments and starts
 * the payment once the view model returns a ticket. The layout is bound to the view model, and the
 * fragment observes its result. Each result sets the pay button's loading and enabled state. A
 * result that carries a ticket is handed to the payment SDK, whose success, cancel and failure
 * callbacks go back to the view model for tracking and navigation. The system back key and the
 * toolbar home item both go through the view model's onBackPressed.
 */
package com.prisalin.toll.ui.confirm

import adapter.TollPaymentConfirmAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import databinding.FragmentTollPaymentConfirmBinding
import com.prisalin.toll.ui.confirm.FragmentTollPaymentConfirmArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paymentsdk.PaymentSdk
import toll.R

class FragmentTollPaymentConfirm : FragmentBase() {
    override fun provideViewModel(): ViewModelBase = viewModel
    private val navArgs by navArgs<FragmentTollPaymentConfirmArgs>()
    lateinit var binding: FragmentTollPaymentConfirmBinding

    private val paymentSdk by inject<PaymentSdk>()
    /**
     * The navigation model from the arguments becomes the view model's items constructor
     * parameter, so the arguments must be readable when the view model is first accessed.
     */
    private val viewModel by viewModel<ViewModelTollPaymentConfirm> { parametersOf(navArgs.navModel) }

    /**
     * The callback is created enabled, so while it is registered every system back press goes to
     * the view model instead of the default back behaviour.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                viewModel.onBackPressed()
            }
        }
        // The result from super is returned, so the home item is not reported as consumed here
        // even though it was handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The callback is added on every resume and removed on every pause, so it is registered at
        // most once and only while the screen is in the foreground.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onPause() {
        backPressedCallback.remove()
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTollPaymentConfirmBinding.inflate(inflater, container, false)
        // Without a lifecycle owner, the binding expressions would not follow the view model's
        // LiveData values.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed on so the payment SDK can finish flows it launched with this
        // fragment.
        paymentSdk.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupRecyclerView() {
        binding.layoutContent.recyclerViewTolls.layoutManager = LinearLayoutManager(context)
        binding.layoutContent.recyclerViewTolls.adapter = TollPaymentConfirmAdapter(viewModel = viewModel)
    }

    private fun setupToolbar() {
        setupToolbar(
            toolbar = binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.toll_payment_confirm_title),
            titleColor = ContextCompat.getColor(requireContext(), R.color.title_color)
        )
    }

    private fun observeViewModel() {
        viewModel.result.observe(viewLifecycleOwner) {
            renderResource(it)
        }
    }

    private fun renderResource(resource: Resource<ResponseConfirmPaymentDomain>) {
        // A LOADING resource shows the spinner and disables the button, which stops a second tap
        // during the request, and any other status turns both back.
        binding.buttonPay.setLoading(resource.status == Resource.Status.LOADING)
        binding.buttonPay.isEnabled = resource.status != Resource.Status.LOADING

        // Payment starts only when the resource data holds a non-null ticket, so a loading or
        // error resource without data changes only the button.
        resource.data?.ticket?.let {
            paymentSdk.startSdkPayment(
                ticket = it,
                fragment = this,
                onSuccessListener = {
                    viewModel.trackSuccessfulPayment()
                },
                onFailureListener = { exception, _ ->
                    // code -2 means the user cancelled the payment
                    if (exception.code == -2) {
                        // A cancel tracks the event and leaves the screen, while any other failure
                        // is only tracked and the user stays here.
                        viewModel.onPaymentCancelled()
                    } else {
                        viewModel.trackUnsuccessfulPayment()
                    }
                }
            )
        }
    }
}
