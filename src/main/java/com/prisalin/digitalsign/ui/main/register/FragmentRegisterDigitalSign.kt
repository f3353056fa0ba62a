/*
 * Runs a digital-signature registration form: it pushes each typed field into the view model and
 * draws the view model's flows back onto the screen. initUi wires text watchers and click handlers
 * that send updates and requests to the view model. observeViewModel collects five flows to open
 * links, show the birthday picker, set the register button's enabled and loading states, and fill
 * the birthday field. A date picked in the dialog returns through BirthdayPickerListener to the
 * view model, and the inputs flow then rewrites the birthday text.
 */
package com.prisalin.digitalsign.ui.main.register

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import bindings.setEnabledState
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.digitalsign.R
import com.prisalin.digitalsign.databinding.FragmentRegisterDigitalSignBinding
import com.prisalin.mini_domain.model.isLoading
import datepicker.DatePickerDialog
import extensions.bindTextWatcher
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.utils.viewBinding

class FragmentRegisterDigitalSign : FragmentBase(R.layout.fragment_register_digital_sign) {

    private val viewModel: ViewModelRegisterDigitalSign by viewModel()

    private val binding by viewBinding(FragmentRegisterDigitalSignBinding::bind)

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The resize mode is set on the hosting activity's window, so it outlasts this fragment;
        // if no activity is attached, the call is skipped.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        observeViewModel()
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Each collector stops when the fragment falls below STARTED and starts over when it
            // returns, so no view is touched while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.messageEvents.collect {
                    // Only non-null content is acted on; it is parsed as a URI and opened by
                    // whichever activity handles ACTION_VIEW.
                    it.getContentIfNotHandled()?.let { url ->
                        startActivity(Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(url)
                        })
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.birthdayEvents.collect {
                    it.getContentIfNotHandled()?.let { item ->
                        DatePickerDialog.newInstance(
                            item.year,
                            item.month,
                            item.day,
                            52
                        ).run {
                            // The listener keeps a reference to this fragment and forwards the
                            // picked date to the view model.
                            setListener(BirthdayPickerListener(this@FragmentRegisterDigitalSign))
                            setTargetFragment(this@FragmentRegisterDigitalSign, 101010)
                            show(this@FragmentRegisterDigitalSign.parentFragmentManager, "BIRTHDAY_PICKER")
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.buttonEnabled.collect {
                    // Every emission reapplies the enabled state, so the button always follows the
                    // view model's latest value.
                    setEnabledState(binding.buttonProgressRegister, it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.verifyResult.collect {
                    // The button shows its loading state only while verifyResult reports loading,
                    // and clears it on any other result.
                    binding.buttonProgressRegister.setLoadingState(it.isLoading())
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.inputs.collect {
                    // A birthday counts as set only when all three parts are positive. A day of 0
                    // clears the field, while year 1370, month 5, day 9 shows "1370-5-9" with no
                    // zero padding.
                    it.birthday.let { birthday ->
                        if (birthday.day > 0 && birthday.month > 0 && birthday.year > 0)
                            birthday
                        else
                            null
                    }?.let { birthday ->
                        binding.editTextBirthday.setText("${birthday.year}-${birthday.month}-${birthday.day}")
                    } ?: run {
                        binding.editTextBirthday.setText("")
                    }
                }
            }
        }
    }

    private fun initUi() {
        setupToolbar(
            toolbar = binding.toolbar.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.register_digital_sign),
            navigationIcon = R.drawable.ic_arrow_back
        )
        // Each watcher turns a null text into an empty string, so the view model always receives a
        // non-null value.
        binding.editTextFirstName.bindTextWatcher {
            viewModel.updateName(it.orEmpty())
        }
        binding.editTextLastName.bindTextWatcher {
            viewModel.updateLastName(it.orEmpty())
        }
        binding.editTextEnglishName.bindTextWatcher {
            viewModel.updateEnglishName(it.orEmpty())
        }
        binding.editTextEnglishLastName.bindTextWatcher {
            viewModel.updateEnglishLastName(it.orEmpty())
        }
        binding.editTextNationalCode.bindTextWatcher {
            viewModel.updateNationalCode(it.orEmpty())
        }
        binding.editTextSerialNationalCard.bindTextWatcher {
            viewModel.updateSerialNationalCard(it.orEmpty())
        }
        binding.editTextPostalCode.bindTextWatcher {
            viewModel.updatePostalCode(it.orEmpty())
        }
        // Tapping the birthday field does not open a keyboard entry path here; it asks the view
        // model to emit a birthday event.
        binding.editTextBirthday.setOnClickListener(::onSubmitClicked)
        binding.buttonProgressRegister.setOnClickListener(::onVerifyDeviceClicked)
    }

    private fun onSubmitClicked(view: View) {
        viewModel.emitBirthday()
    }

    private fun onVerifyDeviceClicked(view: View) {
        // The device's ANDROID_ID secure setting is read at click time and passed to verifyUser as
        // the device identifier.
        val deviceId = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)
        viewModel.verifyUser(deviceId)
    }

    /**
     * As a nested, not inner, class, it reaches the view model only through the fragment passed
     * in.
     */
    private class BirthdayPickerListener(private val sign: FragmentRegisterDigitalSign) :
        DatePickerDialog.DatePickerDialogListener {
        /**
         * everyWeek is ignored, and the date parts are forwarded as unparsed strings.
         */
        override fun onDateSet(year: String, month: String, day: String, everyWeek: Int) {
            sign.viewModel.updateBirthday(year, month, day)
        }
    }
}
