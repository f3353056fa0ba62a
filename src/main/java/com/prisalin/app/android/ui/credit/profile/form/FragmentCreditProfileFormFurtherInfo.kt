/*
 * Runs a form step that collects postal code, address, province, city, plate, unit and phone
 * number. Each edit goes to ViewModelCreditProfileFormFurtherInfo, and the view model's flows are
 * rendered back through data binding. Text fields forward every change through TextWatchers.
 * Focus-loss handlers set errors on a short postal code or address. Province and city open pickers
 * through the view model, and the chosen item comes back under the "province_and_city" fragment
 * result key. System back, the toolbar icon and any unhandled view model event all return to the
 * registration steps screen.
 */
package com.prisalin.app.android.ui.credit.profile.form

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.databinding.FragmentCreditProfileFormFurtherInfoBinding
import com.prisalin.navigation.model.credit.NavModelProvinceAndCityItem
import com.prisalin.navigation.model.credit.ProvinceAndCity
import com.prisalin.app.android.ui.credit.profile.form.FragmentCreditProfileFormFurtherInfoArgs
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.utils.viewBinding

class FragmentCreditProfileFormFurtherInfo :
    FragmentBase(R.layout.fragment_credit_profile_form_further_info) {

    /**
     * Read lazily, and only when the viewModel delegate below first builds its instance.
     */
    private val navArgs: FragmentCreditProfileFormFurtherInfoArgs by navArgs()
    /**
     * Bound with the generated bind function, so it relies on the view inflated from the layout
     * given to FragmentBase.
     */
    internal val binding: FragmentCreditProfileFormFurtherInfoBinding by viewBinding(
        FragmentCreditProfileFormFurtherInfoBinding::bind
    )
    /**
     * Koin creates the view model with the navigation arguments as its one parameter. viewModel is
     * first touched in onViewCreated, so the arguments are read at that point.
     */
    private val viewModel: ViewModelCreditProfileFormFurtherInfo by viewModel {
        parametersOf(
            navArgs
        )
    }

    /**
     * inclusive is false, so the registration steps destination stays on top and is not removed.
     * If that destination is not on the back stack, popBackStack returns false and nothing is
     * popped.
     */
    private fun popToRegistrationSteps() {
        findNavController().popBackStack(
            R.id.fragment_credit_wallet_registration_steps,
            false
        )
    }

    private fun setUpClickListeners() {
        binding.buttonCreditProfileFormConfirm.setOnClickListener { viewModel.refreshCreditProfile() }
        // Province and city fields act as buttons that open pickers. The picked item returns
        // through setUpFragmentResultListener rather than by typing.
        binding.editTextCreditProfileFormProvince.setOnClickListener {
            viewModel.navigateToProvincePicker()
        }
        binding.editTextCreditProfileFormCity.setOnClickListener {
            viewModel.navigateToCityPicker()
        }
    }

    private fun observeViewModel() {
        // Each flow gets its own coroutine because collect suspends until its flow ends, so one
        // shared coroutine would only ever reach the first flow. The scope belongs to
        // viewLifecycleOwner, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.formStateFlow.collect { binding.state = it }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pageLoading.collect { binding.pageLoading = it }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.buttonEnable.collect { binding.buttonEnable = it }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.updateLoading.collect { binding.updateLoading = it }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The payload is ignored. Any event whose content has not yet been handled pops back
            // to the registration steps.
            viewModel.events.collect { event ->
                event.getContentIfNotHandled()?.let { popToRegistrationSteps() }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // userFields becomes null when either the emitted value or its data is null.
            viewModel.creditUserFields.collect { binding.userFields = it?.data }
        }
    }

    private fun setUpFragmentResultListener() {
        // The same string is both the result key and the bundle key, and both pickers reply on it.
        // Example: an item with type PROVINCE goes to onProvinceChanged, and any other type goes
        // to onCityChanged. A missing parcelable is skipped.
        setFragmentResultListener("province_and_city") { _, bundle ->
            val modelProvince =
                bundle.getParcelable<NavModelProvinceAndCityItem>("province_and_city")
            modelProvince?.let {
                if (modelProvince.type == ProvinceAndCity.PROVINCE)
                    viewModel.onProvinceChanged(modelProvince)
                else viewModel.onCityChanged(modelProvince)
            }
        }
    }

    private fun setUpToolbar() {
        // The Toolbar sits inside an included layout, so it is found by R.id.toolbar. Its
        // navigation icon behaves the same as system back.
        setupToolbar(
            toolbar = binding.toolbarCreditProfileFormFurtherInfo.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.fragment_credit_profile_form_title),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { popToRegistrationSteps() }
        )
    }

    private fun setUpView() {
        // The error appears only on focus loss with a non-empty value shorter than 10 characters.
        // For example, "12345" shows it, while an empty field or a 10-character value does not.
        binding.editTextCreditProfileFormPostalCode.focusChange = { hasFocus ->
            val text = binding.editTextCreditProfileFormPostalCode.text.toString()
            if (hasFocus.not() && text.isNotEmpty() && text.length < 10) {
                binding.textInputLayoutCreditProfileFormPostalCode.error = getString(R.string.cheque_id_error)
            }
        }
        binding.editTextCreditProfileFormPostalCode.addTextChangedListener(object : TextWatcher {
            // Every keystroke sends the whole current text to the view model. It also clears any
            // error, so an error set on focus loss lasts only until the next edit.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onPostalCodeChanged(text.toString())
                if (binding.textInputLayoutCreditProfileFormPostalCode.error != null) {
                    binding.textInputLayoutCreditProfileFormPostalCode.error = null
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        // A non-empty value shorter than 2 characters means exactly one character. A one-letter
        // address shows the error on focus loss.
        binding.editTextCreditProfileFormAddress.focusChange = { hasFocus ->
            val text = binding.editTextCreditProfileFormAddress.text.toString()
            if (hasFocus.not() && text.isNotEmpty() && text.length < 2) {
                binding.textInputLayoutCreditProfileFormAddress.error = getString(R.string.cheque_id_error)
            }
        }
        binding.editTextCreditProfileFormAddress.addTextChangedListener(object : TextWatcher {
            // Like the postal code watcher, this forwards the full text and clears a pending error
            // on each change.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onAddressChanged(text.toString())
                if (binding.textInputLayoutCreditProfileFormAddress.error != null) {
                    binding.textInputLayoutCreditProfileFormAddress.error = null
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        binding.editTextChequeDataPlate.focusChange = { hasFocus ->
            val text = binding.editTextChequeDataPlate.text.toString()
            if (hasFocus.not() && text.isNotEmpty() && text.isEmpty()) {
                binding.textInputLayoutChequeDataPlate.error = getString(R.string.cheque_id_error)
            }
        }
        binding.editTextChequeDataPlate.addTextChangedListener(object : TextWatcher {
            // Plate edits go to onPlaqueChanged, and any shown error is cleared on each keystroke.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onPlaqueChanged(text.toString())
                if (binding.textInputLayoutChequeDataPlate.error != null) {
                    binding.textInputLayoutChequeDataPlate.error = null
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        binding.editTextChequeDataUnit.focusChange = { hasFocus ->
            val text = binding.editTextChequeDataUnit.text.toString()
            if (hasFocus.not() && text.isNotEmpty() && text.isEmpty()) {
                binding.textInputLayoutChequeDataUnit.error = getString(R.string.cheque_id_error)
            }
        }
        binding.editTextChequeDataUnit.addTextChangedListener(object : TextWatcher {
            // Unit edits go to onUnitChanged, and any shown error is cleared on each keystroke.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onUnitChanged(text.toString())
                if (binding.textInputLayoutChequeDataUnit.error != null) {
                    binding.textInputLayoutChequeDataUnit.error = null
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        binding.editTextChequeDataPhoneNumber.focusChange = { hasFocus ->
            val text = binding.editTextChequeDataPhoneNumber.text.toString()
            if (hasFocus.not() && text.isNotEmpty() && text.isEmpty()) {
                binding.textInputLayoutChequeDataPhoneNumber.error = getString(R.string.cheque_id_error)
            }
        }
        binding.editTextChequeDataPhoneNumber.addTextChangedListener(object : TextWatcher {
            // Unlike the other fields, the error here is recomputed on every change rather than
            // only cleared. For example, "21" sets it, while "0" or an empty field removes it.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onPhoneNumberChanged(text.toString())
                // Landline numbers must start with the area code prefix "0"
                if (
                    text.toString().isNotEmpty() &&
                    text.toString().startsWith("0").not()
                ) {
                    binding.textInputLayoutChequeDataPhoneNumber.error = getString(R.string.telephone_number_error)
                } else {
                    binding.textInputLayoutChequeDataPhoneNumber.error = null
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is enabled from the start and tied to viewLifecycleOwner, so it is removed
        // with the view. While active, system back pops to the registration steps instead of doing
        // a single default pop.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    popToRegistrationSteps()
                }
            })

        // Listeners and collectors are attached again each time the view is created, because the
        // previous ones ended with the earlier view's lifecycle.
        setUpView()
        observeViewModel()
        setUpClickListeners()
        setUpToolbar()
        setUpFragmentResultListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hands FragmentBase the same Koin-provided instance this fragment uses.
     */
    override fun getViewModelBase(): ViewModelBase {
        return viewModel
    }
}
