/*
 * Lets the user rename a card and, when the navigation arguments allow it, pick a new expiry year
 * and month from an inline date picker. The arguments fill in both fields and the stored expiry.
 * Text watchers enable the confirm button only while the input differs from those values. Confirm
 * passes the input to the view model, and a collector bound to the view's lifecycle reacts to the
 * save result. It either opens a redirect or posts a fragment result.
 */
package com.prisalin.card_to_card.ui.editNameCard

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.BottomSheetEditNameCardBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.common.extension.setVisible
import com.prisalin.design_system.DigiDatePicker
import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.prisalin.card_to_card.ui.editNameCard.BottomSheetEditNameCardArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import extensions.bindTextWatcher
import com.prisalin.common.utils.viewBinding

class BottomSheetEditNameCard : BaseBottomSheetFragment(R.layout.bottom_sheet_edit_name_card),
    DigiDatePicker.DateSelectionListener {

    private val viewModelEditNameCard: ViewModelEditNameCard by viewModel()
    override fun getViewModel(): ViewModelBase = viewModelEditNameCard

    val navArgs: BottomSheetEditNameCardArgs by navArgs()
    private val binding by viewBinding(BottomSheetEditNameCardBinding::bind)
    /**
     * These hold the latest picked expiry parts. onViewCreated seeds them from the arguments, and
     * onDateSelected overwrites them.
     */
    private var selectedYear: String? = null
    private var selectedMonth: String? = null

    private fun hideEditTextKeyboards(){
        binding.editTextEditCardAlias.hideKeyboard()
        binding.editTextEditCardExpierDate.hideKeyboard()
    }

    private fun setButtonLoading(loading: Boolean){
        binding.buttonConfirm.setLoading(loading)
    }

    private fun showDatePicker(){
            binding.datePicker.setVisible(true)
    }

    /**
     * The saveCard call returns nothing here. Its outcome arrives later through the view model's
     * result flow, which is collected in onViewCreated.
     */
    private fun onSaveClicked(it:View){
        it.hideKeyboard()

                viewModelEditNameCard.saveCard(
                    name = binding.editTextEditCardAlias.text.toString(),
                    cardNumber = navArgs.cardIndex,
                    isPrimary = navArgs.pin,
                    iban = selectedMonth,
                    bankName = selectedYear,
                    cardId = navArgs.cardZone
                )
    }

    private fun onCancelClicked(it:View){
        dismiss()
    }

    private fun onAliasFocusChanged(view:View, isFocused:Boolean){
        if (isFocused) {
            binding.datePicker.isVisible = false
        }
    }

    /**
     * The picker opens only when it is hidden, so refocusing the field while it shows does not
     * reset it to the stored expiry.
     */
    private fun onExpiryFocusChanged(view:View, isFocused:Boolean){
        if (isFocused && !(binding.datePicker.isVisible)) {
            hideEditTextKeyboards()
            showExpiryPicker()
        }
    }

    private fun onExpiryClicked(view:View){
        hideEditTextKeyboards()
        if (!(binding.datePicker.isVisible)) {
            showExpiryPicker()
        }
    }

    /**
     * The picker starts from the stored expiry, not the latest pick. requestLayout makes the sheet
     * re-measure around the newly shown picker.
     */
    private fun showExpiryPicker(){
        binding.datePicker.apply {
            setPreviousSelectedYear(navArgs.yearExpire)
            setPreviousSelectedMonth(navArgs.monthExpire)
            isVisible = true
            requestLayout()
        }
    }

    /**
     * The parts are stored before setText so that a watcher reacting to the new text compares
     * against them. The day is not used.
     */
    override fun onDateSelected(year: String, month: String, day: String) {
        selectedMonth = month
        selectedYear = year
        binding.editTextEditCardExpierDate.setText(getString(R.string.description_card_to_card_expire_date,year, month))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textInputLayoutEditCardExpierDate.isVisible = navArgs.editExpiredDateVisibility

        binding.buttonConfirm.setOnClickListener { onSaveClicked(it) }
        // These are set before the fields are filled in below. Any watcher run caused by that fill
        // then finds the selection equal to the arguments and leaves the button disabled.
        selectedMonth = navArgs.monthExpire?.toString()
        selectedYear = navArgs.yearExpire?.toString()
        binding.buttonConfirm.isEnabled = false
        setButtonLoading(false)
        // The button is enabled only while the alias differs from the stored name. The expiry
        // watcher writes the same flag, so whichever field changed last decides.
        binding.textInputLayoutEditCardAlias.editText?.bindTextWatcher {
            binding.buttonConfirm.isEnabled = !(it == navArgs.cardName)
        }
        binding.editTextEditCardExpierDate.bindTextWatcher {
            // For example, with a stored expiry of 2026/05, picking 2026/06 enables the button and
            // picking 2026/05 again disables it.
            binding.buttonConfirm.isEnabled = !((navArgs.monthExpire ?: "") == selectedMonth && ((navArgs.yearExpire ?: "") == selectedYear))
        }
        val result = viewModelEditNameCard.result
        // repeatOnLifecycle restarts collection each time the view reaches STARTED and cancels it
        // below that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                result.collect {
                    if (it.status == Resource.Status.SUCCESS) {
                        val data = it.data
                        if (data != null) {
                            // A non-blank redirect URL takes precedence, and the caller then
                            // receives no fragment result from that emission.
                            if (data.redirectUrl.isNotBlank()) {
                                viewModelEditNameCard.navigateToRedirect(
                                    redirectUrl = data.redirectUrl,
                                    profile = navArgs.cardProfile,
                                    title = navArgs.description
                                )
                            } else {
                                // The caller listens under the key from navArgs.status and reads
                                // the saved card index under "status".
                                setFragmentResult(
                                    navArgs.status,
                                    bundleOf("status" to data.responseCardInfoC2C.cardIndex)
                                )
                            }
                        }
                    }
                    // This runs for every emission, so loading stops on success and on error
                    // alike.
                    setButtonLoading(it.status == Resource.Status.LOADING)
                }
            }
        }
        binding.buttonCancel.setOnClickListener { onCancelClicked(it) }

        binding.editTextEditCardAlias.setText(navArgs.cardName)
        if (!navArgs.yearExpire.isNullOrEmpty()) {
            binding.editTextEditCardExpierDate.setText(
                getString(
                    R.string.description_card_to_card_expire_date,
                    navArgs.yearExpire,
                    navArgs.monthExpire
                )
            )
        }
        // Focusing the alias closes the picker, so the keyboard and picker never show together.
        binding.editTextEditCardAlias.setOnFocusChangeListener{v,hasFoucs -> onAliasFocusChanged(v,hasFoucs) }
        // The expiry field is filled through the date picker, never through the soft keyboard
        binding.editTextEditCardExpierDate.apply {
            showSoftInputOnFocus = false
            inputType = 0
            setOnFocusChangeListener { v, hasFocus ->  onExpiryFocusChanged(v,hasFocus) }
            setOnClickListener { onExpiryClicked(it) }
        }
        // The picker reports picks through onDateSelected.
        binding.datePicker.setListener(this)
    }

    override fun onCancel() {}

}
