/*
 * Runs a form where the user enters or confirms the cheque owner's address and phone details. Each
 * text field sends its text to ViewModelMainChequeOwner as it changes, and the view model's
 * formState flow writes values back into the same fields. Separate flows switch between the
 * loading and data groups and drive the submit button. The province and city pickers return
 * through a fragment result keyed "province_and_city", which is routed to setProvince or setCity.
 * onViewCreated wires all of this once the view exists, since every step reads the binding.
 */
package com.prisalin.app.android.ui.credit.cheque.data.chequeOwner.main

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs

import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.databinding.FragmentMainChequeOwnerBinding
import com.prisalin.navigation.model.credit.NavModelProvinceAndCityItem
import com.prisalin.navigation.model.credit.ProvinceAndCity

import chequeowner.PlateDetailsResult

import extensions.updateText

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import com.prisalin.common.utils.viewBinding

/**
 * Fragment for the cheque owner screen; it only forwards user input to its view model and renders
 * that view model's flows.
 */
class FragmentMainChequeOwner : FragmentBase(R.layout.fragment_main_cheque_owner) {

    /**
     * The plate details passed through navigation are handed to the view model's constructor
     * through Koin's parametersOf on the next line.
     */
    private val navArgs: PlateDetailsResult by navArgs()
    private val binding by viewBinding(FragmentMainChequeOwnerBinding::bind)
    /**
     * Created lazily, so navArgs is first read when the view model is first touched in
     * onViewCreated.
     */
    private val chequeOwnerViewModel: ViewModelMainChequeOwner by viewModel { parametersOf(navArgs) }
    /**
     * Holds the last item received from the province and city picker; it is overwritten on every
     * result.
     */
    private var selectedProvinceAndCity: NavModelProvinceAndCityItem? = null

    private fun setClickListeners() {
        with(binding) {
            btnSubmitChequeOwner.setOnClickListener {
                chequeOwnerViewModel.submit()
            }
            // Clicks only ask the view model to act; any navigation to the picker starts there,
            // and its answer comes back through the fragment result listener.
            editTextChequeDataProvince.setOnClickListener { chequeOwnerViewModel.resolveProvince() }
            editTextChequeDataCity.setOnClickListener { chequeOwnerViewModel.selectProvinceFromName() }
        }
    }

    /**
     * Three child coroutines collect independently, so a slow flow never delays the others;
     * repeatOnLifecycle cancels them below STARTED and restarts them on the next start.
     */
    private fun observeLoadingStates() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    chequeOwnerViewModel.pageLoading.collect {
                        // The data group and the loading group are kept mutually exclusive: one is
                        // visible exactly when the other is hidden.
                        binding.groupData.isVisible = !it
                        binding.groupLoading.isVisible = it
                    }
                }
                launch {
                    chequeOwnerViewModel.buttonEnabled.collect {
                        binding.btnSubmitChequeOwner.isEnabled = it
                    }
                }
                launch {
                    chequeOwnerViewModel.postLoading.collect {
                        binding.btnSubmitChequeOwner.setLoading(it)
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null state is skipped, so the fields keep whatever they showed before.
                chequeOwnerViewModel.formState.collect { content ->
                    content?.let { state ->
                        with(binding) {
                            editTextChequeDataPostalCode.updateText(state.postalCode)
                            editTextChequeDataProvince.updateText(state.province)
                            editTextChequeDataCity.updateText(state.city)
                            editTextChequeDataAddress.updateText(state.address)
                            editTextChequeDataProvince.updateText(state.province)
                            editTextChequeDataCity.updateText(state.city)
                            editTextChequeDataPlate.updateText(state.plaqueNo)
                            editTextChequeDataUnit.updateText(state.unit)
                            editTextChequeDataPhoneNumber.updateText(state.phoneNumber)
                            // A null guarantor value shows as an empty label rather than the text
                            // "null".
                            tvProvinceHint.text = state.guarantorName ?: ""
                            tvCityHint.text = state.guarantorBirthCertificate ?: ""
                            // Guarantor info is shown only when both texts are present
                            groupGuarantorInfo.isVisible =
                                !state.guarantorName.isNullOrEmpty() && !state.guarantorBirthCertificate.isNullOrEmpty()
                        }
                    }
                }
            }
        }
    }

    /**
     * Each field gets the same pair: losing focus may set an error on its container, and every
     * text change sends the text to the view model and clears any shown error, so the error lasts
     * only until the next edit.
     */
    private fun setupViews() {
        // The error appears on blur only for 1 to 9 characters: "12345" is flagged, while an empty
        // field or 10 characters are not.
        binding.editTextChequeDataPostalCode.focusChange = { hasFocus ->
            val length = binding.editTextChequeDataPostalCode.text.toString().length
            if (!hasFocus && length > 0 && length < 10)
                binding.containerPostalCode.error = getString(R.string.cheque_id_error)
        }
        binding.editTextChequeDataPostalCode.doOnTextChanged { text, _, _, _ ->
            chequeOwnerViewModel.setPostalCode(text.toString())
            if (binding.containerPostalCode.error != null) {
                binding.containerPostalCode.error = null
            }
        }
        // Here only a single-character address is flagged on blur; empty text and two or more
        // characters pass.
        binding.editTextChequeDataAddress.focusChange = { hasFocus ->
            val length = binding.editTextChequeDataAddress.text.toString().length
            if (!hasFocus && length > 0 && length < 2)
                binding.containerAddress.error = getString(R.string.cheque_id_error)
        }
        binding.editTextChequeDataAddress.doOnTextChanged { text, _, _, _ ->
            chequeOwnerViewModel.setAddress(text.toString())
            if (binding.containerAddress.error != null) {
                binding.containerAddress.error = null
            }
        }
        binding.editTextChequeDataPlate.focusChange = { hasFocus ->
            val length = binding.editTextChequeDataPlate.text.toString().length
            if (!hasFocus && length > 0 && length == 0)
                binding.containerPlaque.error = getString(R.string.cheque_id_error)
        }
        binding.editTextChequeDataPlate.doOnTextChanged { text, _, _, _ ->
            chequeOwnerViewModel.setPlaque(text.toString())
            if (binding.containerPlaque.error != null) {
                binding.containerPlaque.error = null
            }
        }
        binding.editTextChequeDataUnit.focusChange = { hasFocus ->
            val length = binding.editTextChequeDataUnit.text.toString().length
            if (!hasFocus && length > 0 && length == 0)
                binding.containerUnit.error = getString(R.string.cheque_id_error)
        }
        binding.editTextChequeDataUnit.doOnTextChanged { text, _, _, _ ->
            chequeOwnerViewModel.setUnit(text.toString())
            if (binding.containerUnit.error != null) {
                binding.containerUnit.error = null
            }
        }
        binding.editTextChequeDataPhoneNumber.focusChange = { hasFocus ->
            val length = binding.editTextChequeDataPhoneNumber.text.toString().length
            if (!hasFocus && length > 0 && length == 0)
                binding.containerPhone.error = getString(R.string.cheque_id_error)
        }
        binding.editTextChequeDataPhoneNumber.doOnTextChanged { text, _, _, _ ->
            chequeOwnerViewModel.setPhoneNumber(text.toString())
            if (binding.containerPhone.error != null) {
                binding.containerPhone.error = null
            }
        }
    }

    /**
     * Gives the base fragment access to this screen's view model.
     */
    override fun getViewModel(): ViewModelBase = chequeOwnerViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar view is looked up inside the included toolbar layout, and back navigation is
        // left to the view model.
        setupToolbar(
            toolbar = binding.toolbar.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.cheque_owner_information),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { chequeOwnerViewModel.navigateBack() }
        )
        // The state collector starts before the text watchers are attached; watchers added
        // afterwards also fire on any text written later from state.
        observeViewModel()
        setupViews()
        setClickListeners()
        observeLoadingStates()

        // Result of the province / city picker
        this.setFragmentResultListener("province_and_city") { _, bundle ->
            selectedProvinceAndCity = bundle.getParcelable("province_and_city")
            // A PROVINCE item goes to setProvince, and any other type goes to setCity; if the
            // bundle holds no item, the value is null, the else branch runs, and let skips the
            // call.
            if (selectedProvinceAndCity?.type == ProvinceAndCity.PROVINCE) {
                selectedProvinceAndCity?.let {
                    chequeOwnerViewModel.setProvince(it)
                }
            } else {
                selectedProvinceAndCity?.let {
                    chequeOwnerViewModel.setCity(it)
                }
            }
        }
    }
}
