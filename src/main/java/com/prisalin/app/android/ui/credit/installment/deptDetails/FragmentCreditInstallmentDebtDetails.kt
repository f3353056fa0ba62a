/*
 * Shows the details of an installment credit debt: a list of installment groups, four header
 * labels, the remaining debt amount and an optional hint box. The navigation arguments go to the
 * view model through Koin parameters. The fragment also reads the header and debt values straight
 * from those arguments. Only the installment groups come from the view model's flow. Clicks on
 * list items, payment buttons and the toolbar receipt icon are passed on to the view model, which
 * handles them.
 */
package com.prisalin.app.android.ui.credit.installment.deptDetails

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.app.android.ui.credit.installment.list.installmentItems.AdapterInstallmentsGroups
import com.prisalin.databinding.FragmentCreditInstallmentDebtDetailsBinding
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentInstallmentGroupsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentInstallmentsDomain
import debtdetails.CreditInstallmentDebtDetailsArgs
import debtdetails.CreditInstallmentDebtDetailsViewModel
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import priceformat.placeCommaPriceFormat
import viewstyle.applyBackground

class FragmentCreditInstallmentDebtDetails :
    FragmentBase(R.layout.fragment_credit_installment_debt_details) {

    private val binding: FragmentCreditInstallmentDebtDetailsBinding by viewBinding(
        FragmentCreditInstallmentDebtDetailsBinding::bind
    )
    /**
     * Replaced on every flow emission, so it always points at the adapter the RecyclerView is
     * using.
     */
    private var adapterInstallmentGroup by autoCleared<AdapterInstallmentsGroups>()
    private val args: CreditInstallmentDebtDetailsArgs by navArgs()
    /**
     * The view model gets the navigation arguments at creation, so it can build its flow from
     * them.
     */
    private val viewModel: CreditInstallmentDebtDetailsViewModel by viewModel {
        parametersOf(args)
    }

    /**
     * These three forwarders are passed as method references into each new adapter.
     */
    private fun earlierPaymentClicked(domain: ResponseInstallmentInstallmentGroupsDomain) {
        viewModel.earlierPaymentClicked(domain)
    }

    private fun installmentItemClicked(domain: ResponseInstallmentInstallmentsDomain) {
        viewModel.installmentItemClicked(domain)
    }

    private fun installmentPaymentClicked(domain: ResponseInstallmentInstallmentsDomain) {
        viewModel.installmentPaymentClicked(domain)
    }

    private fun observeViewModel() {
        // The flow is fetched once. repeatOnLifecycle re-collects it every time the view
        // reaches STARTED and cancels collection below STARTED.
        val contractsFlow = viewModel.contractsFlow()
        // Launching in the view lifecycle scope ends collection when the view is destroyed, even
        // if the fragment itself survives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission builds a new adapter and layout manager rather than reusing the
                // previous ones.
                contractsFlow.collect { contract ->
                    adapterInstallmentGroup = AdapterInstallmentsGroups(
                        ::installmentItemClicked,
                        ::installmentPaymentClicked,
                        ::earlierPaymentClicked
                    )
                    binding.recyclerViewInstallments.apply {
                        layoutManager = LinearLayoutManager(requireContext())
                        adapter = adapterInstallmentGroup
                    }
                    // Only this list comes from the emitted contract. The other values below come
                    // from the navigation arguments.
                    adapterInstallmentGroup.submitList(contract.installmentGroups)

                    // Empty header labels are shown as a dash
                    val headerInfo = args.header()
                    binding.textViewLeftLabelTitle.text = headerInfo.leftLabelTitle.ifEmpty { "-" }
                    binding.textViewLeftLabelValue.text = headerInfo.leftLabelValue.ifEmpty { "-" }
                    binding.textViewRightLabelValue.text = headerInfo.rightLabelValue.ifEmpty { "-" }
                    binding.textViewRightLabelTitle.text = headerInfo.rightLabelTitle.ifEmpty { "-" }

                    // The remaining debt and hint are read from the arguments, so they do not
                    // change between emissions.
                    val data = args.contracts()
                    binding.textViewRemainingDebtAmount.text =
                        data.remainingDebtAmount.toString().placeCommaPriceFormat(requireContext())

                    // A null hint hides the box. A non-null hint sets visibility again from its
                    // content: "" stays hidden, while any non-empty text shows it.
                    binding.viewHintMessage.isVisible = data.hintMessage != null
                    data.hintMessage?.let { message ->
                        binding.viewHintMessage.isVisible = message.isNotEmpty()
                        // The background is reapplied on every emission where the hint is not
                        // null.
                        binding.viewHintMessage.applyBackground(
                            colorResId = R.color.steel_100,
                            topRightRaduisDp = 12
                        )
                        binding.textViewHintMessage.text = message
                    }
                }
            }
        }
    }

    private fun setUpToolbar() {
        // The toolbar sits inside an included layout, so it is looked up by id rather than through
        // the binding.
        val toolbar = binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(
            toolbar = toolbar,
            titlePage = getString(R.string.credit_installment_dept_details),
            subTitlePage = getString(R.string.purchase_detail_title),
            drawableResIdLeftIcon = R.drawable.arrow_back,
            backAction = { findNavController().navigateUp() },
            drawableResIdRightAction = R.drawable.ic_icon_general_receipt,
            colorIconRightAction = R.color.red_900,
            clickListenersRightAction = viewModel::onReceiptClicked,
        )
    }

    private fun setUpViews() {
        setUpToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection only starts once the view reaches STARTED, which is after this method
        // returns, so the toolbar is already set up by the first emission.
        observeViewModel()
        setUpViews()
    }

    /**
     * Hands the same Koin-created instance to the base class.
     */
    override fun provideViewModel(): ViewModelBase = viewModel
}
