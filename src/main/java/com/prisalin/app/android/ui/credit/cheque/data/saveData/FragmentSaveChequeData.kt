/*
 * Shows a form for cheque guarantee data and keeps it in two-way sync with
 * ViewModelSaveChequeData. The form holds the IBAN, the cheque id and, when the guarantor is
 * someone else, that person's relation, birth date, national code and cell number. Text watchers
 * push each edit into the view model's update methods, and viewState emissions are written back
 * into a field only where they differ from it. To fill the form by camera, the toolbar action asks
 * for camera permission and opens the barcode scanner, and the QR result comes back through the
 * injected SessionStore, where it is parsed into cheque id and IBAN. The relatives bottom sheet
 * and the date picker also report into the view model, whose next state redraws the form.
 */
package com.prisalin.app.android.ui.credit.cheque.data.saveData

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.base.collectFlow
import com.prisalin.common.extension.showSnackBar
import com.prisalin.app.android.databinding.FragmentSaveChequeDataBinding
import com.prisalin.mini_domain.model.credit.cheque.SaveChequeDataViewState
import com.prisalin.mini_domain.model.credit.cheque.extractChequeScanItems
import com.prisalin.navigation.model.barcode.NavModelBarcodeFormat
import com.prisalin.navigation.model.barcode.NavModelBarcodeResult
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import com.prisalin.common.utils.viewBinding
import datepicker.DatePickerDialog
import kotlinx.coroutines.launch
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.prisalin.app.android.ui.credit.cheque.data.saveData.FragmentSaveChequeDataArgs
import com.prisalin.app.android.CreditNavigationDirections
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import permissiondialog.showPermissionRationaleDialog
import permissiondialog.showPermissionSettingsDialog
import permissions.dispatcher.ktx.constructPermissionsRequest
import store.SessionStore
import events.ResultEvent
import extensions.setRoundedBackground
import registration.NATIONAL_CODE_LENGTH

/**
 * Deprecation warnings are suppressed for the whole class; setTargetFragment, used for the birth
 * date picker, is one deprecated call it makes.
 */
@Suppress("DEPRECATION")
class FragmentSaveChequeData : FragmentBase(R.layout.fragment_save_cheque_data) {

    /**
     * The view model receives the navigation arguments as a Koin parameter. Both delegates are
     * lazy, so navArgs is only read when the view model is first used, despite being declared
     * below it.
     */
    private val viewModel: ViewModelSaveChequeData by viewModel { parametersOf(navArgs) }
    private val navArgs by navArgs<FragmentSaveChequeDataArgs>()
    private val binding by viewBinding(FragmentSaveChequeDataBinding::bind)

    override fun provideViewModel(): ViewModelBase = viewModel

    private val barcodeResultStore: SessionStore by inject()

    override fun onResume() {
        super.onResume()
        // A collection is started on every resume. Only events keyed "key_barcode_scanner" are
        // handled; events with any other key are ignored.
        collectFlow(barcodeResultStore.results().flow()) { result ->
            if (result.key == "key_barcode_scanner") {
                handleBarcodeResult(result)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setUpViews()
        setUpToolbar()
        // The relatives bottom sheet returns its choice under this request key. A bundle without
        // the item string changes nothing.
        setFragmentResultListener("bottom_sheet_credit_relatives") { _, bundle ->

            bundle.getString("CREDIT_CHEQUE_RELATIVES_BOTTOM_SHEET_ITEM")?.let { name ->
                viewModel.selectRelation(name)
            }

        }

    }

    private fun handleBarcodeResult(result: ResultEvent) {
        // A value that is not a NavModelBarcodeResult ends the method silently, as does any format
        // other than QR_CODE.
        val data = result.value as? NavModelBarcodeResult ?: return
        if (data.format == NavModelBarcodeFormat.QR_CODE) {
            try {
                val rawData = data.text
                val chequeData = rawData?.extractChequeScanItems()

                chequeData?.let {
                    viewModel.updateChequeId(it.chequeId)
                    // The first two characters of the scanned IBAN are dropped before storing, so
                    // "AB1234" becomes "1234".
                    viewModel.updateIban(it.iban.removeRange(0..1).toString())
                }
            } catch (e: Exception) {
                // Any exception thrown while parsing the text or updating the view model ends in a
                // snack bar rather than a crash.
                showSnackBar(getString(R.string.unable_to_extract_cheque), -1)
            }
        }
    }

    private fun checkCameraPermission() {

        // The view model is told about the QR click before the permission outcome is known, so
        // this runs even when permission is later refused.
        viewModel.onQrClick()
        // A rationale dialog resumes the request through proceed(); a permanent denial only opens
        // the settings dialog. When permission is granted, the app navigates to the scanner, and
        // its result arrives later through the flow collected in onResume.
        constructPermissionsRequest(
            Manifest.permission.CAMERA,
            onShowRationale = { request ->
                showPermissionRationaleDialog(PermissionType.BARCODE) {
                    request.proceed()
                }
            },
            onNeverAskAgain = {
                showPermissionSettingsDialog(PermissionType.BARCODE)
            },
            requiresPermission = {
                findNavController().navigate(
                    CreditNavigationDirections.actionToBarcodeScanner()
                )
            }
        ).launch()
    }



    /**
     * Each flow is collected in its own coroutine under repeatOnLifecycle(STARTED), so collection
     * stops when the view is stopped and starts again when it is restarted.
     */
    private fun observeViewModel() = with(viewModel) {

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                isChequeLoading.collect {
                    // Data and loading groups are always shown exclusively: one is visible exactly
                    // when the other is hidden.
                    binding.groupData.isVisible = !it
                    binding.groupLoading.isVisible = it
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                buttonValidate.collect {
                    binding.buttonChequeDataSubmit.isEnabled = it
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                buttonLoading.collect {
                    binding.buttonChequeDataSubmit.setLoading(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewState.collect { state ->
                    state?.userChequeData?.let { data ->
                        setRoundedBackground(binding.textViewChequeDesc, R.color.blue_100, 8)

                        // Each field is written only when its text differs from the state. Calling
                        // setText fires the field's watcher, which calls the view model's update
                        // method, which emits state again. Without the comparison this could loop
                        // and keep resetting the cursor.
                        if (binding.textViewChequeDesc.text.toString() != data.desc) {
                            binding.textViewChequeDesc.text = data.desc
                        }


                        // The field shows masked text, but the view model stores it with spaces
                        // and dashes removed. The comparison strips both first, so "12 34-56"
                        // matches a state of "123456" and is not rewritten.
                        if (binding.editTextChequeDataIban.text.toString()
                                .replace(" ", "")
                                .replace("-", "") != data.iban
                        ) {
                            binding.editTextChequeDataIban.setText(data.iban)
                        }

                        if (binding.editTextChequeDataChequeId.text.toString() != data.chequeId) {
                            binding.editTextChequeDataChequeId.setText(data.chequeId)
                        }

                        // The relative field has no text watcher and changes only by clicking, so
                        // it is set whenever a name is present, without a comparison.
                        data.selectedRelative?.relatonName?.let { name ->
                            binding.editTextChequeDataRelative.setText(name)
                        }
                    }

                    val isOtherGuarantor = state is SaveChequeDataViewState.OtherGuarantor

                    setRelativeFieldsVisible(isOtherGuarantor)

                    if (isOtherGuarantor) {

                        // The smart cast is repeated explicitly, because isOtherGuarantor is a
                        // plain Boolean and does not narrow state.
                        val data = state as SaveChequeDataViewState.OtherGuarantor
                        // The date is shown as year-month-day without zero padding, for example
                        // 1990, 5 and 3 give "1990-5-3". A null date, or any part that is zero or
                        // negative, clears the field.
                        data.guarantorBirthDate?.also { birthDate ->
                            val isValidData =
                                birthDate.day > 0 && birthDate.month > 0 && birthDate.year > 0

                            if (isValidData) {
                                binding.editTextChequeDataRelativeBirthDate.setText("${birthDate.year}-${birthDate.month}-${birthDate.day}")
                            } else binding.editTextChequeDataRelativeBirthDate.setText("")

                        } ?: binding.editTextChequeDataRelativeBirthDate.setText("")

                        if (binding.editTextChequeDataRelativeCellNumber.text.toString() != data.guarantorCellNumber) {
                            binding.editTextChequeDataRelativeCellNumber.setText(data.guarantorCellNumber)
                        }

                        if (binding.editTextChequeDataRelativeNationalCode.text.toString() != data.guarantorNationalCode) {
                            binding.editTextChequeDataRelativeNationalCode.setText(data.guarantorNationalCode)
                        }
                    }

                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ownerBirthDateEvents.collect {
                    // Events that were already handled yield null and are skipped, so a restarted
                    // collection does not open the picker again for the same event.
                    val data = it.getContentIfNotHandled() ?: return@collect

                    // The picker opens at the date carried by the event. The chosen date goes back
                    // through updateGuarantorBirthDate and reaches the field through the next
                    // viewState emission, not by being written here.
                    DatePickerDialog.newInstance(
                        year = data.year,
                        month = data.month,
                        day = data.day,
                        code = 0
                    ).apply {
                        setListener(object : DatePickerDialog.DatePickerDialogListener {
                            override fun onDateSet(
                                year: String,
                                month: String,
                                day: String,
                                index: Int
                            ) {
                                viewModel.updateGuarantorBirthDate(year, month, day)
                            }


                        })

                        setTargetFragment(this@FragmentSaveChequeData, 101010)
                        show(this@FragmentSaveChequeData.parentFragmentManager, "BIRTHDAY_PICKER")
                    }

                }
            }
        }

    }

    /**
     * The back icon delegates navigation to the view model. The right-hand barcode icon starts the
     * camera permission flow.
     */
    private fun setUpToolbar() = with(binding) {
        setupToolbar(
            includeToolbar.findViewById<Toolbar>(R.id.toolbar),
            getString(R.string.cheque_upload_guarantee),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { viewModel.navigateBack() },
            rightActionImageRes = R.drawable.ic_barcode_blue,
            onRightActionClick = {
                checkCameraPermission()
            }
        )
    }

    private fun setUpViews() = with(binding) {

        // The IBAN_format mask reformats the field as the user types. It is added before the
        // watcher below, which strips the formatting again before storing.
        val maskWatcher = MaskedTextChangedListener(
            getString(R.string.IBAN_format),
            editTextChequeDataIban,
            null,
            null
        )

        editTextChequeDataIban.addTextChangedListener(maskWatcher)


        editTextChequeDataIban.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                // The view model always receives the IBAN without spaces or dashes, which is the
                // form the state comparison above expects.
                viewModel.updateIban(text.toString().replace(" ", "").replace("-", ""))
                // Any edit clears a shown error, so the next focus change can judge the new text.
                if (textInputLayoutChequeDataIban.error != null) textInputLayoutChequeDataIban.error = null
            }
        })

        // Validated on every focus change, whether the field gains or loses focus
        editTextChequeDataIban.setOnFocusChangeListener { _, hasFocus ->
            editTextChequeDataIban.text?.let { t ->
                val text = t.toString().replace(" ", "").replace("-", "")
                // An empty field never gets an error; a stripped IBAN shorter than 26 characters
                // does. The error stays until the next edit clears it.
                if (text.isNotEmpty() && text.length < 26) {
                    textInputLayoutChequeDataIban.error = getString(R.string.cheque_iban_error)
                }
            }
        }


        editTextChequeDataChequeId.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The cheque id is stored as typed, with no stripping, because this field has no
                // mask.
                viewModel.updateChequeId(s.toString())
                if (textInputLayoutChequeDataChequeId.error != null) textInputLayoutChequeDataChequeId.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The error appears only when focus leaves the field, and only for a non-empty id shorter
        // than 16 characters.
        editTextChequeDataChequeId.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && editTextChequeDataChequeId.text.toString().isNotEmpty() && editTextChequeDataChequeId.text.toString().length < 16) {
                textInputLayoutChequeDataChequeId.error = getString(R.string.cheque_id_error)
            }
        }

        editTextChequeDataRelative.setOnClickListener(::onRelativeClick)

        editTextChequeDataRelativeBirthDate.setOnClickListener(::onBirthDateClick)

        editTextChequeDataRelativeNationalCode.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && editTextChequeDataRelativeNationalCode.text.toString().isNotEmpty() && editTextChequeDataRelativeNationalCode.text.toString().length < NATIONAL_CODE_LENGTH) {
                textInputLayoutChequeDataRelativeNationalCode.error = getString(R.string.cheque_id_error)
            }
        }

        editTextChequeDataRelativeNationalCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.updateRelativeNationalCode(s.toString())
                if (textInputLayoutChequeDataRelativeNationalCode.error != null) textInputLayoutChequeDataRelativeNationalCode.error = null
            }

            override fun afterTextChanged(s: Editable?) {}

        })


        editTextChequeDataRelativeCellNumber.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && editTextChequeDataRelativeCellNumber.text.toString().isNotEmpty() && editTextChequeDataRelativeCellNumber.text.toString().length < 11) {
                textInputLayoutChequeDataRelativeCellNumber.error = getString(R.string.cheque_id_error)
            }
        }

        editTextChequeDataRelativeCellNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.updateRelativeCellNumber(s.toString())
                if (textInputLayoutChequeDataRelativeCellNumber.error != null) textInputLayoutChequeDataRelativeCellNumber.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })


        buttonChequeDataSubmit.setOnClickListener(::onSubmitClick)

    }

    /**
     * The view model opens the relatives selection; the chosen name comes back through the
     * fragment result listener set in onViewCreated.
     */
    private fun onRelativeClick(view: View) {
        viewModel.onRelativesClick()
    }

    /**
     * The view model answers with an ownerBirthDateEvents emission, which observeViewModel turns
     * into the date picker.
     */
    private fun onBirthDateClick(view: View) {
        viewModel.emitOwnerBirthDate()
    }

    private fun onSubmitClick(view: View) {
        viewModel.onConfirm()
    }

    /**
     * Toggles the birth date, national code and cell number layouts together. The birth date
     * layout's current visibility stands in for all three when deciding whether anything changes.
     */
    private fun setRelativeFieldsVisible(isVisible: Boolean) = with(binding) {
        // Scroll down only when the relative fields are about to appear
        val shouldScroll = !(textInputLayoutChequeDataRelativeBirthDate.visibility == View.VISIBLE == isVisible)
        if (shouldScroll && isVisible) {
            // The scroll is posted so that it runs after this method has made the fields visible,
            // not before.
            scrollViewChequeData.post(::scrollToRelatives)
        }

        textInputLayoutChequeDataRelativeBirthDate.isVisible = isVisible
        textInputLayoutChequeDataRelativeNationalCode.isVisible = isVisible
        textInputLayoutChequeDataRelativeCellNumber.isVisible = isVisible

    }


    private fun scrollToRelatives() {
        // Scrolls to the bottom of the form, where the relative fields sit.
        binding.scrollViewChequeData.fullScroll(View.FOCUS_DOWN)
    }


}
