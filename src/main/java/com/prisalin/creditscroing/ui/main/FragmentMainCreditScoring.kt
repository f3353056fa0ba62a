/*
 * Shows the credit-scoring landing screen. It styles the explanatory texts with bold and colored
 * spans, then ties the continue button, toolbar and fee label to LiveData from a view model shared
 * across the credit-scoring navigation graph. The view model gets the transaction id and ticket
 * from the navigation arguments and starts loading the credit profile in onCreate. When
 * payInfoResult delivers a payment ticket, the fragment passes it to PaymentSdk, reports the
 * outcome back to the view model, and forwards activity results to the SDK. A finish event pops
 * the back stack to a destination chosen by the transaction id.
 */
package com.prisalin.creditscroing.ui.main

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.MainCreditScoringArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.creditscroing.R
import com.prisalin.creditscroing.databinding.FragmentMainCreditScoringBinding
import com.prisalin.mini_domain.model.Resource
import extensions.changeContentColor
import extensions.visible
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import paymentsdk.PaymentSdk
import spannable.clickable
import utils.DefaultObserver
import com.prisalin.common.utils.viewBinding
import com.prisalin.common.navigation.sharedGraphViewModel

class FragmentMainCreditScoring : FragmentBase(R.layout.fragment_main_credit_scoring) {

    private val navArgs by navArgs<MainCreditScoringArgs>()
    /**
     * Scoped to nav_graph_credit_scoring, so every fragment in that graph gets this same instance.
     * The parameters read navArgs only when the view model is first created.
     */
    private val viewModel by sharedGraphViewModel<ViewModelMainCreditScoring>(R.id.nav_graph_credit_scoring) {
        parametersOf(navArgs.transactionId, navArgs.ticket)
    }
    private val binding by viewBinding<FragmentMainCreditScoringBinding>(FragmentMainCreditScoringBinding::bind)

    private val paymentSdk: PaymentSdk by inject()

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs once per fragment instance, not on each view recreation, so returning from
        // the back stack does not fetch the profile again.
        viewModel.fetchCreditProfile()
    }

    override fun onResume() {
        super.onResume()
        setStatusBarStyle(R.color.credit_scoring_status_bar, translucent = false, lightStatusBar = true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is forwarded to the view model, but the super result is still returned, so
        // this method does not mark the event as consumed.
        if (item.itemId == android.R.id.home) viewModel.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            buttonContinuePayment.visible(false)
            // Bolds the first 10 characters. setSpan throws if the string is shorter than 10
            // characters, so the resource must have at least that many.
            SpannableStringBuilder(getString(R.string.credit_scoring_main_text_2)).also {
                it.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    10,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }.also {
                textViewMainCredit2.text = it
            }
            textViewMainCredit2.clickable(getString(R.string.credit_scoring_main_text_2_link) to View.OnClickListener { viewModel.onCreditScoringDescriptionClicked() })
            SpannableStringBuilder(getString(R.string.credit_scoring_main_text_3)).also {
                it.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    10,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }.also {
                textViewMainCredit3.text = it
            }
            SpannableStringBuilder(getString(R.string.credit_scoring_main_text_4)).also {
                // Characters 0 to 25 are bold, and the highlight color runs from index 26 up to,
                // but not including, the last character. For a 40-character string, indices 26 to
                // 38 are colored and index 39 is not. The string needs at least 27 characters, or
                // the color span's end falls before its start.
                it.setSpan(
                    StyleSpan(Typeface.BOLD), 0, 26,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                it.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.credit_scoring_highlight)),
                    26,
                    getString(R.string.credit_scoring_main_text_4).length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }.also {
                textViewMainCredit4.text = it
            }
            textViewMainCredit4.changeContentColor(R.color.credit_scoring_content, size = 16)
            buttonContinuePayment.setOnClickListener {
                // The button's only action is to retry posting the national code.
                viewModel.retryPostNationalCode()
            }
            with(viewModel) {
                creditScoringConfigs.observe(viewLifecycleOwner) {
                    if (it.status == Resource.Status.SUCCESS) {
                        // Bolds every character except the last four. For example, a 12-character
                        // amount has indices 0 to 7 bold. The amount must have at least four
                        // characters.
                        textViewFeeAmount.text = SpannableStringBuilder(it.data?.feeIfo?.totalAmount)
                            .also { builder -> builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                        // The toolbar is configured only on a SUCCESS status. The title becomes
                        // empty when landingConfig or its title is null.
                        with(layoutToolbar.findViewById<Toolbar>(R.id.toolbar_credit_scoring)) {
                            setupToolbar(
                                this@with,
                                title = (it.data?.landingConfig?.title) ?: "",
                                navigationIcon = R.drawable.ic_back,
                                onNavigationClick = { viewModel.navigateBack() }
                            )
                        }
                    }
                }
                isButtonEnableLiveData.observe(viewLifecycleOwner) { buttonContinuePayment.isEnabled = it }
                // These LiveData are observed with DefaultObserver, which gives each of them an
                // active observer bound to the view lifecycle.
                isLoading.observe(viewLifecycleOwner, DefaultObserver())
                isButtonLoadingLiveData.observe(viewLifecycleOwner) { buttonContinuePayment.setLoading(it) }
                postNationalCodeLiveData.observe(viewLifecycleOwner, DefaultObserver())
                creditProfile.observe(viewLifecycleOwner, DefaultObserver())
                userProfileLiveData.observe(viewLifecycleOwner, DefaultObserver())
                successFlagLiveData.observe(viewLifecycleOwner, DefaultObserver())
                // The pop is not inclusive, so the chosen destination stays and shows on top. A
                // transactionId of 0 still counts as passed.
                finishEventLiveData.observe(viewLifecycleOwner) {
                    // the destination to return to depends on whether a transaction id was passed
                    findNavController().popBackStack(if (navArgs.transactionId >= 0) R.id.destination_transaction else R.id.destination_default, false)
                }
                payInfoResult.observe(viewLifecycleOwner) { consumable ->
                    consumable.getContentIfNotHandled()?.data?.let {
                        paymentSdk.startSdkPayment(
                            it.ticket,
                            { error, _ ->
                                if (error.code != -2) {
                                    viewModel.onUnsuccessfulTransaction()
                                } else {
                                    viewModel.onUnsuccessfulTransactionCancel()
                                }
                            },
                            {
                                viewModel.onSuccessfulTransaction()
                            },
                            it.fallbackUrl,
                            fragment = this@FragmentMainCreditScoring
                        )
                    }
                }
            }
            // The callback is bound to viewLifecycleOwner, so it is removed when the view is
            // destroyed. Because it is created enabled, it intercepts every system back press and
            // hands it to the view model.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        viewModel.onBackPressed()
                    }
                }
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the SDK after super runs, with no check on the request code
        // here.
        paymentSdk.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
