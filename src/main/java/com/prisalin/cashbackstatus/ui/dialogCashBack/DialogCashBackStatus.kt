/*
 * Shows a dialog with the cash-back status of one campaign. The campaign id from the navigation
 * arguments is passed to the view model through Koin parameters. Once the view exists, the dialog
 * observes the view model's loading flag and result. Only a successful result with data fills the
 * layout, and its campaign status decides which messages, usage steps, failure text and image
 * appear.
 */
package com.prisalin.cashbackstatus.ui.dialogCashBack

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import com.prisalin.cashbackstatus.ui.dialogCashBack.DialogCashBackStatusArgs
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.cashbackstatus.databinding.DialogBillCashBackStatusBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashBack.CampaignStatus
import com.prisalin.mini_domain.model.cashBack.ResponseCashBackDetailDomain
import com.prisalin.common.utils.viewBinding
import extensions.goneWhen
import extensions.visibleWhen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.R

class DialogCashBackStatus : BaseDialogFragment(R.layout.dialog_bill_cash_back_status) {


    /**
     * Read lazily: its campaignId is used to build the view model and its title fills the header,
     * so both uses depend on the dialog having been opened with these arguments.
     */
    private val navArgs by navArgs<DialogCashBackStatusArgs>()


    /**
     * Koin creates the view model with the campaign id as a constructor parameter, so each dialog
     * fetches the detail of its own campaign.
     */
    private val viewModel: ViewModelDialogCashBackStatus by viewModel {
        parametersOf(navArgs.campaignId)
    }

    private val binding by viewBinding(DialogBillCashBackStatusBinding::bind)

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they stop when the dialog's view is
        // destroyed even though the view model lives on.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            updateLoading(it)
        }
        viewModel.resource.observe(viewLifecycleOwner) {
            renderCashBackDetail(it)
        }
    }

    /**
     * While loading is true, the progress indicator shows and the content layout is gone; when it
     * is false, the reverse holds.
     */
    private fun updateLoading(isLoading: Boolean) {
        binding.progressCashBackStatus.visibleWhen(isLoading)
        binding.layoutCashBackStatus.goneWhen(isLoading)
    }

    private fun renderCashBackDetail(resource: Resource<ResponseCashBackDetailDomain>?) {
        // Null, loading and error resources fall through without touching any view, and so does a
        // success whose data is null.
        when {
            resource?.status == Resource.Status.SUCCESS -> {
                resource.data?.let { data ->

                    when (data.status) {
                        // NONE puts the failure message in the top text and hides the info block,
                        // the divider and the bottom message.
                        CampaignStatus.NONE -> {
                            binding.textViewTopMessage.text = data.campaignCapFailureMessage
                            binding.layoutCashBackInfo.visibility = View.GONE
                            binding.viewCashBackDivider.visibility = View.GONE
                            binding.textViewBottomMessage.visibility = View.GONE
                        }

                        CampaignStatus.ELIGIBLE -> {
                            binding.textViewTopMessage.text = data.campaignCapTopMessage
                            binding.textViewBottomMessage.text = data.campaignCapBottomMessage
                            // The usage view gets the campaign's maximum count and used count.
                            binding.viewUsageCount.setSteps(data.maxCount, data.usedCount)
                            LoadWithGlide.loadImage(binding.imageViewCampaign, data.imageId)
                        }

                        // EXCEEDED keeps both messages, adds the failure text in gray, and hides
                        // the usage counter instead of filling it.
                        CampaignStatus.EXCEEDED -> {
                            binding.textViewTopMessage.text = data.campaignCapTopMessage
                            binding.textViewBottomMessage.text = data.campaignCapBottomMessage
                            binding.textViewFailureMessage.text = data.campaignCapFailureMessage
                            binding.textViewFailureMessage.setTextColor(
                                ContextCompat.getColor(requireContext(), R.color.colorGray3),
                            )
                            binding.viewUsageCount.visibility = View.GONE
                            LoadWithGlide.loadImage(binding.imageViewCampaign, data.imageId)
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }


    private fun setupViews() {

        binding.textViewTitle.text = navArgs.title
        // The action button only closes the dialog through the view model; it does not run the
        // request again.
        binding.buttonAction.setOnClickListener {
            onRetryClick(it)
        }
    }

    private fun onRetryClick(view: View) {
        viewModel.navigateBack()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }

    override fun provideViewModel(): ViewModelBase = viewModel
}
