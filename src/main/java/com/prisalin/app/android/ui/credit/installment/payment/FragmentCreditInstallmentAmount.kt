/*
 * Shows a screen where the user enters an installment payment amount and confirms it, with all
 * state coming from flows of a view model built from the navigation arguments. Once the view
 * exists, the toolbar and confirm button are set up. Then three coroutines collect the hint,
 * payment configuration and validity flows while the fragment is at least STARTED. The
 * configuration flow fills the amount field and wires its edits back into the view model's
 * setAmount. The hint and validity flows then enable or disable the confirm button, and confirming
 * hands the payment to the view model.
 */
package com.prisalin.app.android.ui.credit.installment.payment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.common.utils.viewBinding
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.databinding.FragmentCreditInstallmentAmountBinding
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isLoading
import extensions.watchAmount
import extensions.orZero
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import installmentamount.CreditInstallmentAmountArgs
import kl.NumberFormatter
import core.common.ui.util.showKeyboard
import extensions.setDrawableStart

class FragmentCreditInstallmentAmount : FragmentBase(R.layout.fragment_credit_installment_amount) {
    private val navArgs by navArgs<CreditInstallmentAmountArgs>()
    /**
     * Koin passes navArgs to the view model's constructor, so the arguments must be readable when
     * the view model is first touched, here from getViewModel or observeViewModel.
     */
    private val installmentViewModel: ViewModelCreditInstallmentAmount by viewModel {
        parametersOf(navArgs)
    }
    private val binding: FragmentCreditInstallmentAmountBinding by viewBinding(FragmentCreditInstallmentAmountBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first, so the button is already out of its loading state before any
        // collector changes whether it is enabled.
        initViews()
        observeViewModel()
    }

    /**
     * Hands the installment view model to FragmentBase.
     */
    override fun getViewModel(): ViewModelBase = installmentViewModel

    private fun initViews() {
        //toolbar settings
        with(binding) {
            setupToolbar(
                toolbar.findViewById<Toolbar>(R.id.toolbar),
                title = getString(R.string.start_installment_amount_title),
                navigationIcon = R.drawable.arrow_back
            )

            //confirm button settings
            buttonConfirm.setLoading(false)
            buttonConfirm.setOnClickListener(this@FragmentCreditInstallmentAmount::onConfirmClick)
        }
    }

    private fun onConfirmClick(view: View) {
        installmentViewModel.payCurrentAmount()
    }

    private fun observeViewModel() {
        val amountHint = installmentViewModel.hintText
        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection below STARTED and restarts it on return, so the
            // screen is refreshed from the latest emissions after resuming.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                amountHint.collect { resource ->
                    if (resource.status == Resource.Status.SUCCESS) {
                        resource.data?.let {
                            updateHint(
                                true,
                                it,
                                R.color.steel_500,
                                R.color.steel_100
                            )
                        }
                    }
                    if (resource.status == Resource.Status.ERROR) {
                        resource.error?.let {
                            updateHint(
                                false,
                                it.message.toString(),
                                R.color.red_500,
                                R.color.red_100
                            )
                        }
                    }
                }
            }
        }

        val paymentConfig = installmentViewModel.paymentConfig
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                paymentConfig.collect { resource ->
                    if (resource != null && resource.status == Resource.Status.SUCCESS) {
                        resource.data?.let { config ->
                            run {
                                //Amount Settings
                                with(binding.editTextAmount) {
                                    // The field is filled only when empty, so an amount the user
                                    // typed survives a later emission of the same config, for
                                    // example after the fragment is started again.
                                    if (text?.isEmpty() == true)
                                        setText(
                                            NumberFormatter.format(config.payableAmount.toString())
                                        )
                                    // Each edit pushes the parsed amount to setAmount, using
                                    // orZero to turn a missing value into zero.
                                    watchAmount(true) {
                                        installmentViewModel.setAmount(it.orZero())
                                    }
                                    applyAmountFocusable(config.partialPaymentEnabled)
                                    // Without partial payment the field keeps the full payable
                                    // amount and cannot be focused; with it the field takes focus
                                    // and the keyboard opens.
                                    if (!config.partialPaymentEnabled)
                                        disableInput()
                                    else {
                                        requestFocus()
                                        showKeyboard()
                                    }
                                }
                            }
                        }
                    }

                    //First Time loading
                    binding.progressBarPageLoading.visibility =
                        if (resource != null && resource.isLoading()) View.VISIBLE else View.GONE
                    // The spinner and the content swap visibility together. A loading config shows
                    // the spinner and hides the content, while a null resource counts as not
                    // loading, so the content shows.
                    binding.groupContent.visibility =
                        if (resource != null && resource.isLoading()) View.GONE else View.VISIBLE
                }
            }
        }

        val isAmountValid = installmentViewModel.isAmountValid
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                isAmountValid.collect {
                    // Every validity emission sets the button state directly, and a later hint
                    // emission may override it through updateHint.
                    binding.buttonConfirm.isEnabled = it
                }
            }
        }
    }

    /**
     * Applies the hint text, its text color and a start background drawable with 16 padding.
     * isValid affects only the confirm button.
     */
    private fun updateHint(isValid: Boolean, hint: String, color: Int, background: Int) {
        binding.textViewHint.text = hint
        binding.textViewHint.setTextColor(
            ContextCompat.getColor(requireContext(), color)
        )
        binding.textViewHint.setDrawableStart(background, padding = 16)
        // While the amount is 0 the button is left to the isAmountValid collector, so a success
        // hint alone does not enable it for an empty amount.
        if (installmentViewModel.amount.value != 0L)
            binding.buttonConfirm.isEnabled = isValid
    }

    /**
     * Both focusable and clickable follow partialPaymentEnabled, so taps cannot reach a field
     * meant to stay fixed.
     */
    private fun applyAmountFocusable(enabled: Boolean) {
        binding.editTextAmount.apply {
            isFocusable = enabled
            isClickable = enabled
        }
    }

}
