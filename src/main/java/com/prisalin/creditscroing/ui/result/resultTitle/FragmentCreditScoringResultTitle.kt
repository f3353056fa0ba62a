/*
 * Shows the outcome of a credit score request. The ViewModel is built from the fragment arguments
 * and exposes creditScoreResult, whose observer toggles a loading overlay and, on success, picks
 * the image, texts, buttons and toolbar from the compute flag. The toolbar is set twice: first
 * with only a back action in onViewCreated, then again with a subtitle and right action once a
 * success arrives. Retry and the OTP action both call navigateToOtp, while back and return call
 * navigateBack.
 */
package com.prisalin.creditscroing.ui.result.resultTitle

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.creditscroing.R
import com.prisalin.creditscroing.databinding.FragmentCreditScoringTitlesBinding
import com.prisalin.mini_domain.model.Resource
import com.prisalin.navigation.model.creditScoring.NavGraphCreditDetailDomain
import com.prisalin.navigation.model.creditScoring.OtpCreditScoringNavigationModel
import extensions.setDrawableStart
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import scoring.ScoringArgs
import com.prisalin.common.utils.viewBinding

class FragmentCreditScoringResultTitle : FragmentBase(R.layout.fragment_credit_scoring_titles) {

    /**
     * Arguments are read when the ViewModel is first accessed. If arguments is null,
     * fundProviderCode becomes -1, but with a bundle missing that key getInt returns 0. Missing
     * strings become empty except otp, which stays null, and the parcelables are null when absent
     * or of another type.
     */
    private val viewModel: ViewModelCreditScoringResultTitle by viewModel {
        parametersOf(
            ScoringArgs(
                fundProviderCode = arguments?.getInt("fundProviderCode") ?: -1,
                creditId = arguments?.getString("creditId").orEmpty()
            ),
            arguments?.getString("trackingCode").orEmpty(),
            arguments?.getParcelable<OtpCreditScoringNavigationModel>("otpCreditScoringNavigationModel") as? OtpCreditScoringNavigationModel,
            arguments?.getString("otp"),
            arguments?.getParcelable<NavGraphCreditDetailDomain>("navGraphCreditDetailDomain") as? NavGraphCreditDetailDomain
        )
    }

    private val binding by viewBinding(FragmentCreditScoringTitlesBinding::bind)

    private fun observeViewModel() {
        viewModel.creditScoreResult.observe(viewLifecycleOwner) { resource ->
            val compute = resource.data?.compute == true
            val errorCompute = resource.data != null && !compute
            // The overlay and spinner are shown only while LOADING and are hidden for success and
            // error alike.
            binding.viewLoading.visibility =
                if (resource.status == Resource.Status.LOADING) View.VISIBLE else View.GONE
            binding.progressLoading.visibility =
                if (resource.status == Resource.Status.LOADING) View.VISIBLE else View.GONE

            // Only SUCCESS changes the content; a later LOADING or ERROR leaves whatever was drawn
            // before.
            if (resource.status == Resource.Status.SUCCESS) {
                binding.imageViewCreditScoreResult.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        if (compute) R.drawable.img_credit_score_success else R.drawable.img_credit_score_failed
                    )
                )

                binding.textViewCreditScoreResultTitle.text = getString(
                    if (errorCompute) R.string.credit_score_result_title_failed else R.string.credit_score_result_title_success
                )
                binding.textViewCreditScoreResultDescription.text = getString(
                    if (errorCompute) R.string.credit_score_result_description_failed else R.string.credit_score_result_description_success
                )
                // On a failed computation the retry button leads to the OTP step, and the failed
                // box gets a coloured start drawable with padding 16.
                if (errorCompute) {
                    binding.buttonCreditScoreResultRetry.visibility = View.VISIBLE
                    binding.buttonCreditScoreResultRetry.setOnClickListener {
                        viewModel.navigateToOtp()
                    }
                    binding.textViewCreditScoreResultFailedBox.visibility = View.VISIBLE
                    binding.textViewCreditScoreResultFailedBox.setDrawableStart(
                        R.color.credit_score_failed_box,
                        padding = 16
                    )
                } else {
                    // On success the description is centred and the return button goes back.
                    binding.textViewCreditScoreResultDescription.gravity = Gravity.CENTER_HORIZONTAL
                    binding.buttonCreditScoreResultReturn.visibility = View.VISIBLE
                    binding.buttonCreditScoreResultReturn.setOnClickListener {
                        viewModel.navigateBack()
                    }
                }

                // This replaces the first toolbar setup. When compute is true the right action
                // shows the OTP icon and calls navigateToOtp; otherwise it shows the call icon and
                // opens the dialer. Screenshots are blocked on this screen.
                setupToolbar(
                    toolbar = binding.layoutToolbar.findViewById<Toolbar>(R.id.toolbar),
                    drawableResIdLeftIcon = R.drawable.ic_back,
                    titlePage = getString(R.string.credit_score_result_toolbar_title),
                    drawableResIdRightAction = if (compute) R.drawable.ic_credit_score_action_otp else R.drawable.ic_credit_score_action_call,
                    colorIconRightAction = if (compute) R.color.credit_score_action_success else R.color.credit_score_action_failed,
                    clickListenersRightAction = { if (compute) viewModel.navigateToOtp() else dialSupportNumber() },
                    subTitlePage = getString(
                        if (compute) R.string.credit_score_result_subtitle_success else R.string.credit_score_result_subtitle_failed
                    ),
                    blockScreenShot = true,
                    backAction = { viewModel.navigateBack() }
                )
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call
     * itself.
     */
    private fun dialSupportNumber() {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:02155550100")
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A back-only toolbar gives the screen a title before the first result arrives.
        setupToolbar(
            toolbar = binding.layoutToolbar.findViewById<Toolbar>(R.id.toolbar),
            drawableResIdLeftIcon = R.drawable.ic_back,
            titlePage = getString(R.string.credit_score_result_toolbar_title),
            backAction = { viewModel.navigateBack() }
        )

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // is added again if the view is recreated.
        observeViewModel()
    }

    /**
     * The base class receives this ViewModel.
     */
    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }
}
