/*
 * Shows the details of one installment purchase, with a view model built from the navigation
 * arguments. On view creation the fragment builds the list adapter and recycler view, then
 * collects the view model's contract details flow. Each emission fills the toolbar title, icon,
 * item list and merchant and total fields. Taps on an item or its receipt in the list are passed
 * straight to the view model, which decides what happens next.
 */
package com.prisalin.app.android.ui.credit.installment.purchaseDetails

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.installment.purchaseDetails.adapters.CreditPurchaseDetailsAdapter
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.databinding.FragmentCreditInstallmentPurchaseDetailsBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.app.android.ui.credit.installment.purchaseDetails.FragmentCreditInstallmentPurchaseDetailsArgs
import purchasedetails.CreditInstallmentPurchaseDetailsViewModel

class FragmentCreditInstallmentPurchaseDetails :
    FragmentBase(R.layout.fragment_credit_installment_purchase_details) {
    private val binding by viewBinding { FragmentCreditInstallmentPurchaseDetailsBinding.bind(it) }

    private val navArgs: FragmentCreditInstallmentPurchaseDetailsArgs by navArgs()

    /**
     * The navigation arguments go to the view model as a Koin parameter, and they are only read
     * when the view model is first accessed.
     */
    private val viewModel: CreditInstallmentPurchaseDetailsViewModel by viewModel {
        parametersOf(navArgs)
    }

    /**
     * This is assigned anew in setUpView on every view creation, and the flow collector reads it,
     * so setUpView must run before observeViewModel.
     */
    private var adapterPurchaseDetails: CreditPurchaseDetailsAdapter by autoCleared()


    private fun itemClicked(itemDomain: ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain) {
        viewModel.onItemClicked(itemDomain)
    }

    private fun observeViewModel() {
        // The flow is taken once per view creation, outside the lifecycle block, so each restart
        // collects the same flow instance again.
        val flow = viewModel.contractDetails()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts from
            // scratch on each return to STARTED. Each emission therefore reapplies the whole
            // screen: toolbar, icon, list and merchant and total fields.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { data ->
                    setToolbarTitle(data.pageTitle)
                    LoadWithGlide.loadImage(binding.viewIconBackground, data.imageId)
                    adapterPurchaseDetails.setItems(data.items)
                    // Merchant name and total amount each carry a label and a value, which go into
                    // separate title and value views.
                    binding.textViewMerchantNameTitle.text = data.merchantName.text
                    binding.textViewMerchantNameValue.text = data.merchantName.value
                    binding.textViewTotalAmountTitle.text = data.totalAmount.text
                    binding.textViewTotalAmountValue.text = data.totalAmount.value
                }
            }
        }
    }


    private fun receiptClicked(itemDetails: ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain) {
        viewModel.onReceiptClicked(itemDetails)
    }

    private fun setToolbarTitle(title: String) {
        // The toolbar widget sits inside the included toolbar layout and is found by its id. It is
        // set up again on every emission, with a back arrow as its navigation icon.
        setupToolbar(
            binding.toolbarPurchaseDetails.findViewById<Toolbar>(R.id.toolbar),
            title = title,
            navigationIcon = R.drawable.arrow_back
        )
    }

    /**
     * This gives the base fragment the same Koin view model used here.
     */
    override fun provideViewModel() = viewModel

    private fun setUpView() {
        // The two callbacks are method references, so list taps reach the view model through
        // itemClicked and receiptClicked.
        adapterPurchaseDetails = CreditPurchaseDetailsAdapter(
            ::itemClicked,
            ::receiptClicked
        )
        binding.recyclerViewPurchaseDetails.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = adapterPurchaseDetails
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before collection starts, because the first emission calls
        // setItems on it.
        setUpView()
        observeViewModel()
    }
}
