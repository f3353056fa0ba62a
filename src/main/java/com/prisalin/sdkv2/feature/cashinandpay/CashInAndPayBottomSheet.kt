/*
 * Shows a wallet balance and an amount input, and sends the entered amount to a view model that
 * moves on to authentication when the user confirms. onCreate builds the view model from an
 * injected factory bundle. initViews then picks a layout state from the fragment type. Most types
 * get preset amount chips and a live amount watcher, while the fragmentTypeOf(9) type gets a fixed
 * prefilled amount. Flows collected from the view model write the amount back, enable the confirm
 * button, refocus on errors and replace the balance text.
 */
package com.prisalin.sdkv2.feature.cashinandpay

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import base.BaseBottomSheet
import base.BasePresenter
import cashinandpay.CashInAndPayBottomSheetArgs
import cashinandpay.CashInAndPayViewModel
import com.google.android.material.chip.ChipGroup
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.Sdkv2BottomSheetCashInAndPayDigipayBinding
import coroutine.launchOnStart
import com.prisalin.common.utils.viewBinding
import di.Injector
import extension.addChipList
import extension.clearChipSelection
import extension.toCurrencyString
import feature.fragmentTypeOf
import keyboard.observeChanges

internal class CashInAndPayBottomSheet : BaseBottomSheet(R.layout.sdkv2_bottom_sheet_cash_in_and_pay_digipay) {

    private lateinit var viewModel: CashInAndPayViewModel

    private val args by navArgs<CashInAndPayBottomSheetArgs>()

    private val binding by viewBinding(
        Sdkv2BottomSheetCashInAndPayDigipayBinding::bind
    )


    /**
     * viewModel is lateinit and only assigned here, so createPresenter must not run before onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.dispatcher
        // The factory only bundles dependencies, and they are passed by position, so their order
        // must follow the CashInAndPayViewModel constructor.
        val factory = Injector.cashInAndPayViewModelFactory(args)
        viewModel = CashInAndPayViewModel(
            factory.args,
            factory.cashInUseCase,
            factory.payUseCase,
            factory.balanceUseCase,
            factory.configUseCase,
            factory.resourceProvider,
            factory.dispatcher
        )
    }

    override fun createPresenter(): BasePresenter {
        return viewModel
    }


    override fun initViews() {
        // While the navigation model is marked preferred, the sheet cannot be cancelled.
        isCancelable = !args.cashInNavModel.preferred

        // Every fragment type except fragmentTypeOf(9) gets the combined cash-in-and-pay layout
        // state.
        if (args.fragmentType != fragmentTypeOf(9))
            launchOnStart { viewModel.setState(CashInFeatureState.CashInAndPayLayout) }
        else
            launchOnStart { viewModel.setState(CashInFeatureState.CashInLayout) }

        launchOnStart { viewModel.setState(CashInFeatureState.AnimatePayButton) }

        // This initial text comes from the navigation args; the currency flow collected below
        // replaces it later.
        binding?.balanceView?.balanceText?.text = args.cashInNavModel.infoSelectFeatureNavModel.walletBalance.toString().toCurrencyString(requireContext())

        if (args.fragmentType != fragmentTypeOf(9)) {
            binding?.chipCashinDefaults?.addChipList(args.cashInNavModel.infoSelectFeatureNavModel.cashInDefaults)
            // onCashInDefaultChecked uses the checked id as an index into this same defaults list.
            binding?.chipCashinDefaults?.setOnCheckedChangeListener(::onCashInDefaultChecked)

            binding?.cashInInput?.addAmountTextWatcher { amount ->
                viewModel.setCashInState(args.cashInNavModel)
                amount?.let {
                    viewModel.setPayAmount(it)
                    binding?.cashInInput?.requestFocusAmount()
                }
                amount?.let { viewModel.amountTextChanged(it) }
                // Needs a non-null defaults list with at least three entries. With defaults 10000,
                // 20000 and 50000, typing 20000 keeps the chip selection, while 25000 or a null
                // amount clears it.
                if (amount != args.cashInNavModel.infoSelectFeatureNavModel.cashInDefaults!![0] &&
                    amount != args.cashInNavModel.infoSelectFeatureNavModel.cashInDefaults!![1] &&
                    amount != args.cashInNavModel.infoSelectFeatureNavModel.cashInDefaults!![2]
                ) {
                    binding!!.chipCashinDefaults.clearChipSelection(args.cashInNavModel.infoSelectFeatureNavModel.cashInDefaults)
                }
            }

            binding?.root?.observeChanges { keyboardOpened ->
                binding?.cashInInput?.updateParentBackground(null, keyboardOpened)
            }

            args.cashInNavModel.infoSelectFeatureNavModel.amount?.let {
                binding?.cashInInput?.setTextOnEditText = it
                viewModel.setPayAmount(it)

            }
        } else {
            // This mode requires cashInAmount to be non-null. No chips or watcher are attached;
            // the amount is only prefilled and set once.
            binding?.cashInInput?.setTextOnEditText = args.cashInNavModel.infoSelectFeatureNavModel.cashInAmount!!
            viewModel.setPayAmount(args.cashInNavModel.infoSelectFeatureNavModel.cashInAmount!!)
        }

        binding?.confirmButton?.setOnClickListener(::onConfirmClick)

        launchOnStart { viewModel.amount.collect { binding?.cashInInput?.setTextOnEditText = it } }
        // The confirm button stays disabled while loading is true.
        launchOnStart { viewModel.loading.collect { binding?.confirmButton?.isEnabled = !it } }
        launchOnStart { viewModel.errorsChannel.collect { binding?.showError() } }
        launchOnStart { viewModel.currency.collect { binding?.balanceView?.balanceText?.text = it } }
        launchOnStart { viewModel.result.collect { onResult() } }
        launchOnStart { viewModel.navigation.collect { onResult() } }
    }

    private fun onResult() {
    }

    private fun Sdkv2BottomSheetCashInAndPayDigipayBinding.showError() {
        launchOnStart { cashInInput.requestFocusAmount() }
    }

    private fun onConfirmClick(view: View) {
        launchOnStart {
            // The boolean tells the authentication state whether this sheet runs in the
            // fragmentTypeOf(9) mode.
            viewModel.setState(CashInFeatureState.ToAuthentication(args.authArgsModel, args.fragmentType == fragmentTypeOf(9)))
        }
    }

    private fun onCashInDefaultChecked(group: ChipGroup, checkedId: Int) {
        // A negative id means the selection was cleared, so nothing is written. With checkedId 1,
        // the second default is put into the input and its background is styled as if the keyboard
        // were open.
        if (checkedId >= 0) {
            val value: Long = args.cashInNavModel.infoSelectFeatureNavModel.cashInDefaults!![checkedId]
            binding?.cashInInput?.setTextOnEditText = value
            binding?.cashInInput?.updateParentBackground(null, true)
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Reads the binding without using it.
        binding
        binding
        binding
    }

    override fun onStop() {
        super.onStop()
        // Reads the binding without using it.
        binding
        binding
        binding
    }

}
