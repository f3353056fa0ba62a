/*
 * Shows a bottom-sheet dialog in which the user types a phone number and asks for an SMS, working
 * through a view model shared across the login navigation graph. Edits go to the view model
 * through a text watcher. Eight view model flows cover loading, navigation, errors, button state,
 * phone value, security status, referral code and validity. Each is collected while the fragment
 * is at least STARTED and pushed into the views. Submitting, from the confirm button or after a
 * successful security provider install, sends device info and the normalized number. A non-null
 * navigation value or the skip button closes the sheet.
 */
package com.prisalin.login.ui.phoneinput

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.common.base.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.showSnackbarWithAction
import com.prisalin.login.R
import com.prisalin.login.databinding.FragmentBottomSheetPhoneInputBinding
import com.prisalin.login.ui.referral.FragmentReferralBottomSheet
import com.prisalin.login.ui.sharedvm.ViewModelLoginShared
import extensions.bindTextWatcher
import extensions.colorPrimary
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.common.extensions.LinkTextHelper
import com.prisalin.common.navigation.sharedGraphViewModel
import kotlinx.coroutines.launch
import security.SecurityProviderInstaller
import utils.DeviceInfoHelper
import com.prisalin.common.utils.PhoneNumber
import com.prisalin.common.utils.viewBinding

class FragmentPhoneInputBottomSheet :
    BaseBottomSheetFragment(R.layout.fragment_bottom_sheet_phone_input, true) {

    companion object {
        /**
         * The tag to identify given fragment inside [FragmentManager].
         */
        val TAG: String = FragmentPhoneInputBottomSheet::class.java.simpleName

        fun newInstance(): FragmentPhoneInputBottomSheet = FragmentPhoneInputBottomSheet()
    }

    private val binding by viewBinding(FragmentBottomSheetPhoneInputBinding::bind)

    /**
     * Keyed to the login navigation graph id; this one instance supplies every flow collected
     * below and receives every user action.
     */
    private val sharedViewModel by sharedGraphViewModel<ViewModelLoginShared>(R.id.nav_graph_login)

    /**
     * Reads the raw field text on every access; submitPhone normalizes it, while setPhoneValid and
     * setPrefilledPhone only check it for emptiness.
     */
    private val phoneText
        get() = binding.editTextLoginPhoneNum.text.toString()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are configured before the observers are launched, but the collectors only start
        // running once the lifecycle reaches STARTED.
        initViews()
        initObservers()
        initClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the phone field takes focus again each time the sheet returns
        // to the foreground.
        requestPhoneFocus()
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun getViewModel(): ViewModelBase? = sharedViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passes the theme from getTheme so the bottom sheet style is applied to the dialog.
        return BottomSheetDialog(requireContext(), theme)
    }

    /**
     * Runs the security provider install; submits the phone on success and
     * shows the Play Store snackbar on failure.
     *
     * @param enable whether to run it.
     */
    private fun startPhoneHint(enable: Boolean) {
        // A false emission does nothing; only true starts an install attempt.
        if (enable) {
            try {
                SecurityProviderInstaller.installAsync(
                    requireContext(),
                    object : SecurityProviderInstaller.Listener {
                        override fun onInstalled() {
                            // The callback can arrive after the sheet is detached; this check
                            // keeps submitPhone from calling requireContext or reading the binding
                            // without a view.
                            if (isAdded && view != null) submitPhone()
                        }

                        override fun onInstallFailed(resultCode: Int, data: Intent?) {
                            showPlayStoreSnackBar()
                        }
                    }
                )
            } catch (e: Exception) {
                // An exception thrown by installAsync itself ends the same way as a reported
                // failure.
                showPlayStoreSnackBar()
            }
        }
    }

    /**
     * Sets loading state to UIs where it is essential.
     *
     * @param loading loading state.
     */
    private fun setLoading(loading: Boolean) {
        binding.buttonPhoneConfirm.setLoading(loading)
    }

    /**
     * Sets phone field validity.
     *
     * @param valid whether phone input is valid or not.
     */
    private fun setPhoneValid(valid: Boolean) {
        // Valid always clears the error. Invalid shows it only when text is present, so an empty
        // field is never flagged, and any error already shown is left as it is.
        if (valid) {
            setPhoneError(null)
        } else if (phoneText.isNotEmpty()) {
            setPhoneError(getString(R.string.error_phone_input))
        }
    }

    /**
     * Sets referral text.
     *
     * @param referral referral text.
     */
    private fun setReferral(referral: String?)=referral?.let{ showReferral(it)}

    /**
     * Initializes UI observers.
     */
    private fun initObservers() {
        // Each flow gets its own coroutine. repeatOnLifecycle cancels collection below STARTED and
        // restarts it on return, so a flow that replays its latest value applies that value again.
        val loadingFlow = sharedViewModel.loading
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadingFlow.collect {
                    setLoading(it)
                }
            }
        }
        val confirmCodeFlow = sharedViewModel.navigation
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                confirmCodeFlow.collect {
                    // Only a non-null value closes the sheet; null emissions are ignored.
                    if(it!=null)dismiss()
                }
            }
        }
        val errorFlow = sharedViewModel.errorMessage
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null or empty message clears the error; anything else is shown on the phone
                // field.
                errorFlow.collect { error->
                    setPhoneError(error)
                }
            }
        }
        val buttonEnabledFlow = sharedViewModel.nextEnabled
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Enabling of the confirm button comes from nextEnabled, not from buttonEnabled.
                buttonEnabledFlow.collect { enabledLiveData ->
                    setSubmitEnabled(enabledLiveData)
                }
            }
        }
        val phoneFlow = sharedViewModel.phoneNumber
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                phoneFlow.collect { phone ->
                    setClearVisibility(phone)
                    // The clear button follows the view model's value, while prefilling only
                    // touches an empty field.
                    setPrefilledPhone(phone)
                }
            }
        }
        val phoneHintFlow = sharedViewModel.hasSecurityError
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                phoneHintFlow.collect { enable ->
                    startPhoneHint(enable)
                }
            }
        }
        val referralFlow = sharedViewModel.referralCode
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                referralFlow.collect { referral ->
                    setReferral(referral)
                }
            }
        }
        val phoneValidFlow = sharedViewModel.buttonEnabled
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                phoneValidFlow.collect {
                    // The buttonEnabled flow drives the field's error state, not the button.
                    setPhoneValid(it)
                }
            }
        }
    }

    /**
     * Initializes UI components.
     */
    private fun initViews() = with(binding) {
        // Each edit is wrapped in PhoneNumber, with null text turned into a zero-length string.
        editTextLoginPhoneNum.bindTextWatcher { phone ->
            sharedViewModel.onPhoneNumberChanged(PhoneNumber(phone ?: ""))
        }
        // The sheet starts with the error hidden and the error area disabled.
        setPhoneError(null)
    }

    /**
     * Initializes UI click listeners.
     */
    private fun initClickListeners() = with(binding) {
        btnSkip.setOnClickListener {
            sharedViewModel.skip()
            // The skip is sent to the view model, then the sheet closes without waiting for any
            // result.
            dismiss()
        }
        phoneInputLoginReferral.setOnClickListener {
            // Shown on the parent fragment manager, so the referral sheet opens alongside this
            // one.
            FragmentReferralBottomSheet.newInstance().show(parentFragmentManager,
                FragmentReferralBottomSheet.TAG)
        }
        buttonPhoneConfirm.setOnClickListener {
            // Submits before hiding the keyboard; submitPhone reads the field text at the moment
            // of the click.
            submitPhone()
            view?.hideKeyboard()
        }
        buttonPhoneClear.setOnClickListener {
            editTextLoginPhoneNum.text = null
        }
    }

    /**
     * Sets whether the submit button is enabled.
     *
     * @param enabled enabled state.
     */
    private fun setSubmitEnabled(enabled: Boolean) {
        binding.buttonPhoneConfirm.isEnabled = enabled
    }

    /**
     * Requests focus for the phone field.
     */
    private fun requestPhoneFocus() {
        binding.editTextLoginPhoneNum.requestFocus()
    }

    /**
     * Submit phone area.
     */
    private fun submitPhone() {
        // Loading, errors and navigation for this request come back only through the collected
        // flows.
        sharedViewModel.sendSmsToUser(DeviceInfoHelper.getDevice(requireContext()),
            PhoneNumber(phoneText).normalized())
    }

    /**
     * Set clear visibility.
     *
     * @param phone current phone.
     */
    private fun setClearVisibility(phone: String?) {
        // TextUtils.isEmpty treats null and zero-length alike, so either one hides the button.
        binding.buttonPhoneClear.visibility =
            if (!TextUtils.isEmpty(phone)) View.VISIBLE else View.GONE
    }

    /**
     * Set error of phone field.
     *
     * @param error error.
     */
    private fun setPhoneError(error: String?) {
        binding.textInputLayoutLoginPhoneNum.error = error
        // Turning errors off when there is no message collapses the error area instead of leaving
        // blank space.
        binding.textInputLayoutLoginPhoneNum.isErrorEnabled = !TextUtils.isEmpty(error)
    }

    /**
     * Set prefilled phone number.
     *
     * @param phone phone number, if exists to fill.
     */
    private fun setPrefilledPhone(phone: String?) {
        // Fills only an empty field, so a value from the view model never overwrites typing. For
        // example, with the field empty and phone 09121234567, the field gets that text and the
        // cursor moves to index 11.
        if (!TextUtils.isEmpty(phone) && phoneText.isEmpty()) {
            binding.editTextLoginPhoneNum.setText(phone)
            // The !! holds because the isEmpty check above already ruled out null.
            binding.editTextLoginPhoneNum.setSelection(phone!!.length)
        }
    }

    // The setters as the sheet's flow collectors in this package call them.
    internal fun accessSetButtonEnabled(enabled: Boolean) = setSubmitEnabled(enabled)
    internal fun accessSetPhoneError(error: String?) = setPhoneError(error)
    internal fun accessSetPrefilledPhone(phone: String?) = setPrefilledPhone(phone)
    internal fun accessSetClearVisibility(phone: String?) = setClearVisibility(phone)
    internal fun accessSetPhoneValid(valid: Boolean) = setPhoneValid(valid)
    internal fun accessSetReferral(referral: String?) = setReferral(referral)
    internal fun accessStartPhoneHint(enable: Boolean) = startPhoneHint(enable)

    private fun showReferral(referral: String) {
        // Passes the referral code paired with the question text and a highlight color; the helper
        // decides how that pair is shown.
        LinkTextHelper.setLinkText(binding.phoneInputLoginReferral, referral to
                getString(R.string.text_referral_question),
            highlightColor = R.color.color_digipay_red)
    }

    /**
     * Shows a snackbar that Play services are not available, with an action
     * that opens the website.
     */
    private fun showPlayStoreSnackBar() {
        // Anchored to the dialog window's decor view so the snackbar appears over the sheet; the
        // view is null when no dialog exists.
        showSnackbarWithAction(getString(R.string.play_not_available),
            0,
            view = dialog?.window?.let {
                it.decorView
            },
            backgroundColor = context?.colorPrimary(),
            actionText = getString(R.string.action_snack_bar_update)) {
            // The snackbar action opens the web page.
            openWebsite()
        }
    }

    /**
     * Opens website.
     */
    private fun openWebsite() {
        // Any app that handles ACTION_VIEW for this address may open it.
        val openWebPageIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.walletservice.example/"))
        try {
            startActivity(openWebPageIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // When no app can open the page, the failure is reported through the view model's
            // message instead of ending in a crash.
            sharedViewModel.showMessage(
                getString(R.string.text_error_open_application_for_web)
            )
        }
    }
}
