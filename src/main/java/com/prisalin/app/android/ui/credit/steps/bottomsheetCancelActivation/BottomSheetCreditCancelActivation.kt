/*
 * Shows a bottom sheet where the user picks a reason for cancelling a credit activation and
 * confirms it. onCreate passes the fund provider code and credit id from the fragment arguments to
 * the view model. onViewCreated then observes three view model streams: the reason list, which
 * becomes radio buttons; the selected reason, which enables confirm and toggles the free-text
 * input; and the submit result, which drives the button's loading state and calls navigateUp twice
 * on success. Each radio button's click listener writes the selected reason into the view model's
 * LiveData.
 */
package com.prisalin.app.android.ui.credit.steps.bottomsheetCancelActivation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.app.android.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.CancelReasonsDomain
import databinding.FragmentCreditCancelActivationBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class BottomSheetCreditCancelActivation : BaseBottomSheetFragment() {

    private val viewModel: ViewModelCreditCancelActivation by viewModel()
    lateinit var binding: FragmentCreditCancelActivationBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCreditCancelActivationBinding.inflate(inflater, container, false)

        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Confirm starts disabled and is only enabled by updateInputVisibility, once a reason is
        // picked.
        binding.buttonConfirm.isEnabled = false

        viewModel.getCancelActivationResult().observe(viewLifecycleOwner) { submitState ->
            binding.buttonConfirm.setLoading(submitState.status == Resource.Status.LOADING)
            // Disabling the button while loading keeps a second submit from starting during the
            // request.
            if (submitState.status == Resource.Status.LOADING) {
                binding.buttonConfirm.isEnabled = false
            }
            if (submitState.status == Resource.Status.SUCCESS) {
                viewModel.navigateUp()
                viewModel.navigateUp()
            }
        }

        viewModel.getCancelReasons().observe(viewLifecycleOwner) {
            // A null data or reason list, as in a loading emission, adds no buttons.
            it.data?.cancelReasons?.let {
                addCancelReasonButtons(it)
            }
        }

        viewModel.getCancelReasonsDomain().observe(viewLifecycleOwner) {
            updateInputVisibility(it)
        }

    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, and that 0 is still passed on, while a
            // missing creditId is simply skipped.
            val fundProviderCode = it.getInt("fundProviderCode")
            viewModel.setFundProviderCode(fundProviderCode)
        }

        arguments?.let {
            val creditId = it.getString("creditId")
            creditId?.let {
                viewModel.setCreditId(it)
            }
        }
    }

    private fun addCancelReasonButtons(list: List<CancelReasonsDomain>) {
        // The last item marks where no divider is added; the check uses equals, so any item equal
        // to the last one also gets no divider.
        val reason = list.lastOrNull()
        list.forEach { item ->
            val radioGroup = layoutInflater.inflate(R.layout.view_credit_radio_button, null)
                as AppCompatRadioButton
            // Each button needs a unique id so the RadioGroup can track which dynamically added
            // button is checked.
            radioGroup.id = View.generateViewId()
            radioGroup.text = item.message
            val layoutParams = RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // setMargins takes raw pixels, so these margins are not scaled by screen density.
            layoutParams.setMargins(16, 0, 16, 0)
            radioGroup.layoutParams = layoutParams
            radioGroup.setOnClickListener {
                // Setting this value fires the observer in onViewCreated, which runs
                // updateInputVisibility.
                viewModel.getCancelReasonsDomain().value = item
            }
            binding.radioGroupReasons.addView(radioGroup)
            // divider after every reason except the last one
            if (item != reason) {
                // The divider is 2 pixels tall and spans the full width of the group.
                val params = RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    2
                )
                val view = View(requireContext())
                view.layoutParams = params
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.steel_200
                    )
                )
                binding.radioGroupReasons.addView(view)
            }
        }

    }

    /**
     * Runs on every selection, so the input shows or hides whenever the chosen reason's
     * inputEnabled changes.
     */
    private fun updateInputVisibility(item: CancelReasonsDomain) {
        binding.buttonConfirm.isEnabled = true
        binding.inputReason.visibility =
            if (item.inputEnabled) View.VISIBLE else View.GONE
    }

}
