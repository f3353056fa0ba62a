/*
 * Renders each emitted form state into the profile form's seven pairs of edit text and enclosing
 * input layout, but only while the fragment is at least STARTED. Every field follows the same
 * pattern. A null field hides its layout and disables its edit text. A non-null one shows the
 * layout and copies its value, editable flag and error. Collection restarts from the flow's
 * beginning each time the lifecycle returns to STARTED and is cancelled when it drops below, so
 * views are only touched while visible.
 */
package com.prisalin.app.android.ui.credit.profile.form

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import cm.CreditProfileFormState
import kotlinx.coroutines.flow.Flow
import tr.BindingAdapters

/**
 * Suspends the caller until the lifecycle is destroyed, so callers should launch it in its own
 * coroutine to let other observers run alongside it.
 */
suspend fun FragmentCreditProfileFormFurtherInfo.observeCreditProfileFormFields(stateFlow: Flow<CreditProfileFormState>) = repeatOnLifecycle(Lifecycle.State.STARTED) {
    stateFlow.collect { formField ->
        FragmentCreditProfileFormFurtherInfo.getBindingOf(this@observeCreditProfileFormFields).apply {

            formField.postalCode.let {
                BindingAdapters.setText(editTextCreditProfileFormPostalCode, it?.value)
                // A missing field or a null editable flag both leave the edit text disabled.
                editTextCreditProfileFormPostalCode.isEnabled = it?.editable ?: false
                // GONE rather than INVISIBLE, so a hidden field frees its space in the layout.
                textInputCreditProfileFormPostalCode.visibility = if (it != null) View.VISIBLE else View.GONE
                textInputCreditProfileFormPostalCode.error = it?.error
            }

            formField.province.let {
                BindingAdapters.setText(editTextCreditProfileFormProvince, it?.value)
                editTextCreditProfileFormProvince.isEnabled = it?.editable ?: false
                // The province field is paired with the layout named for state.
                textInputCreditProfileFormState.visibility = if (it != null) View.VISIBLE else View.GONE
                textInputCreditProfileFormState.error = it?.error
            }

            formField.city.let {
                BindingAdapters.setText(editTextCreditProfileFormCity, it?.value)
                editTextCreditProfileFormCity.isEnabled = it?.editable ?: false
                textInputCreditProfileFormCity.visibility = if (it != null) View.VISIBLE else View.GONE
                textInputCreditProfileFormCity.error = it?.error
            }

            formField.address.let {
                BindingAdapters.setText(editTextCreditProfileFormAddress, it?.value)
                editTextCreditProfileFormAddress.isEnabled = it?.editable ?: false
                textInputCreditProfileFormAddress.visibility = if (it != null) View.VISIBLE else View.GONE
                textInputCreditProfileFormAddress.error = it?.error
            }

            formField.plate.let {
                BindingAdapters.setText(editTextChequeDataPlate, it?.value)
                editTextChequeDataPlate.isEnabled = it?.editable ?: false
                textInputLayoutPlate.visibility = if (it != null) View.VISIBLE else View.GONE
                textInputLayoutPlate.error = it?.error
            }

            formField.unit.let {
                BindingAdapters.setText(editTextChequeDataUnit, it?.value)
                editTextChequeDataUnit.isEnabled = it?.editable ?: false
                textInputLayoutUnit.visibility = if (it != null) View.VISIBLE else View.GONE
                textInputLayoutUnit.error = it?.error
            }

            formField.phoneNumber.let {
                BindingAdapters.setText(editTextChequeDataPhoneNumber, it?.value)
                editTextChequeDataPhoneNumber.isEnabled = it?.editable ?: false
                textInputLayoutPhoneNumber.visibility = if (it != null) View.VISIBLE else View.GONE
                textInputLayoutPhoneNumber.error = it?.error
            }

        }
    }
}
