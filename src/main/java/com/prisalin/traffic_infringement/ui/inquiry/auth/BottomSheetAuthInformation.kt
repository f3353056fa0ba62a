/*
 * A bottom sheet that collects a mobile number and a national code for a plate authentication
 * request. Text watchers send every edit to the view model. The view model emits validation error
 * flags, a button-enabled flag, a loading flag and a user profile that fills in both fields. The
 * fragment collects these while started and shows them in the input containers and on the pay
 * button. Pressing the button hides the keyboard and sends the plate number from the navigation
 * arguments along with the typed values. Watchers are attached before observers in onViewCreated,
 * and focus is chosen again on every resume.
 */
package com.prisalin.traffic_infringement.ui.inquiry.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.mini_domain.model.trafficInfringement.RequestPlateAuthDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.traffic_infringement.databinding.BottomSheetAuthInformationBinding
import com.prisalin.common.utils.PhoneNumber
import com.prisalin.common.utils.viewBinding
import com.prisalin.app.android.R
import resources.CancelInquiryPaymentStrings
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.traffic_infringement.ui.inquiry.auth.BottomSheetAuthInformationArgs
import com.prisalin.common.extension.hideKeyboard

class BottomSheetAuthInformation :
    BaseBottomSheetFragment(R.layout.bottom_sheet_auth_information, true) {
    private val navArgs by navArgs<BottomSheetAuthInformationArgs>()
    /**
     * The view model is built with the navigation arguments as its parameter, so navArgs must be
     * readable when viewModel is first accessed.
     */
    private val viewModel: ViewModelAuthInformation by viewModel { parametersOf(navArgs) }
    override fun getBaseViewModel() = viewModel
    private val binding by viewBinding(BottomSheetAuthInformationBinding::bind)

    /**
     * Only afterTextChanged reacts: each edit wraps the whole current text in PhoneNumber and
     * passes it to the view model for validation.
     */
    private var cellNumberWatcher: TextWatcher? = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            viewModel.onPhoneChanged(PhoneNumber(s.toString()))
        }
    }

    /**
     * Same pattern as the phone watcher, except the raw string goes to the view model unwrapped.
     */
    private var nationalCodeWatcher: TextWatcher? = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            viewModel.onNationalCodeChanged(s.toString())
        }
    }

    /**
     * Does nothing and returns null when the profile is null. Setting the text fires the watchers,
     * so prefilled values are validated just like typed ones.
     */
    private fun fillProfile(model: ResponseUserProfileDomain?) = model?.let {
        with(binding) {
            mobileNo.setText(it.cellNumber)
            nationalCode.setText(it.nationalCode)
        }
    }

    private fun setLoading(isLoading: Boolean) = binding.pay.setLoading(isLoading)

    /**
     * Each flow gets its own coroutine because collect suspends. repeatOnLifecycle cancels
     * collection below STARTED and restarts it when the fragment starts again, so emissions are
     * not applied to the views while it is stopped.
     */
    private fun initObservers() = with(viewModel) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                profile.collect {
                    fillProfile(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                phoneErrorFlow.collect {
                    setCellNumberError(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                nationalCodeErrorFlow.collect {
                    setNationalCodeError(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                isButtonEnable.collect {
                    setButtonEnabled(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                authLoadingFlow.collect {
                    setLoading(it)
                }
            }
        }
    }

    /**
     * The return value is whatever the first addTextChangedListener returns. The also blocks only
     * chain side effects for both fields.
     */
    private fun initTextWatchers() = binding.mobileNo.addTextChangedListener(cellNumberWatcher)
        .also { binding.mobileNo.hideClearIcon() }
        .also { binding.nationalCode.addTextChangedListener(nationalCodeWatcher) }
        .also { binding.nationalCode.hideClearIcon() }

    private fun setButtonEnabled(isEnabled: Boolean) = binding.pay.setEnabled(isEnabled)

    private fun initClickListeners() = binding.pay.setOnClickListener {
        onSubmitClicked(it)
    }

    /**
     * The values are read from the fields at click time, not from the view model's state. The
     * trailing "0" is passed through as it is.
     */
    private fun onSubmitClicked(view: View) {
        binding.root.hideKeyboard()
        viewModel.checkAuthentication(
            RequestPlateAuthDomain(
                navArgs.plateInformation.plateNo,
                binding.mobileNo.text.toString(),
                binding.nationalCode.text.toString(),
                "0",
            )
        )
    }

    /**
     * This runs on every resume, so focus is reset whenever the sheet comes back to the
     * foreground.
     */
    private fun requestInitialFocus() = with(binding) {
        mobileNo.requestFocus()
        // Move focus on to the national code once the phone number is already filled in
        if (mobileNo.text.toString().isNotEmpty()) {
            nationalCode.requestFocus()
        }
    }

    private fun setCellNumberError(hasError: Boolean) {
        // When hasError is false, the error text is cleared and error mode is switched off, which
        // removes both the message and the space it reserves.
        binding.mobileNoContainer.error = if (hasError) getString(CancelInquiryPaymentStrings.errInavlidPhone) else null
        binding.mobileNoContainer.isErrorEnabled = hasError
    }

    private fun setNationalCodeError(hasError: Boolean) {
        binding.nationalCodeContainer.error = if (hasError) getString(CancelInquiryPaymentStrings.errInvalidNationalCode) else null
        binding.nationalCodeContainer.isErrorEnabled = hasError
    }

    /**
     * The watcher references are released when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cellNumberWatcher = null
        nationalCodeWatcher = null
    }

    override fun onResume() {
        super.onResume()
        requestInitialFocus()
    }

    /**
     * Watchers are attached before observers start, so a profile that fills the fields also passes
     * through validation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTextWatchers()
        initObservers()
        initClickListeners()
    }
}
