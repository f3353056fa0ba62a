/*
 * A bottom sheet collects a referral code, sends it for validation through a view model shared
 * across the login navigation graph, and shows the outcome. Submit passes the typed code to
 * validateReferralCode and hides the keyboard. Three collectors, active only while the fragment is
 * at least STARTED, then drive the button's loading state, show errors under the input, and close
 * the sheet when a code is emitted. Several paths write the submit button's enabled flag, and the
 * last write wins.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prisalin.login.ui.referral

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.prisalin.common.base.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prisalin.common.base.ViewModelBase
import com.prisalin.login.databinding.FragmentBottomSheetReferralBinding
import com.prisalin.login.ui.sharedvm.ViewModelLoginShared
import com.prisalin.mini_domain.model.referral.RequestReferralValidationDomain
import com.prisalin.common.utils.viewBinding
import extensions.bindTextWatcher
import com.prisalin.common.extension.hideKeyboard
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import resources.R

class FragmentReferralBottomSheet : BaseBottomSheetFragment(R.layout.fragment_bottom_sheet_referral, true) {

    private val binding by viewBinding(FragmentBottomSheetReferralBinding::bind)

    // Shared view model scoped to the login navigation graph's back stack entry.
    private val viewModel: ViewModelLoginShared by run {
        // The lookup is lazy, so findNavController runs only when the view model is first used;
        // getBackStackEntry throws if the login graph is not on the back stack.
        val backStackEntry by lazy {
            findNavController().getBackStackEntry(R.id.nav_graph_login)
        }
        // Koin builds the view model with the graph's back stack entry as its store owner, so
        // other fragments in the login graph get the same instance.
        lazy(LazyThreadSafetyMode.NONE) {
            val ownerProducer: () -> ViewModelStoreOwner = { backStackEntry }
            val scope = getKoinScope()
            createViewModelLazy(
                ViewModelLoginShared::class,
                { ownerProducer().viewModelStore },
                { getViewModelFactory({ ViewModelOwner.from(ownerProducer()) }, ViewModelLoginShared::class, null, null, null, scope) }
            ).value
        }
    }

    /**
     * Read fresh from the field on every access, never cached.
     */
    private val referralCode:String
    get() = binding.editTextReferral.text.toString()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        observeViewModel()
        setupClickListeners()
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), getTheme())

    companion object {
        val TAG: String = FragmentReferralBottomSheet::class.java.simpleName

        fun newInstance(): FragmentReferralBottomSheet = FragmentReferralBottomSheet()
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    /**
     * Disables submit while loading and re-enables it when loading ends.
     */
    private fun setLoading(loading: Boolean) {
        binding.buttonSubmit.setLoading(loading)

        setSubmitEnabled(!loading)
    }

    /**
     * Both checks are needed: the emitted code must be non-null and the field must hold text. For
     * example, an emitted "ABC" with the field holding "ABC" dismisses, but the same emission with
     * an empty field leaves the sheet open.
     */
    private fun dismissIfValid(s: String?) {
        if (s!=null && referralCode.isNotEmpty()) dismiss()
    }

    /**
     * repeatOnLifecycle cancels each collection when the fragment drops below STARTED and restarts
     * it on return.
     */
    private fun observeViewModel() = with(viewModel) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                referralLoading.collect {
                    setLoading(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                referralCode.collect { referral->
                    dismissIfValid(referral)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                referralError.collect { error->
                    setErrorMessage(error)
                }
            }
        }
    }

    private fun setupViews() = with(binding) {
        // Logged every time the view is created, not only on first open.
        viewModel.logEvent("Reg_RefCod_btn_Prsd")

        editTextReferral.requestFocus()
        editTextReferral.bindTextWatcher { referral: String? -> setSubmitEnabled(referral != null) }
        // Clears any earlier error, and this call also enables submit.
        setErrorMessage(null)
    }

    private fun setupClickListeners() = with(binding){
        buttonSubmit.setOnClickListener(::onSubmitClicked)
        buttonCancel.setOnClickListener(::onCancelClicked)
    }

    private fun onSubmitClicked(view: View) {
        // The code is sent exactly as typed, with no trimming.
        viewModel.validateReferralCode(RequestReferralValidationDomain(referralCode))
        this.view?.let{ it.hideKeyboard() }
    }

    private fun onCancelClicked(view:View){
        dismiss()
    }

    private fun setErrorMessage(message: String?) = with(binding) {
        textInputLayoutReferral.error = message
        // TextUtils.isEmpty treats null and "" the same, so either value hides the error row.
        textInputLayoutReferral.isErrorEnabled = !TextUtils.isEmpty(message)

        // Runs for every error emission, including null, so a cleared error also re-enables
        // submit.
        setSubmitEnabled(true)
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        binding.buttonSubmit.isEnabled = enabled
    }


}
