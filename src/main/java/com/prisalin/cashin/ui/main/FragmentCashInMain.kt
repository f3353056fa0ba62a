/*
 * Shows the cash-in main screen: it binds ViewModelCashInMain to the layout, renders the config's
 * direct-debit entry and up to three default amounts, and starts PaymentSdk payments for cash-in
 * events. A "type" argument opens the direct-debit or voucher screen once; for direct debit this
 * waits until a config has arrived. The keyboard's open state is passed to viewModel.setEnabled,
 * and navigation events hide the keyboard. Activity results go to the SDK.
 */
package com.prisalin.cashin.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.onKeyboardStateChanged
import databinding.FragmentCashInMainBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import paymentsdk.PaymentSdk
import resources.R
import com.prisalin.common.utils.KeyboardUtils
import app.common.util.extension.tint

class FragmentCashInMain : FragmentBase() {

    private val viewModel: ViewModelCashInMain by viewModel()


    lateinit var binding: FragmentCashInMainBinding
    private val paymentSdk: PaymentSdk by inject()

    // Opens the screen requested through the "type" argument once, then drops the argument
    private fun processEntryType() {
        // A missing or unknown type does nothing. Because the argument is removed, later config
        // emissions do not reopen the screen.
        when (arguments?.getString("type")) {
            "directdebit" -> {
                // Kept until a config has come in, as the screen's url is read from it.
                if (viewModel.configLiveData.value?.data == null) return
                arguments?.remove("type")
                viewModel.openDirectDebit()
            }
            "voucher" -> {
                arguments?.remove("type")
                viewModel.openVoucher()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCashInMainBinding.inflate(inflater, container, false)
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            binding.layoutToolbar.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.cash_in_toolbar_title),
            titleColor = -1,
            navigationIcon = R.drawable.ic_back
        )

        // Throws if the drawable cannot be loaded.
        val drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_amount)!!
        binding.editTextAmount.setCompoundDrawablesWithIntrinsicBounds(
            drawable.tint(R.color.icon_tint, requireContext()),
            null,
            null,
            null
        )
        binding.buttonClear.setOnClickListener { binding.editTextAmount.text?.clear() }
        binding.root.onKeyboardStateChanged {
            viewModel.setEnabled(it)
        }
        binding.buttonConfirm.setLoading(false)
        observeBindings()
    }

    override fun provideViewModel(): ViewModelBase = viewModel


    private fun observeBindings() {
        viewModel.configLiveData.observe(viewLifecycleOwner, Observer {
            // This call is made before the data check, so a "voucher" entry opens even when the
            // config has no data. The second call inside the block handles "directdebit" once data
            // exists.
            processEntryType()
            it.data?.apply {
                binding.textViewDirectDebit.visibility = if (directDebitEntrypoint == null) View.GONE else View.VISIBLE
                binding.textViewDirectDebit.text = directDebitEntrypoint?.title ?: ""
                // the default amounts offered, each picked by its place (selectDefaultAmount)
                listOf(binding.textViewDefaultAmount0, binding.textViewDefaultAmount1, binding.textViewDefaultAmount2)
                    .forEachIndexed { i, view ->
                        val value = cashInDefaultAmounts.getOrNull(i)
                        // getOrNull hides each slot that has no amount and ignores amounts past
                        // the third. For example, [50000, 100000] shows two slots and hides the
                        // third.
                        view.visibility = if (value == null) View.GONE else View.VISIBLE
                        // "%,d" groups digits using the default locale, so 50000 becomes "50,000"
                        // in an English locale before it is put into the rial format.
                        view.text = value?.let { getString(R.string.rial_format_text, "%,d".format(it)) }
                    }
                processEntryType()
            }
        })
        viewModel.cashInEventLiveData.observe(viewLifecycleOwner, Observer {
            // When this returns null, no payment is started.
            val data = it.getContentIfNotHandled()
            data?.apply {
                paymentSdk.startSdkPayment(
                    ticket,
                    { internalSdkException, _ ->
                        if (internalSdkException.code == -2)
                            viewModel.onCancelUnsuccessful()
                        else
                            viewModel.trackUnsuccessfulCashIn()
                    },
                    { viewModel.trackSuccessfulCashIn() },
                    fallbackUrl,
                    "cashin",
                    this@FragmentCashInMain
                )
            }
        })
        viewModel.navigationEvent.observe(viewLifecycleOwner, Observer {
            if (it.getContentIfNotHandled() != null) {
                // view is null once the view is destroyed, so the keyboard is only hidden while a
                // view exists.
                view?.let { KeyboardUtils.hideKeyboard(it) }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super, so the SDK receives every result this fragment gets, whatever its
        // request code.
        paymentSdk.onActivityResult(requestCode, resultCode, data)
    }
}
