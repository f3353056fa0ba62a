/*
 * Shows the outcome of a credit scoring request as an image, a title, a description and action
 * buttons. The Koin view model gets its scoring arguments from the fragment's arguments, and
 * `observeViewModel` collects its result state once the view exists. While the status is LOADING,
 * a loading overlay is shown. On SUCCESS, the `isAcceptable` flag picks between the accepted and
 * rejected layouts. It also rebuilds the toolbar, so the right-hand action either opens the credit
 * scoring screen or dials support.
 */
package com.prisalin.app.android.ui.credit.scoring.result.resultTitle

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.viewBinding
import com.prisalin.creditscroing.databinding.FragmentCreditScoringTitlesBinding
import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import scoring.ScoringArgs
import viewutils.setBackground

class FragmentCreditStepScoringResultTitle : FragmentBase(R.layout.fragment_credit_scoring_titles) {

    //region ViewModel
    private val viewModelLazy: ViewModelCreditStepScoringResultTitle by viewModel {
        // Arguments go to the view model in this order: scoring args, tracking code, otp.
        // `fundProviderCode` is -1 only when there is no arguments bundle at all, because
        // `Bundle.getInt` returns 0 for a missing key. A missing `creditId` or tracking code
        // becomes an empty string, while a missing `otp` stays null.
        parametersOf(
            ScoringArgs(
                fundProviderCode = this.arguments?.getInt("fundProviderCode") ?: -1,
                creditId = arguments?.getString("creditId").orEmpty()
            ),
            arguments?.getString("trackingCode").orEmpty(),
            arguments?.getString("otp")
        )
    }
    //endregion

    //region View Binding
    private val binding: FragmentCreditScoringTitlesBinding by viewBinding(
        FragmentCreditScoringTitlesBinding::bind
    )
    //endregion

    //region Dial Support
    private fun dialSupportPhone() {
        // `ACTION_DIAL` only fills in the number in the dialer without placing the call, so no
        // call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:02100000000")
        startActivity(intent)
    }
    //endregion

    override fun getViewModel(): ViewModelBase = viewModelLazy

    /**
     * A basic toolbar with a back arrow is set up first, so navigation works before any result
     * arrives. The SUCCESS branch later replaces it with a fuller one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.credit_scoring_result),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { viewModelLazy.navigateBack() }
        )
        observeViewModel()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts each time it
            // returns there. Binding access is therefore limited to a live, visible view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModelLazy.resultStateCollector.collect { resourceResultState ->
                    resourceResultState?.let {
                        // Both loading views hide for every status other than LOADING, including
                        // non-success ones, which otherwise change nothing.
                        binding.loadingBackground.isVisible =
                            resourceResultState.status == Resource.Status.LOADING
                        binding.loadingIndicator.isVisible =
                            resourceResultState.status == Resource.Status.LOADING
                        if (resourceResultState.status == Resource.Status.SUCCESS) {
                            // The success image needs `isAcceptable == true`. A null `data` or
                            // null flag shows the failed image.
                            binding.resultImage.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    if (resourceResultState.data?.isAcceptable == true) {
                                        R.drawable.ic_success_credit_scoring
                                    } else {
                                        R.drawable.ic_failed_credit_scoring
                                    }
                                )
                            )
                            // The text branches test `== false`, so a null flag shows the success
                            // title and description. For example, null data gives the failed image
                            // with success text.
                            binding.resultTitleText.text = getString(
                                if (resourceResultState.data?.isAcceptable == false) {
                                    R.string.credit_scoring_result_failed_title
                                } else {
                                    R.string.credit_scoring_result_success_title
                                }
                            )
                            binding.resultDescriptionText.text = getString(
                                if (resourceResultState.data?.isAcceptable == false) {
                                    R.string.credit_scoring_result_failed_desc
                                } else {
                                    R.string.credit_scoring_result_success_desc
                                }
                            )

                            // Only an explicit false counts as rejected here. Rejection shows the
                            // support button, which opens credit scoring rather than the dialer,
                            // plus a failed box with a steel_100 background and radius 16.
                            if (resourceResultState.data?.isAcceptable == false) {
                                binding.supportButton.isVisible = true
                                binding.supportButton.setOnClickListener {
                                    viewModelLazy.navigateToCreditScoring()
                                }
                                binding.textViewCreditScoreResultFailedBox.isVisible = true
                                binding.textViewCreditScoreResultFailedBox.setBackground(
                                    R.color.steel_100,
                                    radius = 16
                                )
                            } else {
                                // Accepted or null results center the description and show a done
                                // button that navigates back.
                                binding.resultDescriptionText.apply {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }
                                binding.doneButton.isVisible = true
                                binding.doneButton.setOnClickListener {
                                    viewModelLazy.navigateBack()
                                }
                            }

                            // This overload adds a subtitle and a right action to the initial
                            // title and back arrow. The branches test `== true`, so a null flag
                            // gets the support subtitle, the steel icon and the dial action.
                            setupToolbar(
                                toolbar = binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar_2),
                                titlePage = getString(R.string.credit_scoring_result),
                                subTitlePage = getString(
                                    if (resourceResultState.data?.isAcceptable == true) {
                                        R.string.credit_scoring_report
                                    } else {
                                        R.string.credit_scoring_support
                                    }
                                ),
                                drawableResIdRightAction = if (resourceResultState.data?.isAcceptable == true) {
                                    R.drawable.ic_credit_scoring_report
                                } else {
                                    R.drawable.ic_credit_scoring_support
                                },
                                colorIconRightAction = if (resourceResultState.data?.isAcceptable == true) {
                                    R.color.blue_500
                                } else {
                                    R.color.steel_500
                                },
                                clickListenersRightAction = {
                                    if (resourceResultState.data?.isAcceptable == true) {
                                        viewModelLazy.navigateToCreditScoring()
                                    } else {
                                        dialSupportPhone()
                                    }
                                },
                                drawableResIdLeftIcon = R.drawable.arrow_back,
                                backAction = { viewModelLazy.navigateBack() }
                            )
                        }
                    }
                }
            }
        }
    }

}
