/*
 * Shows a list of installment purchase contracts, with an optional message block, inside a
 * fragment. The navigation arguments are passed to the view model when it is created.
 * onViewCreated first builds the toolbar, adapter and recycler view, then starts collecting the
 * view model's details flow, so the adapter exists before the first value arrives. Each successful
 * result replaces the list and shows or hides the message, and item clicks are sent back to the
 * view model.
 */
package com.prisalin.app.android.ui.credit.installment.purchaseList

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.installment.purchaseList.adapters.CreditPurchaseContractDetailsAdapter
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.databinding.FragmentCreditInstallmentPurchaseListBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentCreditInstallmentPurchaseList :
    FragmentBase(R.layout.fragment_credit_installment_purchase_list) {
    /**
     * The view model receives the navigation args as its creation parameter, so navArgsHolder is
     * first read when viewModel is first accessed.
     */
    private val viewModel: ViewModelCreditInstallmentPurchaseList by viewModel { parametersOf(navArgsHolder) }
    private val binding by viewBinding(FragmentCreditInstallmentPurchaseListBinding::bind)
    private val navArgsHolder by navArgs<FragmentCreditInstallmentPurchaseListArgs>()
    /**
     * Assigned in setUpView and read by observeViewModel, which is why onViewCreated calls
     * setUpView first.
     */
    private var adapterPurchaseContracts by autoCleared<CreditPurchaseContractDetailsAdapter>()

    private fun observeViewModel() {
        val details = viewModel.details
        // Collects the purchase details while the fragment is at least started
        lifecycleScope.launch {
            // Collection is cancelled when the lifecycle drops below STARTED and starts again when
            // it returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                details.collect { resource ->
                    if (resource?.status == Resource.Status.SUCCESS) {
                        resource.data?.let { domain ->
                            adapterPurchaseContracts.submitList(domain.contractDetails)
                            // Hiding the group when message is null clears a message shown by an
                            // earlier result.
                            binding.groupBodyMessage.visibility =
                                if (domain.message != null) View.VISIBLE else View.GONE
                            domain.message?.let { message ->
                                LoadWithGlide.loadImage(binding.imageViewBodyMessage, message.imageId)
                                binding.textViewBodyMessageTitle.text = message.title
                                binding.textViewBodyMessageDescription.text = message.description
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setUpView() {
        setupToolbar(
            toolbar = binding.toolbarPurchaseList.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.credit_purchase_list),
            navigationIcon = R.drawable.arrow_back,
        )
        // The fragment does nothing with a click itself and only forwards the clicked item to the
        // view model.
        adapterPurchaseContracts = CreditPurchaseContractDetailsAdapter(
            onItemClickListener = {
                viewModel.onPurchaseItemClick(it)
            }
        )
        binding.recyclerViewPurchaseList.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = adapterPurchaseContracts
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        observeViewModel()
    }

    /**
     * Hands FragmentBase the same view model instance that this fragment uses.
     */
    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }
}
