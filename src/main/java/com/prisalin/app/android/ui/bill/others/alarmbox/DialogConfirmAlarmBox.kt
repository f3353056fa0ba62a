/*
 * A confirmation dialog that fills its two text views from the navigation arguments and offers
 * confirm and cancel buttons. Confirming publishes a fragment result under the key
 * "confirm_alarm_box" with the value true and then asks the view model to navigate back.
 * Cancelling only navigates back.
 */
package com.prisalin.app.android.ui.bill.others.alarmbox

import com.prisalin.app.android.ui.bill.others.alarmbox.DialogConfirmAlarmBoxArgs
import alarmbox.DialogConfirmAlarmBoxViewModel
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.databinding.DialogConfirmAlarmBoxBinding
import com.prisalin.common.base.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.utils.viewBinding

class DialogConfirmAlarmBox : BaseDialogFragment(R.layout.dialog_confirm_alarm_box) {

    private val viewModel: DialogConfirmAlarmBoxViewModel by viewModel()

    private val navArgs: DialogConfirmAlarmBoxArgs by navArgs()

    private val binding by viewBinding(DialogConfirmAlarmBoxBinding::bind)

    private fun onConfirmClick(view: View?) {
        // The result is set before navigating back, so a listener for this key hears about the
        // confirmation once the dialog closes; cancel sets no result at all, rather than sending
        // false.
        setFragmentResult("confirm_alarm_box", bundleOf("confirm_alarm_box" to true))
        viewModel.navigateBack()
    }

    private fun onCancelClick(view: View?) {
        viewModel.navigateBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            textViewDescriptionAlarmBoxResources.text = navArgs.args.title
            textViewBillsStateResources.text = navArgs.args.description
            buttonPositiveAlarmBoxResources.setOnClickListener(::onConfirmClick)
            buttonNegativeAlarmBoxResources.setOnClickListener(::onCancelClick)
        }
    }

    /**
     * The base dialog gets this Koin-provided view model from here, so it drives the same instance
     * the click handlers use.
     */
    override fun provideViewModel(): ViewModelBase = viewModel

}
