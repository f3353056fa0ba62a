/*
 * Shows a credit's installment screen. It collects a view model's state flow and, on each
 * successful result, fills one RecyclerView with either contract groups or the installment groups
 * of the first contract that exists, then writes the header values, the optional body and header
 * messages and the toolbar. Colors and the title come from the navigation arguments, which are
 * also passed to the view model. The adapters' click callbacks only forward the chosen item to the
 * view model. onViewCreated draws the toolbar without a menu; each success result redraws it,
 * adding the menu when the header has optional items.
 */
package com.prisalin.app.android.ui.credit.installment.list

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import backgrounds.setBackground
import colors.asColor
import colors.isDark
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.installment.list.installmentItems.AdapterInstallmentsContractGroup
import com.prisalin.app.android.ui.credit.installment.list.installmentItems.AdapterInstallmentsGroups
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.databinding.FragmentInstallmentListsBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractGroupDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentInstallmentGroupsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentInstallmentsDomain
import currency.format
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import navargs.FragmentTransactionsDetailBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentInstallmentLists : FragmentBase(R.layout.fragment_installment_lists) {
    private val navArgs: FragmentTransactionsDetailBinding by navArgs()
    private val binding by viewBinding(FragmentInstallmentListsBinding::bind)
    /**
     * Koin builds the view model on first access and receives the navigation arguments as its
     * creation parameter, so navArgs must be readable at that point.
     */
    private val viewModelInstallmentLists: ViewModelInstallmentLists by viewModel {
        parametersOf(navArgs)
    }

    /**
     * Both adapters are created again on every successful emission, so no reference to an earlier
     * instance should be kept across emissions.
     */
    private var adapterInstallmentGroup: AdapterInstallmentsGroups by autoCleared()
    private var adapterInstallmentsContractGroup: AdapterInstallmentsContractGroup by autoCleared()

    /**
     * Tapping a contract item maps to the view model's long-click handler, while the payment
     * action maps to its plain click handler; the group is passed along so the view model knows
     * the contract's owner.
     */
    private fun contractItemClicked(contract: ResponseInstallmentContractsDomain, group: ResponseInstallmentContractGroupDomain) {
        viewModelInstallmentLists.onContractLongClick(contract, group)
    }

    private fun contractPaymentClicked(contract: ResponseInstallmentContractsDomain, group: ResponseInstallmentContractGroupDomain) {
        viewModelInstallmentLists.onContractClick(contract, group)
    }

    private fun earlierPaymentClicked(group: ResponseInstallmentInstallmentGroupsDomain) {
        viewModelInstallmentLists.onInstallmentGroupClick(group)
    }

    /**
     * The same split applies to installments: item tap goes to onInstallmentLongClick, payment to
     * onInstallmentClick.
     */
    private fun installmentItemClicked(item: ResponseInstallmentInstallmentsDomain) {
        viewModelInstallmentLists.onInstallmentLongClick(item)
    }

    private fun installmentPaymentClicked(item: ResponseInstallmentInstallmentsDomain) {
        viewModelInstallmentLists.onInstallmentClick(item)
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and relaunched when it
            // returns, so a new collection can redraw the list and recreate the adapters.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModelInstallmentLists.state.collect {
                    // Only SUCCESS results change the UI; any other status leaves the current
                    // views as they are.
                    if (it?.status == Resource.Status.SUCCESS) {
                        it?.data?.let { data ->
                            if (data.isMultiContractSupport) {

                                adapterInstallmentsContractGroup = AdapterInstallmentsContractGroup(::contractItemClicked, ::contractPaymentClicked)
                                binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
                                binding.recyclerView.adapter = adapterInstallmentsContractGroup
                                adapterInstallmentsContractGroup.setItems(data.contractsGroup)
                            } else {
                                // Single-contract mode picks the first contract of the first group
                                // with any contracts. Example: groups [A with no contracts, B with
                                // c1 and c2] yield c1. If no group has a contract, the list and
                                // hint keep their previous state.
                                val firstGroupWithContract = data.contractsGroup.firstOrNull {
                                    it.contracts.isNotEmpty()
                                }
                                val firstContract = if (firstGroupWithContract != null) {
                                    firstGroupWithContract.contracts.firstOrNull()
                                } else null

                                if (firstContract != null) {
                                    adapterInstallmentGroup = AdapterInstallmentsGroups(
                                        ::installmentItemClicked,
                                        ::installmentPaymentClicked,
                                        ::earlierPaymentClicked,
                                    )
                                    binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
                                    binding.recyclerView.adapter = adapterInstallmentGroup
                                    adapterInstallmentGroup.setItems(firstContract.installmentGroups)

                                    // Visibility is set in two steps: visible for any non-null
                                    // hint, then narrowed to non-empty text, so an empty hint ""
                                    // ends up hidden.
                                    binding.viewHintMessage.isVisible = firstContract.hintMessage != null

                                    firstContract.hintMessage?.let { hintMessageText ->
                                        binding.viewHintMessage.isVisible = hintMessageText.isNotEmpty()
                                        binding.viewHintMessage.setBackground(
                                            solidColor = R.color.steel_100,
                                            radius = 12
                                        )
                                        binding.hintMessageText.text = hintMessageText
                                    }
                                }
                            }

                            val header = data.header

                            // Every empty header string is shown as "-" so a label never appears
                            // blank.
                            binding.leftValueText.text = header.leftLabelValue.ifEmpty { "-" }
                            binding.leftTitleText.text = header.leftLabelTitle.ifEmpty { "-" }

                            binding.rightValueText.text = header.rightLabelValue.ifEmpty { "-" }
                            binding.rightTitleText.text = header.rightLabelTitle.ifEmpty { "-" }

                            // The amount is passed through the currency format extension only when
                            // non-empty; "" shows "-" instead of a formatted empty value.
                            binding.creditAmountText.text = if (header.creditAmount.isNotEmpty()) {
                                header.creditAmount.format()
                            } else "-"

                            binding.creditAmountTitleText.text = header.creditAmountTitle.ifEmpty { "-" }

                            // The toolbar's overflow menu is offered only when the header has
                            // optional items; otherwise it is hidden.
                            val isShow = header.optionalItems.isNotEmpty()

                            // Set up the toolbar
                            setUpToolbar(isShow)

                            // The body message group shows its image, title and description only
                            // when the state carries a body message.
                            binding.groupBodyMessage.isVisible = data.bodyMessage != null
                            data.bodyMessage?.let { bodyMessage ->
                                LoadWithGlide.loadImage(binding.bodyImage, bodyMessage.imageId)
                                binding.bodyTitleText.text = bodyMessage.title
                                binding.bodyDescriptionText.text = bodyMessage.description
                            }

                            // The header message card gets a 1-unit steel stroke and rounded
                            // corners, and its image is loaded with a transform given the value
                            // 12, matching the card's radius.
                            binding.viewHeaderMessageBackground.isVisible = data.headerMessage != null
                            data.headerMessage?.let { headerMessage ->
                                binding.viewHeaderMessageBackground.setBackground(
                                    strokeColor = R.color.steel_200,
                                    strokSize = 1,
                                    radius = 12,
                                )
                                LoadWithGlide.loadWithTransform(
                                    binding.imageViewHeaderMessage,
                                    headerMessage.imageId,
                                    12
                                )
                                binding.headerTitleText.text = headerMessage.title
                                binding.headerDescriptionText.text = headerMessage.description
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the toolbar's spacer view, then applies the title and color from the navigation
     * arguments with white text and a close icon that navigates up.
     */
    private fun setUpToolbar(isShow: Boolean) {
        // Set up the toolbar
        binding.toolbar.findViewById<View>(R.id.view_spacer).visibility = View.GONE
        setupToolbar(
            toolbar = binding.toolbar.findViewById<Toolbar>(R.id.toolbar),
            title = navArgs.args.title,
            textColor = ContextCompat.getColor(requireContext(), R.color.white),
            backgroundColor = navArgs.args.color.asColor(),
            navIcon = R.drawable.ic_close_white,
            onNavClick = { findNavController().navigateUp() },
            menuIcon = when (isShow) {
                // With isShow false no menu icon is set and showMenu is false, and the click
                // handler also checks isShow, so onFirstContractClick runs only when optional
                // items exist.
                false -> null
                true -> R.drawable.ic_more_white
            },
            onMenuClick = {
                if (isShow) {
                    viewModelInstallmentLists.onFirstContractClick()
                }
            },
            showMenu = isShow
        )
    }

    /**
     * Exposes this screen's view model to FragmentBase under the base type.
     */
    override val viewModel: ViewModelBase
        get() = viewModelInstallmentLists

    /**
     * The toolbar is drawn first without a menu so it is in place before any state arrives;
     * observation starts last, after the static coloring is applied.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set up the toolbar
        setUpToolbar(false)
        binding.headerBackground.setBackgroundColor(navArgs.args.color.asColor())
        // SRC_ATOP tints the card's existing background drawable with the argument color while
        // keeping its shape.
        binding.creditCard.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            navArgs.args.color.asColor(),
            BlendModeCompat.SRC_ATOP
        )
        // Set pattern based on background color
        binding.patternImage.setImageResource(
            if (isDark(navArgs.args.color, 0.25f)) {
                R.drawable.ic_credit_pattern_dark
            } else {
                R.drawable.ic_credit_pattern_light
            }
        )

        // Observe ViewModel changes
        observeViewModel()
    }
}
