/*
 * Shows a form where the user picks a corrected birth date, sees a national code it cannot edit,
 * and submits the correction. Input goes from the views to ViewModelPreregisterCorrection through
 * onNationalCodeChanged, showBirthDatePicker, onBirthDateChanged and submit. State goes back
 * through flows that fill the fields and errors, enable the button and show loading, plus one-shot
 * events that open the date picker or report success. On success the fragment posts a result and
 * asks the view model to navigate back, while system back and the toolbar arrow both pop to the
 * registration steps screen.
 */
package com.prisalin.app.android.ui.credit.profile.correction

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.viewBinding
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistrationFormDataDate
import com.prisalin.databinding.FragmentPreregisterCorrectionBinding
import preregistercorrection.PreregisterCorrectionArgs
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import extensions.updateText
import datepicker.DatePickerDialog
import androidx.core.os.bundleOf

class FragmentPreregisterCorrection :
    FragmentBase(R.layout.fragment_preregister_correction) {
    private val binding by viewBinding(FragmentPreregisterCorrectionBinding::bind)
    private val navArgs: PreregisterCorrectionArgs by navArgs()
    /**
     * Koin builds the view model with the navigation arguments as its parameter, so it starts from
     * the data this screen was opened with.
     */
    private val viewModel: ViewModelPreregisterCorrection by viewModel {
        parametersOf(navArgs)
    }

    private fun navigateBackToSteps() {
        // With inclusive set to false, the steps destination stays on the stack and becomes the
        // visible screen.
        findNavController().popBackStack(R.id.fragment_credit_wallet_registration_steps, false)
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Each flow gets its own launch because collect suspends, so collectors in one block
            // would never reach the next. repeatOnLifecycle stops collection at STOPPED and
            // restarts it at STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    // Birth date field
                    state.birthDateField?.let { birthDateField ->
                        birthDateField.value?.let { date ->
                            binding.editTextChequeDataRelativeBirthDate.updateText(
                                "${date.year}-${date.month}-${date.day}"
                            )
                        }
                    }
                    // This runs even when birthDateField is null and then passes a null error. The
                    // text above is written only when both the field and its value exist, and the
                    // template adds no padding, so year 1400, month 2, day 9 shows as "1400-2-9".
                    binding.textInputBirthDate.setError(state.birthDateField?.error)

                    // National code field
                    binding.editTextCreditPreRegistrationProfileFormNationalCode.updateText(
                        state.nationalCodeField?.value
                    )
                    binding.textInputNationalCode.setError(state.nationalCodeField?.error)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.buttonEnabled.collect {
                    binding.buttonSubmit.isEnabled = it
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loading.collect {
                    binding.buttonSubmit.setLoading(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.correctionSuccessEvent.collect { event ->
                    event.getContentIfNotHandled()?.let {
                        // A listener for this result must use this same request key and read the
                        // boolean under the same bundle key.
                        setFragmentResult(
                            "FRAGMENT_MAIN_CREDIT_PROFILE_GET_STATUS",
                            bundleOf(
                                "SHOULD_GET_STATUS" to true
                            )
                        )
                        viewModel.navigateBack()
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Unlike the success event, this event may be null, and the safe call skips it.
                viewModel.birthDateEvent.collect { event ->
                    event?.getContentIfNotHandled()?.let { datePickerDialogArgs ->
                        DatePickerDialog.newInstance(
                            datePickerDialogArgs.year,
                            datePickerDialogArgs.month,
                            datePickerDialogArgs.day,
                            52
                        ).apply {
                            // The listener keeps a reference to this fragment and writes the
                            // chosen date back into it.
                            setListener(DateSelectionHandler(this@FragmentPreregisterCorrection))
                            setTargetFragment(this@FragmentPreregisterCorrection, 101010)
                            show(parentFragmentManager, "BIRTHDAY_PICKER")
                        }
                    }
                }
            }
        }
    }

    private fun setUpToolbar() {
        setupToolbar(
            toolbar = binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.personal_information),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = {
                navigateBackToSteps()
            }
        )
    }

    private fun setUpViews() {
        // Tapping the birth date field does not open a keyboard. It asks the view model to emit
        // birthDateEvent, which opens the picker in observeViewModel.
        binding.editTextChequeDataRelativeBirthDate.setOnClickListener(::onConfirmClicked)
        binding.editTextCreditPreRegistrationProfileFormNationalCode.apply {
            // Disabled so the user cannot type into it, while the watcher below still forwards
            // each text change to the view model.
            isEnabled = false
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.onNationalCodeChanged(s.toString())
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
        binding.buttonSubmit.setOnClickListener(::onRetryClicked)
    }

    private fun onConfirmClicked(
        @Suppress("UNUSED_PARAMETER")
        view: View
    ) {
        viewModel.showBirthDatePicker()
    }

    private fun onRetryClicked(
        @Suppress("UNUSED_PARAMETER")
        view: View
    ) {
        viewModel.submit()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed. Because
        // it is created enabled, system back always goes to the steps screen, the same as the
        // toolbar arrow.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBackToSteps()
                }
            })
        setUpViews()
        observeViewModel()
        setUpToolbar()
    }

    /**
     * The base fragment gets this screen's view model through this override.
     */
    override fun getViewModelBase(): ViewModelBase {
        return viewModel
    }

    private class DateSelectionHandler(
        private val fragment: FragmentPreregisterCorrection
    ) : DatePickerDialog.DatePickerDialogListener {
        override fun onDateSet(
            selectedYear: String,
            selectedMonth: String,
            selectedDay: String,
            selectedHour: Int
        ) {
            // The field is set directly, and then the view model gets the date as integers.
            // Picking "1400", "02", "09" shows "1400-02-09" and sends 1400, 2, 9. A non-numeric
            // string makes toInt throw NumberFormatException.
            fragment.binding.editTextChequeDataRelativeBirthDate.setText("$selectedYear-$selectedMonth-$selectedDay")
            fragment.viewModel.onBirthDateChanged(
                NavModelCreditPreRegistrationFormDataDate(
                    selectedYear.toInt(),
                    selectedMonth.toInt(),
                    selectedDay.toInt()
                )
            )
        }
    }
}
